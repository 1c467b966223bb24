/*
 * Fills recycled rows of monthly achievement figures from string maps, caching the views in a
 * ViewHolder kept as the row's tag. Only the inflater is kept from the context, because the rows
 * load no images and start nothing.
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
 * Past monthly team achievements: the month, then the total, personal and team quantities, each
 * with the unit, as on the statistics screen.
 */
public class Item_orderhistoryAdapter extends BaseAdapter {
    private List<HashMap<String, String>> list;
    private LayoutInflater inflater;

    public Item_orderhistoryAdapter(Context context, List<HashMap<String, String>> list) {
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
            // Only a fresh row looks up its views; later binds get them back from the tag.
            convertView = inflater.inflate(R.layout.item_orderhistory, null);
            holder.achievement_year_month = (TextView) convertView.findViewById(R.id.achievement_year_month);
            holder.count_good_num = (TextView) convertView.findViewById(R.id.count_good_num);
            holder.user_good_num = (TextView) convertView.findViewById(R.id.user_good_num);
            holder.team_good_num = (TextView) convertView.findViewById(R.id.team_good_num);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        HashMap<String, String> map = list.get(position);
        // The month text is shown exactly as it arrives in the map.
        holder.achievement_year_month.setText(map.get("achievement_year_month"));
        // The quantity and unit are joined with no space. For example, count_good_num "120" with
        // unit "件" gives "总数量：120件".
        holder.count_good_num.setText("总数量：" + map.get("count_good_num") + map.get("unit"));
        holder.user_good_num.setText("个人数量：" + map.get("user_good_num") + map.get("unit"));
        holder.team_good_num.setText("团队数量：" + map.get("team_good_num") + map.get("unit"));
        return convertView;
    }

    /**
     * Holds the four text views found once per inflated row.
     */
    class ViewHolder {
        private TextView achievement_year_month;
        private TextView count_good_num;
        private TextView user_good_num;
        private TextView team_good_num;
    }
}
