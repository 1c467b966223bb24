/*
 * Supplies list rows from a caller-owned list of SkillBean, one row per bean, using the
 * item_skill_list layout. getView either reuses a recycled row and takes its ViewHolder from the
 * view tag, or inflates a new row and binds a holder through ButterKnife. It then fills the label,
 * play and collection counts, stage count, title, type icon and cover image from the bean at that
 * position. The constructor stores the caller's list without copying it, so getCount and getItem
 * read that list directly.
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

public class SkillListAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    /**
     * The constructor always replaces this empty default with its argument, so the default is
     * never read.
     */
    private List<SkillBean> list = new ArrayList<>();

    public SkillListAdapter(Context context, List<SkillBean> list) {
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
        // The position doubles as the row id, so an id follows the slot and not the bean in it.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;
        // A non-null view is a recycled row that already carries its holder in the tag, which was
        // set when that row was first inflated.
        if (view != null) {
            holder = (ViewHolder) view.getTag();
        } else {
            // Inflated with parent for layout parameters but not attached (false), because the
            // list attaches the returned row itself.
            view = inflater.inflate(R.layout.item_skill_list, parent, false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        }
        SkillBean bean = list.get(position);
        // Owner "1" shows the first fixed label only when is_recommend is also "1", and hides it
        // otherwise; any other owner shows the second label. Each branch sets visibility because a
        // recycled row may still hold the previous row's state.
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
        // The stage number is wrapped in fixed text on both sides, so stage_num 12 gives the
        // prefix, then 12, then the suffix.
        holder.tv_c_num.setText("共" + bean.getStage_num() + "期");
        holder.tv_name.setText(bean.getCourse_title());
        // Only course_type "2" picks ic_yinpin; every other value, including unknown ones, falls
        // back to ic_shipin.
        if (bean.getCourse_type().equals("2")) {
            holder.iv_type.setImageResource(R.drawable.ic_yinpin);
        } else {
            holder.iv_type.setImageResource(R.drawable.ic_shipin);
        }
        // Cover is centre-cropped, with zwtt shown while loading and on failure;
        // DiskCacheStrategy.ALL caches both the source and the transformed image, and the memory
        // cache stays on.
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .error(R.drawable.zwtt)
                .placeholder(R.drawable.zwtt)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .skipMemoryCache(false);
        // Glide ties the load to the adapter's context; loading into an ImageView replaces any
        // earlier request on it, so a late image from the row's previous bean is not shown here.
        Glide.with(context).load(bean.getCover_img()).apply(options).into(holder.iv_bg);
        return view;
    }

    /**
     * Views of one row, looked up once when the row is inflated and reused with it afterwards.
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

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
