/*
 * Binds product maps to item_chanpin rows: the name and pro_specification strings go straight into
 * text views, and product_img is loaded by Glide as a URL. Rows are recycled through a ViewHolder
 * kept in the view's tag.
 */
package com.telvaren.Model.adapter.CreatingClassroomAdapter;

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

import java.util.HashMap;
import java.util.List;

/**
 * Products linked to a course: image, name and specification, one per row in list order.
 */
public class ListChanpinAdapter extends BaseAdapter {
    private List<HashMap<String, String>> list;
    private LayoutInflater inflater;
    private Context context;

    public ListChanpinAdapter(Context context, List<HashMap<String, String>> list) {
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
        // Only a fresh row looks its views up; a recycled row takes them from its tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_chanpin, null);
            holder.product_img = (ImageView) convertView.findViewById(R.id.product_img);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.pro_specification = (TextView) convertView.findViewById(R.id.pro_specification);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Only the keys name, pro_specification and product_img are read from each map; any other
        // keys are ignored.
        HashMap<String, String> map = list.get(position);
        holder.name.setText(map.get("name"));
        holder.pro_specification.setText(map.get("pro_specification"));
        // The image is center-cropped, and bg_brand shows if the load fails; no placeholder is
        // set, so the slot shows none while loading.
        Glide.with(context).load(map.get("product_img"))
                .apply(RequestOptions.centerCropTransform().centerCrop()
                        .error(R.drawable.bg_brand)).into(holder.product_img);
        return convertView;
    }

    /**
     * Holds the three views of one row so that binding skips findViewById.
     */
    class ViewHolder {
        private ImageView product_img;
        private TextView name;
        private TextView pro_specification;
    }
}
