/*
 * Binds course cards from a list of string maps. Each card shows the title, the play and
 * collection counts, the episode total, a badge, a media-type icon and a cover image. Each map
 * must hold owner, course_type and, when owner is "1", is_recommend, because their values are
 * compared with equals and a missing key throws NullPointerException.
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
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.telvaren.R;
import com.telvaren.View.view.RoundImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Remen_kechengAdapter extends BaseAdapter {
    /**
     * The constructor replaces this empty ArrayList with its argument, so a null list passed in
     * makes getCount throw.
     */
    private List<HashMap<String, String>> list = new ArrayList<>();
    private LayoutInflater inflater;
    private Context context;


    public Remen_kechengAdapter(Context context, List<HashMap<String, String>> list) {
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

    /**
     * Views are kept in a tag-stored ViewHolder so that recycled rows skip findViewById.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.ietm_kechengadapter, null);
            viewHolder.course_title = (TextView) convertView.findViewById(R.id.course_title);
            viewHolder.cover_img = (RoundImageView) convertView.findViewById(R.id.cover_img);
            viewHolder.owner = (ImageView) convertView.findViewById(R.id.owner);
            viewHolder.broadcast_num = (TextView) convertView.findViewById(R.id.broadcast_num);
            viewHolder.collection_num = (TextView) convertView.findViewById(R.id.collection_num);
            viewHolder.stage_num = (TextView) convertView.findViewById(R.id.stage_num);
            viewHolder.img_course_type = (ImageView) convertView.findViewById(R.id.img_course_type);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        HashMap<String, String> map = list.get(position);
        viewHolder.course_title.setText(map.get("course_title"));
        viewHolder.broadcast_num.setText(map.get("broadcast_num"));
        viewHolder.collection_num.setText(map.get("collection_num"));
        // Example: a stage_num of "12" is shown as 共12期.
        viewHolder.stage_num.setText("共" + map.get("stage_num") + "期");
        // When owner is "1", the ic_jinpin badge shows only if is_recommend is also "1" and is
        // hidden otherwise. Any other owner value shows the ico_lc badge. Every branch sets
        // visibility, so a recycled row does not keep the previous row's badge visibility.
        if(map.get("owner").equals("1")){
            if (map.get("is_recommend").equals("1")){
                viewHolder.owner.setVisibility(View.VISIBLE);
                viewHolder.owner.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_jinpin));
            }else {
                viewHolder.owner.setVisibility(View.GONE);
            }
        }else {
            viewHolder.owner.setVisibility(View.VISIBLE);
            viewHolder.owner.setImageDrawable(context.getResources().getDrawable(R.drawable.ico_lc));
        }
        /**
         * 课程图标
         */
        if(map.get("course_type").equals("1")){
            viewHolder.img_course_type.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.ic_shipin));
        }else if (map.get("course_type").equals("2")){
            viewHolder.img_course_type.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.ic_yinpin));
        }

        // Covers skip the disk cache (DiskCacheStrategy.NONE) and show bg_superstar while loading
        // or when loading fails.
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .error(R.drawable.bg_superstar)//设置错误图片
                .placeholder(R.drawable.bg_superstar)//设置占位图片
                .diskCacheStrategy(DiskCacheStrategy.NONE);
        Glide.with(context).load(map.get("cover_img"))
                .apply(options)
                .into(viewHolder.cover_img);
        return convertView;

    }

    class ViewHolder {
        TextView course_title;
        RoundImageView cover_img;
        ImageView owner;
        TextView broadcast_num;
        TextView collection_num;
        TextView stage_num;
        ImageView img_course_type;
    }
}
