/*
 * Binds CaiLikeBean courses to item_classroom rows: title, play and collection counts, stage
 * count, an audio or video icon, and a cover image loaded by Glide. The isShow flag, fixed at
 * construction, decides for every row whether the rank badge is shown. Recycled rows reuse the
 * ViewHolder in their tag, so each bind sets every view, including visibility, to clear what the
 * row showed before.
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
import com.telvaren.Model.entity.CaiLikeBean;
import com.telvaren.R;

import java.util.List;

/**
 * 猜你喜欢 and search results, in the same course rows as ClassroomAdapter. When isShow is set,
 * each row also gets a rank badge.
 */
public class CaiLikeAdapter extends BaseAdapter {
    private List<CaiLikeBean> list;
    private LayoutInflater inflater;
    private Context context;
    /**
     * Set once in the constructor; when true, every row shows a rank badge picked by its position.
     */
    private boolean isShow;

    public CaiLikeAdapter(Context context, List<CaiLikeBean> list, boolean isShow) {
        this.context = context;
        this.list = list;
        this.inflater = LayoutInflater.from(context);
        this.isShow = isShow;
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
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (view != null) {
            viewHolder = (ViewHolder) view.getTag();
        } else {
            // Inflated against the parent but not attached, because the ListView attaches the row
            // itself.
            view = inflater.inflate(R.layout.item_classroom, viewGroup, false);
            viewHolder = new ViewHolder();
            viewHolder.iv = (ImageView) view.findViewById(R.id.iv_paihang);
            viewHolder.tv_title = (TextView) view.findViewById(R.id.tv_title);
            viewHolder.tv_vip = (TextView) view.findViewById(R.id.tv_vip);
            viewHolder.iv_bg = (ImageView) view.findViewById(R.id.iv_c);
            viewHolder.iv_type = (ImageView) view.findViewById(R.id.iv_c_type);
            viewHolder.tv_see_num = (TextView) view.findViewById(R.id.tv_see_num);
            viewHolder.tv_foucs_num = (TextView) view.findViewById(R.id.tv_foucs_num);
            viewHolder.tv_c_num = (TextView) view.findViewById(R.id.tv_c_num);
            view.setTag(viewHolder);
        }
        CaiLikeBean bean = list.get(i);
        if (isShow) {
            viewHolder.iv.setVisibility(View.VISIBLE);
            // Position 0 gets pai_1 and position 1 gets pai_2; every later position, such as 5,
            // shares pai_3.
            if (i == 0) {
                viewHolder.iv.setImageResource(R.drawable.pai_1);
            } else if (i == 1) {
                viewHolder.iv.setImageResource(R.drawable.pai_2);
            } else {
                viewHolder.iv.setImageResource(R.drawable.pai_3);
            }
        } else {
            // Hidden explicitly, because a recycled row may have shown a badge before.
            viewHolder.iv.setVisibility(View.GONE);
        }
        // These courses carry no is_recommend, so only the 联创 badge can show.
        if (bean.getOwner().equals("1")) {
            viewHolder.tv_vip.setVisibility(View.GONE);
        } else {
            viewHolder.tv_vip.setVisibility(View.VISIBLE);
            viewHolder.tv_vip.setText("联创");
        }
        viewHolder.tv_see_num.setText(bean.getBroadcast_num());
        viewHolder.tv_foucs_num.setText(bean.getCollection_num());
        // A stage_num of 12 reads "共12期".
        viewHolder.tv_c_num.setText("共" + bean.getStage_num() + "期");
        viewHolder.tv_title.setText(bean.getCourse_title());
        // Only course_type "2" gets the audio icon; any other value, such as "1", gets the video
        // icon.
        if (bean.getCourse_type().equals("2")) {
            viewHolder.iv_type.setImageResource(R.drawable.ic_yinpin);
        } else {
            viewHolder.iv_type.setImageResource(R.drawable.ic_shipin);
        }
        // zwtt shows while the cover loads and stays if the load fails; results are cached both on
        // disk and in memory.
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .error(R.drawable.zwtt)
                .placeholder(R.drawable.zwtt)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .skipMemoryCache(false);
        // A new load into the same ImageView replaces the load that a recycled row began for its
        // earlier course.
        Glide.with(context)
                .load(bean.getCover_img())
                .apply(options)
                .into(viewHolder.iv_bg);
        return view;
    }

    /**
     * Holds the views found once per inflated row, kept as the row's tag.
     */
    class ViewHolder {
        ImageView iv;
        TextView tv_title;
        TextView tv_vip;
        ImageView iv_bg;
        ImageView iv_type;
        TextView tv_see_num;
        TextView tv_foucs_num;
        TextView tv_c_num;
    }
}
