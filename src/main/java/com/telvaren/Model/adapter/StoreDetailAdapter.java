/*
 * Shows a stock list built from string maps, one row per map, each with the product name on top
 * and a stock line below. getView inflates item_store_deatil only when no recycled row is given,
 * stores the two TextViews in a ViewHolder tag, and later reuses them. The stock line is a fixed
 * prefix followed by snumbers and out_unit joined with no space between them.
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

public class StoreDetailAdapter extends BaseAdapter {
    /**
     * Each map needs the keys product_name, snumbers and out_unit; a missing key gives null from
     * HashMap.get.
     */
    private List<HashMap<String, String>> list;
    private Context context;
    private LayoutInflater inflater;

    /**
     * The raw List is assigned unchecked; its elements must be HashMap<String, String>, or the
     * cast fails when getView reads them.
     */
    public StoreDetailAdapter(Context context, List list) {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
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
        ViewHolder viewHolder;
        // Views are looked up only on first inflation and cached in the tag for recycled rows.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_store_deatil, null);
            viewHolder = new ViewHolder();
            viewHolder.Top = (TextView) convertView.findViewById(R.id.Top);
            viewHolder.Down = (TextView) convertView.findViewById(R.id.Down);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        HashMap<String, String> map = list.get(position);
        viewHolder.Top.setText(map.get("product_name"));
        // String concatenation prints a missing key as the text null; for snumbers 20 and out_unit
        // box the line ends in 20box.
        viewHolder.Down.setText("库存：" + map.get("snumbers") + "" + map.get("out_unit"));
        return convertView;
    }

    /**
     * Plain holder for the two TextViews of a row, stored in the row's tag.
     */
    class ViewHolder {
        private TextView Top;
        private TextView Down;
    }
}
