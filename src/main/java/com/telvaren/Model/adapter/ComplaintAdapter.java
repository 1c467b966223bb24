package com.telvaren.Model.adapter;

import android.content.Context;

/**
 * Complaint types shown as single-choice tags; the same rows as TagAdapter.
 */
public class ComplaintAdapter extends TagAdapter {

    public ComplaintAdapter(Context context) {
        super(context);
    }
}
