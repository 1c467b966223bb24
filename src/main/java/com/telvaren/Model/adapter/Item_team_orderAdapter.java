/*
 * Shows one row per map in the given list, each with a name, a quantity joined to its unit, a
 * labelled certificate number and a round head image. getCount, getItem and getItemId all read
 * from the list given to the constructor, and each row's position doubles as its id. getView
 * inflates a row only when no recycled view is passed in, and it keeps the four child views in a
 * ViewHolder stored as the row's tag. On every call it then rebinds the text and starts a new
 * Glide image load.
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
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.telvaren.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public  class Item_team_orderAdapter extends BaseAdapter {
   /**
    * The empty list set here is replaced in the constructor by the caller's list reference, so the
    * adapter and the caller share one list.
    */
   private List<HashMap<String,String>> list=new ArrayList<>();
    private LayoutInflater inflater;
    private Context context;

    public Item_team_orderAdapter (Context context, List<HashMap<String,String>> list){
        super();
        this.context=      context;
        this.list=      list;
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
        // The id is just the position, so it does not stay tied to an entry when the list is
        // reordered or shrinks.
        return position;
    }
    /*
    * 当ListView中显示项超过一页以外，所有子项转入转出页面时，都要重新调用getView()函数
    * 而这个函数是需要显示的item越多越耗费时间，进而耗费大量资源，所以这里加上一种缓存显示的item,而减少不必要的duli的时间和资源
    *
    * 但是实际应用中，每次调用getView()时，只是换掉了item中的数据而非所有的结果都改变，所以完全没有必要重新配置一个新的item
    * 关键在于，要知道转入页面的item是第几个，该对应的是之前转出的第几个：
    * 利用 convertView 来缓存相关的item。
    *
    * 注意:
    * convertView 的重用，实际上是减少了因为 view 的重新 inflate 而引起的时间的开销
    *      并没有解决从网络加载图片，而引起的大量时间的重复累计，导致ListView发生卡顿问题
    * */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_team_order_number, null);
            holder.app_head_url = (ImageView) convertView.findViewById(R.id.app_head_url);
            holder.team_good_num=(TextView) convertView.findViewById(R.id.team_good_num);
            holder.u_name=(TextView) convertView.findViewById(R.id.u_name);
            holder.u_certificate=(TextView) convertView.findViewById(R.id.u_certificate);

            // Storing the holder as the tag lets the else branch get it back, so a recycled row
            // skips both inflation and the findViewById lookups.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        HashMap<String,String> map=list.get(position);

        holder.u_name.setText(map.get("u_name"));
        // Both values are joined with no separator, so "12" and "pcs" give "12pcs", and a missing
        // key shows as "null" in the text.
        holder.team_good_num.setText(map.get("team_good_num")+map.get("unit"));
        // The Glide request below targets the same ImageView each time, so loading into a recycled
        // row replaces the earlier row's request, and the placeholder covers the old picture until
        // the new one arrives.
        holder.u_certificate.setText("授权号："+map.get("u_certificate"));
        //下载图片
        //圆形显示
        RequestOptions requestOptions=RequestOptions.circleCropTransform()

                .diskCacheStrategy(DiskCacheStrategy.ALL)//图片缓存策略，这时是缓存所有
                .placeholder(R.drawable.head)//使用占位图片
                .error(R.drawable.head) //异常时显示默认图片
                .skipMemoryCache(false); //是否跳过内存缓存，false为不跳过
        //加载网络图片到 iv中
        Glide.with(context).load(map.get("app_head_url")).apply(requestOptions).into(holder.app_head_url);
        return convertView;
    }
    /**
     * A static holder keeps no reference to the adapter. It only caches the row's views.
     */
    static class ViewHolder
    {
        ImageView app_head_url;
        TextView team_good_num;
        TextView u_name;
        TextView u_certificate;

    }
}
