/*
 * Supplies item_reward_hot rows to a ListView, reusing each inflated row through a holder kept as
 * its tag. getView puts no data from the list into the rows, so every row shows only its layout as
 * inflated.
 */
package com.telvaren.Model.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import butterknife.ButterKnife;

import com.telvaren.R;

import java.util.ArrayList;
import java.util.List;

public class RewardHotPeoAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<String> list = new ArrayList<String>();
    private Context context;
    private boolean isShow;

    public RewardHotPeoAdapter(Context context, List<String> list) {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
    // The count is fixed at ten, whatever the list holds.
    return 10;
    }

    @Override
    public Object getItem(int position) {
        // Returns list.get(position) directly, so positions past the list's size throw.
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            // Inflating with the parent but attachToRoot false applies the parent's layout params
            // and leaves attaching the row to the ListView.
            convertView = inflater.inflate(R.layout.item_reward_hot, parent, false);
            holder = new ViewHolder(convertView);

            convertView.setTag(holder);
        }

        return convertView;
    }

    static class ViewHolder {
        /**
         * ButterKnife.bind hooks up any annotated fields of this holder against the given row
         * view.
         */
        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
