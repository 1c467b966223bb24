package com.telvaren.Model.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.telvaren.Model.entity.subordinate;
import com.telvaren.R;

import java.util.List;

/**
 * Dealers of one enrolment record. The rows are MeetingCertificateAdapter's, without the
 * attendance status and ID card lines, which an enrolment record does not carry.
 */
public class ApplyCertificateAdapter extends MeetingCertificateAdapter {

    public ApplyCertificateAdapter(Context context, List<subordinate> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        view.findViewById(R.id.Type).setVisibility(View.GONE);
        view.findViewById(R.id.IdCard).setVisibility(View.GONE);
        return view;
    }
}
