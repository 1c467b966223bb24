/*
 * Backs a tag group with a list of Tag objects that starts empty and grows only through
 * onlyAddAll, which appends the data and asks for a redraw. getView ignores convertView and
 * inflates a new item_tag view for every position. It shows the tag's name and sets the view's
 * selected state from the tag's checked flag.
 */
package com.telvaren.Model.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telvaren.Model.entity.Tag;
import com.telvaren.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Tags of one FlowTagLayout group. A tag created as checked starts out selected.
 */
public class TagAdapter extends BaseAdapter {
    private Context context;
    /**
     * The adapter owns this list and never replaces it, so passing the same data to onlyAddAll
     * twice shows every tag twice.
     */
    private List<Tag> list = new ArrayList<>();

    public TagAdapter(Context context) {
        this.context = context;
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
        View view = LayoutInflater.from(context).inflate(R.layout.item_tag, null);
        TextView textView = (TextView) view.findViewById(R.id.tv_tag);
        Tag tag = list.get(position);
        textView.setText(tag.getName());
        view.setSelected(tag.isChecked());
        return view;
    }

    /**
     * Appends data to the tags and redraws the group.
     */
    public void onlyAddAll(List<Tag> data) {
        list.addAll(data);
        notifyDataSetChanged();
    }
}
