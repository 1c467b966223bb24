/*
 * Fills recycled rows of the item_chanpin layout with a product's name, specification and image,
 * reading each from a Map<String, Object>. The row's views are cached in a ViewHolder kept as the
 * row's tag.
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

import java.util.List;
import java.util.Map;

/**
 * Equity products of the user: image, name and specification, in the same rows as
 * ListChanpinAdapter.
 */
public class Item_dplc_quanyiAdapter extends BaseAdapter {
    private List<Map<String, Object>> list;
    private LayoutInflater inflater;
    private Context context;

    public Item_dplc_quanyiAdapter(Context context, List<Map<String, Object>> list) {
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
            // Only a fresh row looks up its views; later binds get them back from the tag.
            convertView = inflater.inflate(R.layout.item_chanpin, null);
            holder.product_img = (ImageView) convertView.findViewById(R.id.product_img);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.pro_specification = (TextView) convertView.findViewById(R.id.pro_specification);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Map<String, Object> map = list.get(position);
        // String.valueOf shows an absent value as the text "null" instead of throwing.
        holder.name.setText(String.valueOf(map.get("name")));
        holder.pro_specification.setText(String.valueOf(map.get("pro_specification")));
        // The image is cropped to fill the view, and bg_brand is shown if the load fails.
        Glide.with(context).load(map.get("list_img"))
                .apply(RequestOptions.centerCropTransform().centerCrop()
                        .error(R.drawable.bg_brand)).into(holder.product_img);
        return convertView;
    }

    /**
     * Holds the views found once per inflated row.
     */
    class ViewHolder {
        private ImageView product_img;
        private TextView name;
        private TextView pro_specification;
    }
}
