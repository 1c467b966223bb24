/*
 * Binds course entries into a RecyclerView, one map per item. Each item shows a title, a view
 * count, a stage number and a collection count, plus a cover image loaded with Glide. A tap opens
 * the course details screen for that item's id. The ViewHolder keeps no child references, so
 * onBindViewHolder looks up each child view again on every bind. Items are inflated with the
 * parent's context, while the image loads and the click start use the context given to the
 * constructor.
 */
package com.telvaren.Model.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.telvaren.R;
import com.telvaren.View.activity.CreatingClassroom.CourseDetailsActivity;
import com.telvaren.View.view.RoundImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class JingpAdapter extends RecyclerView.Adapter<JingpAdapter.ViewHolder> {
    private List<HashMap<String,String>> list_jingp=new ArrayList<>();
    private Context context;
    private LayoutInflater inflater;

    public JingpAdapter(Context context, List<HashMap<String,String>> list_jingp){
        this.context=   context;
        this.inflater=  LayoutInflater.from(context);
        this.list_jingp=list_jingp;
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false sizes the layout's root params against the
        // RecyclerView and leaves adding the view to the RecyclerView itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_jingp, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder( ViewHolder holder, int position) {


        // The map is final so the click listener below can capture it. Each listener therefore
        // keeps the map that was bound at that time.
        final HashMap<String,String> map=list_jingp.get(position);
        TextView text_course_title = (TextView) holder.itemView.findViewById(R.id.text_course_title);//标题
        TextView text_broadcast_num = (TextView) holder.itemView.findViewById(R.id.text_broadcast_num);//浏览次数
        TextView text_stage_num = (TextView) holder.itemView.findViewById(R.id.text_stage_num);//期数
        RoundImageView xinpin = (RoundImageView) holder.itemView.findViewById(R.id.xinpin);//封面
        TextView text_collection_num = (TextView) holder.itemView.findViewById(R.id.text_collection_num);//收藏人数


        text_course_title.setText(map.get("course_title"));
        text_broadcast_num.setText(map.get("broadcast_num"));
        text_stage_num.setText(map.get("stage_num"));
        // The counts are shown as raw strings with no label. The cover request that follows
        // center-crops into the round view and uses a fallback drawable if the load fails.
        text_collection_num.setText(map.get("collection_num"));


        //下载图片
        // 设置option
        RequestOptions options = RequestOptions.centerCropTransform()
                .centerCrop()
                .error(R.drawable.bg_superstar); //异常时显示默认图片
        // 使用Glide加载图片方法
        Glide.with(context)
                .load(map.get("cover_img"))
                .apply(options)
                .into(xinpin);


        // Each bind sets a new listener over the old one, so a recycled item opens the course it
        // now shows, not the one it showed before.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent();
                intent.setClass(context, CourseDetailsActivity.class);
                // The course id goes to the details screen as a String extra under the key "id".
                intent.putExtra("id",map.get("id"));
                Log.e("idddd",map.get("id"));
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list_jingp.size();
    }
    /**
     * Holds only itemView. Child lookups are done in onBindViewHolder instead.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        ViewHolder(View itemView) {
            super(itemView);

        }
    }
}
