/*
 * Binds nested reply maps to item_reply rows, putting only reply_content into the row's text view
 * and recycling rows through a ViewHolder kept in the view's tag.
 */
package com.telvaren.Model.adapter.Creation_circleAdapter;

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
 * Nested replies under one reply of a comment thread, showing reply_content.
 */
public class CreationItemDetailsAdapter extends BaseAdapter {
    /**
     * CreationDetailItemAdapter fills this with string copies of each nested reply's fields; only
     * reply_content is read here.
     */
    private List<HashMap<String, String>> list;
    private LayoutInflater inflater;

    public CreationItemDetailsAdapter(Context context, List<HashMap<String, String>> list) {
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
        // Only a new row looks up its view; a recycled row takes it from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_reply, null);
            holder.reply_content = (TextView) convertView.findViewById(R.id.reply_content);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // A map without reply_content gives null, which a TextView shows as empty text.
        holder.reply_content.setText(list.get(position).get("reply_content"));
        return convertView;
    }

    class ViewHolder {
        private TextView reply_content;
    }
}
