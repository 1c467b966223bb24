/*
 * Lists curricula as rows with a title, an issue count and a cover image loaded through Glide.
 * Rows are recycled through a ViewHolder kept on each row's tag. Each getView call refills the
 * texts and starts a new image load for the row's cover_img address.
 */
package com.telvaren.Model.adapter.CreatingClassroomAdapter;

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

import java.util.HashMap;
import java.util.List;

public class CuriculumAdapter extends BaseAdapter{
        private List<HashMap<String, String>> list;
        private LayoutInflater inflater;
        private Context context;
        public CuriculumAdapter(Context context, List<HashMap<String, String>> list) {
                this.list = list;
                this.inflater = LayoutInflater.from(context);
                this.context = context;
        }

        @Override
        public int getCount() {
                return list.size();
        }

        @Override
        public Object getItem(int i) {
                return list.get(i);
        }

        @Override
        public long getItemId(int i) {
                return i;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
                ViewHolder holder;
                // Child views are inflated and cached only when no recycled row is given.
                if (view == null) {
                        view = inflater.inflate(R.layout.item_curiculumadapter, null);
                        holder=new ViewHolder();
                        holder.titile                   =view.findViewById(R.id.title);
                        holder.img_cover_img            =view.findViewById(R.id.img_cover_img);
                        holder.text_stage_num           =view.findViewById(R.id.text_stage_num);
                        view.setTag(holder);
                }else {
                        holder = (ViewHolder) view.getTag();
                }


                HashMap<String,String> map=list.get(position);

                holder.titile.setText(map.get("course_title"));
                // Wraps the count as "共N期": a stage_num of "12" shows 共12期, and a missing key
                // shows the text null.
                holder.text_stage_num.setText("共"+map.get("stage_num")+"期");

                // The same bg_activtys drawable fills in while loading and on failure.
                // DiskCacheStrategy.NONE keeps fetched covers out of Glide's disk cache, so a
                // cover no longer in memory is downloaded again.
                RequestOptions requestOptions=new RequestOptions().error(R.drawable.bg_activtys)
                        .placeholder(R.drawable.bg_activtys)
                        .diskCacheStrategy(DiskCacheStrategy.NONE);
                // Glide binds the request to the target view, so loading into a recycled ImageView
                // replaces the previous row's pending load instead of letting it land on the wrong
                // row.
                Glide.with(context).load(map.get("cover_img")).apply(requestOptions).into(holder.img_cover_img);
                return view;
        }

        class ViewHolder {
                RoundImageView img_cover_img;
                TextView        titile;
                TextView        text_stage_num;
        }
}
