/*
 * Fills recycled ListView rows for each activity map, caching the row's views in a ViewHolder
 * stored as the view tag. Each bind sets the name, quantity and total, loads the image, and then
 * converts the activity's goods list into string maps. A fresh item_dplc2Adapter is then set on
 * the nested NoScrollListview.
 */
package com.telvaren.Model.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.telvaren.R;
import com.telvaren.View.view.NoScrollListview;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Upgrade activities the user took part in, each with its ordered goods. The goods under
 * "user_order_in_detail" are listed by item_dplc2Adapter.
 */
public class Item_dplcAdapter extends BaseAdapter {
    private List<Map<String, Object>> list;
    private LayoutInflater inflater;
    private Context context;

    public Item_dplcAdapter(Context context, List<Map<String, Object>> list) {
        this.context = context;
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
            convertView = inflater.inflate(R.layout.item_dplc, null);
            holder.detail_img = (ImageView) convertView.findViewById(R.id.detail_img);
            holder.activity_name = (TextView) convertView.findViewById(R.id.activity_name);
            holder.good_number = (TextView) convertView.findViewById(R.id.good_number);
            holder.pricesum = (TextView) convertView.findViewById(R.id.pricesum);
            holder.goods = (NoScrollListview) convertView.findViewById(R.id.goods);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Map<String, Object> map = list.get(position);
        // String.valueOf shows an absent value as the text "null" instead of throwing.
        holder.activity_name.setText(String.valueOf(map.get("activity_name")));
        holder.good_number.setText("数量：" + map.get("good_number"));
        holder.pricesum.setText("合计：￥" + map.get("pricesum"));
        // The image value is passed to Glide as it is; if the load fails, bg_ui is shown.
        Glide.with(context).load(map.get("detail_img"))
                .apply(RequestOptions.centerCropTransform().centerCrop()
                        .error(R.drawable.bg_ui)).into(holder.detail_img);
        // item_dplc2Adapter takes string maps, so each good is copied over as text.
        List<HashMap<String, String>> goods = new ArrayList<>();
        // The goods list must be present, because a null value makes this for-each throw
        // NullPointerException.
        for (Map<String, Object> good : (List<Map<String, Object>>) map.get("user_order_in_detail")) {
            HashMap<String, String> row = new HashMap<>();
            for (Map.Entry<String, Object> entry : good.entrySet()) {
                // String.valueOf turns every value into text. For example, an Integer 2 becomes
                // "2" and a null becomes "null".
                row.put(entry.getKey(), String.valueOf(entry.getValue()));
            }
            goods.add(row);
        }
        // A new inner adapter on every bind keeps a recycled row from showing the previous
        // activity's goods.
        holder.goods.setAdapter(new item_dplc2Adapter(context, goods));
        return convertView;
    }

    /**
     * Holds the views found once per inflated row, including the nested list that shows the goods.
     */
    class ViewHolder {
        private ImageView detail_img;
        private TextView activity_name;
        private TextView good_number;
        private TextView pricesum;
        private NoScrollListview goods;
    }
}
