/*
 * Feeds a list view a fixed three rows of the same horizon layout. The rows carry no per-position
 * data, and the passed list is only read by getItem.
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

public class HorizontalAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<String> list = new ArrayList<>();

    public HorizontalAdapter(Context context, List<String> list) {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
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
    public int getCount() {
        // The count is fixed at 3 regardless of the list, so getItem works only while the list
        // holds at least three entries.
        return 3;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView != null) {
            viewHolder = (ViewHolder) convertView.getTag();
        } else {
            convertView = inflater.inflate(R.layout.item_horizon, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }

        return convertView;
    }


    /**
     * The holder declares no views, so binding has nothing to fill and the tag only marks the row
     * as already inflated.
     */
    static class ViewHolder {

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
