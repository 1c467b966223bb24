/*
 * Shows a list of brands, each row a title from "brand_name" and a rounded image loaded by Glide
 * from "home_img". Rows reuse a ViewHolder kept in the row's tag, so inflation and view lookups
 * happen once per row view. notif swaps in a new list and asks the view to redraw; it is the only
 * way to replace the data after construction.
 */
package com.telvaren.Model.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.telvaren.R;
import com.telvaren.View.view.RoundImageView;

import java.util.ArrayList;
import java.util.HashMap;

public class Listview_recommendAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    /**
     * It has no default value, so the constructor must receive a non-null list, since getCount
     * calls size on it.
     */
    private ArrayList<HashMap<String, String>> list;

    public Listview_recommendAdapter(Context context,
                                     ArrayList<HashMap<String, String>> list) {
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

        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.listview_recommend, null);
            holder.img = (RoundImageView) convertView.findViewById(R.id.recomimg);
            holder.title = (TextView) convertView.findViewById(R.id.title);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.title.setText(list.get(position).get("brand_name"));


        //下载图片
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .error(R.drawable.bg_brands) //异常时显示默认图片
                .placeholder(R.drawable.bg_brands) //占位符，在加载图片之前显示
                .diskCacheStrategy(DiskCacheStrategy.NONE);  //不使用磁盘缓存
        // With disk caching off, a brand image is fetched again whenever Glide's memory cache no
        // longer holds it. The placeholder replaces a recycled row's old picture while the new one
        // loads.
        Glide.with(context)
                .load(list.get(position).get("home_img"))//图片地址
                .apply(options)
                .into(holder.img);


        return convertView;
    }

    static class ViewHolder {
        private RoundImageView img;
        private TextView title;

    }

    /**
     * The list reference is replaced rather than its entries copied. notifyDataSetChanged then
     * makes the list ask again for the count and the rows from the new list.
     */
    public void notif(ArrayList<HashMap<String, String>> list) {
        this.list = list;
        notifyDataSetChanged();
    }

}
