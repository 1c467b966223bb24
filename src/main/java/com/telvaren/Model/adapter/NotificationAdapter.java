/*
 * Adapts a list of string maps to notification rows in a ListView, reusing each row's views
 * through a ViewHolder kept in the row's tag. getView chooses the keys for each row: a map with a
 * non-null complain_type_name is shown as a complaint reply, and any other map is shown as a plain
 * message. A present, non-empty add_time is parsed as a long and formatted by
 * GitfsOrderDetails.getDateStringByTimeSTamp; otherwise the time text is blanked.
 */
package com.telvaren.Model.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telvaren.R;
import com.telvaren.View.activity.StockRemoval.Gifts.GitfsOrderDetails;

import java.util.HashMap;
import java.util.List;

/**
 * Message centre rows: title, content and time. Messages carry "title" and "content"; complaint
 * replies carry "complain_type_name" and "reply_content" instead. add_time is in unix seconds.
 */
public class NotificationAdapter extends BaseAdapter {
    /**
     * The constructor keeps this reference as given, so the owner's later changes show after
     * notifyDataSetChanged.
     */
    private List<HashMap<String, String>> list;
    private LayoutInflater inflater;

    public NotificationAdapter(Context context, List<HashMap<String, String>> list) {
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
        // A recycled row already carries its ViewHolder in its tag, so the three findViewById
        // lookups run only once for each inflated row.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_notification, null);
            holder.title = (TextView) convertView.findViewById(R.id.title);
            holder.content = (TextView) convertView.findViewById(R.id.content);
            holder.add_time = (TextView) convertView.findViewById(R.id.add_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        HashMap<String, String> map = list.get(position);
        // Only null is tested here, so a map whose complain_type_name is "" still takes the
        // complaint branch.
        if (map.get("complain_type_name") != null) {
            holder.title.setText(map.get("complain_type_name"));
            holder.content.setText(map.get("reply_content"));
        } else {
            holder.title.setText(map.get("title"));
            holder.content.setText(map.get("content"));
        }
        String time = map.get("add_time");
        // The empty branch must reset the text because a recycled row may still show an earlier
        // row's time; a non-numeric value makes Long.valueOf throw NumberFormatException.
        if (time != null && !time.equals("")) {
            holder.add_time.setText(GitfsOrderDetails.getDateStringByTimeSTamp(Long.valueOf(time), "yyyy年MM月dd日 HH:mm:ss"));
        } else {
            holder.add_time.setText("");
        }
        return convertView;
    }

    class ViewHolder {
        private TextView title;
        private TextView content;
        private TextView add_time;
    }
}
