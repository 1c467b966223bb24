/*
 * Shows a list of string maps as item_viplist rows, filling a number TextView and a phone TextView
 * from each map's "number" and "phone" keys. Rows are reused through a ViewHolder stored in the
 * view's tag, so the view lookups happen only when a row is first inflated.
 */
package com.telvaren.Model.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telvaren.R;

import java.util.HashMap;
import java.util.List;

/**
 * VIP list rows: the number and the phone.
 */
public class ViplistitemAdapter extends BaseAdapter {
    /**
     * The list is held by reference; a missing key yields null, which a TextView shows as empty
     * text.
     */
    private List<HashMap<String, String>> list;
    private LayoutInflater inflater;

    public ViplistitemAdapter(Context context, List<HashMap<String, String>> list) {
        this.list = list;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // With a null root, the inflater does not apply the root layout params from
            // item_viplist's top element.
            convertView = inflater.inflate(R.layout.item_viplist, null);
            holder.number = (TextView) convertView.findViewById(R.id.number);
            holder.phone = (TextView) convertView.findViewById(R.id.phone);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        HashMap<String, String> map = list.get(position);
        holder.number.setText(map.get("number"));
        holder.phone.setText(map.get("phone"));
        return convertView;
    }

    class ViewHolder {
        private TextView number;
        private TextView phone;
    }
}
