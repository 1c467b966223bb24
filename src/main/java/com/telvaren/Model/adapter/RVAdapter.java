/*
 * Binds a list of TypeBean courses into item_jingp cards for a RecyclerView. The holder finds the
 * title, play, stage, collection and cover views once when it is created, and onBindViewHolder
 * fills them for each position. Glide loads the cover center-cropped and falls back to
 * bg_superstar on error. Each bind sets a new click listener that starts CourseDetailsActivity
 * with the course id in the "id" extra, using the context passed to the constructor.
 */
package com.telvaren.Model.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.telvaren.Model.entity.TypeBean;
import com.telvaren.R;
import com.telvaren.View.activity.CreatingClassroom.CourseDetailsActivity;
import com.telvaren.View.view.RoundImageView;

import java.util.List;

/**
 * Horizontal strip of recommended courses, in the same cards as JingpAdapter. Tapping a card
 * opens that course.
 */
public class RVAdapter extends RecyclerView.Adapter<RVAdapter.ViewHolder> {
    /**
     * The list is held by reference, so callers that change it must notify the adapter themselves.
     */
    private List<TypeBean> list;
    private Context context;

    public RVAdapter(Context context, List<TypeBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false gives the card layout params from the
        // RecyclerView without adding the card to it.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_jingp, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The bean is final so the click listener below can capture it; each bind replaces the
        // earlier listener, so a recycled holder never opens an older course.
        final TypeBean bean = list.get(position);
        holder.text_course_title.setText(bean.getCourse_title());
        holder.text_broadcast_num.setText(bean.getPreset_play());
        holder.text_stage_num.setText(bean.getStage_num());
        holder.text_collection_num.setText(bean.getPreset_collection());
        // Glide is tied to the constructor's context rather than to the view, so the loads follow
        // that context's lifecycle.
        Glide.with(context)
                .load(bean.getCover_img())
                .apply(RequestOptions.centerCropTransform().centerCrop().error(R.drawable.bg_superstar))
                .into(holder.xinpin);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(context, CourseDetailsActivity.class);
                intent.putExtra("id", bean.getCourse_id());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * The holder is static so it keeps no reference to the adapter; its view ids are resolved once
     * per created holder.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView text_course_title;
        TextView text_broadcast_num;
        TextView text_stage_num;
        RoundImageView xinpin;
        TextView text_collection_num;

        ViewHolder(View itemView) {
            super(itemView);
            text_course_title = (TextView) itemView.findViewById(R.id.text_course_title);
            text_broadcast_num = (TextView) itemView.findViewById(R.id.text_broadcast_num);
            text_stage_num = (TextView) itemView.findViewById(R.id.text_stage_num);
            xinpin = (RoundImageView) itemView.findViewById(R.id.xinpin);
            text_collection_num = (TextView) itemView.findViewById(R.id.text_collection_num);
        }
    }
}
