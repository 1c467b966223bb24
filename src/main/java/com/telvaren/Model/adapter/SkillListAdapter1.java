/*
 * Supplies ranked list rows from a caller-owned list of SkillBean using the item_classroom1
 * layout. Each row shows the same label, counts, stage text, title, type icon and cover as the
 * plain skill row, plus a rank marker that depends only on the row's position. getView reuses a
 * recycled row through the ViewHolder in its tag, or inflates one and binds a holder with
 * ButterKnife, and then writes every view. Because the rank comes from position, the ranking holds
 * only if the caller's list is already in ranked order.
 */
package com.telvaren.Model.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.telvaren.Model.entity.SkillBean;
import com.telvaren.R;

import java.util.ArrayList;
import java.util.List;

public class SkillListAdapter1 extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    /**
     * Replaced by the constructor argument, so this empty default is never read.
     */
    private List<SkillBean> list = new ArrayList<>();

    public SkillListAdapter1(Context context, List<SkillBean> list) {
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
        // Row id equals position; the rank shown is derived from this same position.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;
        // Recycled rows keep their holder in the tag, set when they were inflated below.
        if (view != null) {
            holder = (ViewHolder) view.getTag();
        } else {
            // Not attached to parent (false); the list view attaches the returned row.
            view = inflater.inflate(R.layout.item_classroom1, parent, false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        }
        SkillBean bean = list.get(position);
        // Owner "1" shows the first label only when is_recommend is "1"; any other owner always
        // shows the second label. Each branch sets visibility explicitly because rows are
        // recycled.
        if (bean.getOwner().equals("1")) {
            if (bean.getIs_recommend().equals("1")) {
                holder.tv_vip.setVisibility(View.VISIBLE);
                holder.tv_vip.setText("精品");
            } else {
                holder.tv_vip.setVisibility(View.GONE);
            }
        } else {
            holder.tv_vip.setVisibility(View.VISIBLE);
            holder.tv_vip.setText("联创");
        }
        holder.tv_see_num.setText(bean.getPreset_play());
        holder.tv_foucs_num.setText(bean.getPreset_collection());
        // For example, stage_num 8 puts 8 between the fixed prefix and suffix characters.
        holder.tv_c_num.setText("共" + bean.getStage_num() + "期");
        holder.tv_name.setText(bean.getCourse_title());
        // Only "2" selects ic_yinpin; any other course_type shows ic_shipin.
        if (bean.getCourse_type().equals("2")) {
            holder.iv_type.setImageResource(R.drawable.ic_yinpin);
        } else {
            holder.iv_type.setImageResource(R.drawable.ic_shipin);
        }
        // zwtt covers both the loading and the failed state; caching is enabled on disk and in
        // memory.
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .error(R.drawable.zwtt)
                .placeholder(R.drawable.zwtt)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .skipMemoryCache(false);
        Glide.with(context).load(bean.getCover_img()).apply(options).into(holder.iv_bg);
        // Positions 0, 1 and 2 show the image ic_type1_1, ic_type1_2 or ic_type1_3 and hide the
        // number. Position 3 and later hide the image and show position + 1, so position 3 shows
        // 4. Every branch sets both visibilities, so a recycled row never shows the image and the
        // number together.
        if (position == 0) {
            holder.iv_paihang.setVisibility(View.VISIBLE);
            holder.tv_paihang.setVisibility(View.GONE);
            holder.iv_paihang.setImageResource(R.drawable.ic_type1_1);
        } else if (position == 1) {
            holder.iv_paihang.setVisibility(View.VISIBLE);
            holder.tv_paihang.setVisibility(View.GONE);
            holder.iv_paihang.setImageResource(R.drawable.ic_type1_2);
        } else if (position == 2) {
            holder.iv_paihang.setVisibility(View.VISIBLE);
            holder.tv_paihang.setVisibility(View.GONE);
            holder.iv_paihang.setImageResource(R.drawable.ic_type1_3);
        } else {
            holder.iv_paihang.setVisibility(View.GONE);
            holder.tv_paihang.setVisibility(View.VISIBLE);
            // Appending "" turns the int into a String; setText with a bare int would treat it as
            // a string resource id.
            holder.tv_paihang.setText((position + 1) + "");
        }
        return view;
    }

    /**
     * Row views including the rank image and rank text; every id here must exist in
     * item_classroom1, or binding throws.
     */
    static class ViewHolder {
        @BindView(R.id.item_name)
        TextView tv_name;
        @BindView(R.id.tv_vip)
        TextView tv_vip;
        @BindView(R.id.iv_c)
        ImageView iv_bg;
        @BindView(R.id.iv_c_type)
        ImageView iv_type;
        @BindView(R.id.tv_see_num)
        TextView tv_see_num;
        @BindView(R.id.tv_foucs_num)
        TextView tv_foucs_num;
        @BindView(R.id.tv_c_num)
        TextView tv_c_num;
        @BindView(R.id.iv_paihang)
        ImageView iv_paihang;
        @BindView(R.id.tv_paihang)
        TextView tv_paihang;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
