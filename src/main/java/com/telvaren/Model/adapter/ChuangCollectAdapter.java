/*
 * Fills a list of collected courses from CollectionBean items, reusing each row through a
 * ButterKnife-bound ViewHolder kept in the row's tag. Each row shows a cover, a title, view and
 * collect counts, a label, a stage count and an audio or video icon, plus a selection toggle while
 * edit mode is on. Edit mode is a shared flag that openEditer flips and every getView call reads.
 * Tapping a toggle flips the bean's isCheck, then tells the hosting MyCollectActivity whether
 * every item is now checked.
 */
package com.telvaren.Model.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.telvaren.Model.entity.CollectionBean;
import com.telvaren.R;
import com.telvaren.View.activity.CreatingClassroom.MyCollectActivity;

import java.util.ArrayList;
import java.util.List;

public class ChuangCollectAdapter extends BaseAdapter {
    /**
     * Replaced by the constructor with the caller's own list object, so getView and isAllSelect
     * read whatever the caller has put in it.
     */
    private List<CollectionBean> list = new ArrayList<>();
    private Context context;
    private LayoutInflater inflater;
    /**
     * Edit mode. While true, every row shows its selection toggle with the bean's check state.
     */
    private boolean isEditer = false;

    public ChuangCollectAdapter(Context context, List<CollectionBean> list) {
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
        // The position doubles as the id, so an item's id changes when items before it are added
        // or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // A recycled row already carries its holder in its tag, set when the row was first
        // inflated in the branch below.
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = inflater.inflate(R.layout.item_chuang_collect, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }
        final CollectionBean bean = list.get(position);
        // Visibility and image are set in every branch because a recycled row may still show
        // another mode or another item's check state.
        if (isEditer) {
            holder.iv_select.setVisibility(View.VISIBLE);
            if (bean.isCheck) {
                holder.iv_select.setImageResource(R.drawable.fo_select);
            } else {
                holder.iv_select.setImageResource(R.drawable.fo_unselect);
            }
        } else {
            holder.iv_select.setVisibility(View.GONE);
        }
        // Owner "1" shows the "精品" label only for recommended items, and any other owner shows
        // "联创". Both getters must return non-null values, since equals is called on them.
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
        // Example: a stage count of 12 gives "共12期".
        holder.tv_c_num.setText("共" + bean.getStage_num() + "期");
        if (bean.getCourse_type().equals("2")) { //音频
            holder.iv_type.setImageResource(R.drawable.ic_yinpin);
        } else { //视频
            holder.iv_type.setImageResource(R.drawable.ic_shipin);
        }
        // The same zwtt drawable is shown while the cover loads and when loading fails.
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .error(R.drawable.zwtt)
                .placeholder(R.drawable.zwtt)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .skipMemoryCache(false); //不跳过内存缓存
        Glide.with(context).load(bean.getCover_img()).apply(options).into(holder.iv_bg);
        holder.tv_title.setText(bean.getCourse_title());

        // A new listener is set on each bind so it captures this row's bean and holder, not those
        // of the item the recycled row showed before.
        holder.iv_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bean.isCheck) {
                    bean.setCheck(false);
                    holder.iv_select.setImageResource(R.drawable.fo_unselect);
                } else {
                    bean.setCheck(true);
                    holder.iv_select.setImageResource(R.drawable.fo_select);
                }
                // The adapter's context must be a MyCollectActivity, or the first tap throws
                // ClassCastException.
                if (isAllSelect()) { //全选
                    ((MyCollectActivity) context).allStatus();
                } else { //未全选
                    ((MyCollectActivity) context).unAllStatus();
                }

            }
        });
        return convertView;
    }

    /**
     * Counts the checked items and compares the count with the list size. An empty list counts as
     * all selected, since 0 equals 0. Example: 3 items with 2 checked gives false.
     */
    private boolean isAllSelect() {
        int check = 0;
        for (CollectionBean l : list) {
            if (l.isCheck) {
                check = check + 1;
            }
        }
        if (check == list.size()) {
            return true;
        }
        return false;
    }

    static class ViewHolder {
        @BindView(R.id.ll_jin)
        LinearLayout ll_jin;
        @BindView(R.id.iv_paihang)
        ImageView iv_select; //编辑是否选中
        @BindView(R.id.tv_title)
        TextView tv_title;
        @BindView(R.id.tv_vip)
        TextView tv_vip; //vip
        @BindView(R.id.iv_c)
        ImageView iv_bg; //背景图
        @BindView(R.id.iv_c_type)
        ImageView iv_type; //类别（音频视频）
        @BindView(R.id.tv_see_num)
        TextView tv_see_num; //观看数
        @BindView(R.id.tv_foucs_num)
        TextView tv_foucs_num; //收藏数
        @BindView(R.id.tv_c_num)
        TextView tv_c_num; //期数

        /**
         * ButterKnife fills the annotated fields from this row view.
         */
        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Only flips the flag. Rows already on screen keep their look until getView runs for them
     * again.
     */
    public void openEditer() {
        if (isEditer) {
            isEditer = false;
        } else {
            isEditer = true;
        }

    }
}
