/*
 * Shows stock change history from string maps, one row per record, across seven TextViews. getView
 * inflates item_store_history only when no recycled row is supplied, keeps the views in a
 * ViewHolder tag, and then maps each record's fields to text. It turns base_type into one of three
 * fixed labels and joins numbers with units and sign. It formats add_time, a count of seconds,
 * through getDateStringByTimeSTamp.
 */
package com.telvaren.Model.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telvaren.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class StoreHistoryAdapter extends BaseAdapter {
    /**
     * Each map must hold base_type and add_time as numeric strings; the other keys are printed as
     * given, with null for any that are missing.
     */
    private List<HashMap<String, String>> list;
    private Context context;
    private LayoutInflater inflater;

    public StoreHistoryAdapter(Context context, List<HashMap<String, String>> list) {
        this.list = list;
        this.context = context;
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
        // View lookups happen once per inflated row; recycled rows reuse the holder from their
        // tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_store_history, null);
            viewHolder = new ViewHolder();
            viewHolder.R0 = (TextView) convertView.findViewById(R.id.R0);
            viewHolder.R1 = (TextView) convertView.findViewById(R.id.R1);
            viewHolder.R2 = (TextView) convertView.findViewById(R.id.R2);
            viewHolder.R3 = (TextView) convertView.findViewById(R.id.R3);
            viewHolder.R4 = (TextView) convertView.findViewById(R.id.R4);
            viewHolder.R5 = (TextView) convertView.findViewById(R.id.R5);
            viewHolder.Remark = (TextView) convertView.findViewById(R.id.Remark);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        HashMap<String, String> map = list.get(position);
        // base_type must parse as an integer, or Integer.valueOf throws and the row is not built.
        // Values 1, 2 and 3 pick a fixed label; there is no default case, so any other value
        // leaves R0 as it is.
        switch (Integer.valueOf(map.get("base_type"))) {
            case 1:
                viewHolder.R0.setText("正装");
                break;
            case 2:
                viewHolder.R0.setText("促销品");
                break;
            case 3:
                viewHolder.R0.setText("活动免邮正装");
                break;
        }
        viewHolder.R1.setText(map.get("product_name"));
        viewHolder.R2.setText(map.get("change_type"));
        // Quantity and unit are separated by one space, as in 10 box.
        viewHolder.R3.setText(map.get("origin_numbers") + " " + map.get("change_unit"));
        // Sign, amount and unit are joined by single spaces, so sign + with change_numbers 5 gives
        // + 5 box.
        viewHolder.R4.setText(map.get("sign") + " " + map.get("change_numbers") + " " + map.get("change_unit"));
        // add_time is converted through toString and parsed as a long, so a missing key or
        // non-numeric text throws before the date is formatted.
        String date = getDateStringByTimeSTamp(Long.valueOf(map.get("add_time").toString()),
                "yyyy年MM月dd日 HH:mm:ss");
        viewHolder.R5.setText(date);
        viewHolder.Remark.setText(map.get("change_reason"));
        return convertView;
    }

    /**
     * Formats a Unix time given in seconds with the given SimpleDateFormat pattern, using the
     * device's default time zone and locale. A null time throws when it is unboxed for the
     * multiplication.
     */
    public static String getDateStringByTimeSTamp(Long time, String patter) {
        // Seconds become the milliseconds Date expects, so 86400 becomes 86,400,000; the long
        // literal keeps the product in long arithmetic.
        Date date = new Date(time * 1000L);// 秒
        // A new formatter is built on each call, so no SimpleDateFormat instance is shared between
        // calls.
        SimpleDateFormat format = new SimpleDateFormat(patter);
        return format.format(date);
    }

    /**
     * Holds the seven row views; R0 to R5 and Remark are named after their layout ids.
     */
    class ViewHolder {
        private TextView R0;
        private TextView R1;
        private TextView R2;
        private TextView R3;
        private TextView R4;
        private TextView R5;
        private TextView Remark;
    }
}
