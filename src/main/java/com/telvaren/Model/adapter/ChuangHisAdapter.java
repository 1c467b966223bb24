/*
 * Fills a viewing-history list from SeeHIsBean items, reusing rows through a ButterKnife-bound
 * ViewHolder kept in each row's tag. Items are grouped under date headers by comparing each item's
 * create_time with the item before it, so items with equal create_time must sit next to each
 * other. In edit mode, set by openEditer through a shared flag, each row shows a selection toggle.
 * Tapping it flips the bean's isCheck and tells the hosting MyHistoryActivity whether every item
 * is now checked.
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
import com.telvaren.Model.entity.SeeHIsBean;
import com.telvaren.R;
import com.telvaren.View.activity.CreatingClassroom.MyHistoryActivity;

import java.util.ArrayList;
import java.util.List;

public class ChuangHisAdapter extends BaseAdapter {
    /**
     * Replaced by the constructor with the caller's list object, which getView and isAllSelect
     * read directly.
     */
    private List<SeeHIsBean> list = new ArrayList<>();
    private Context context;
    private LayoutInflater inflater;
    /**
     * Edit mode. While true, rows show their selection toggle.
     */
    private boolean isEditer = false;

    public ChuangHisAdapter(Context context, List<SeeHIsBean> list) {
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
        // The position doubles as the id, so ids shift when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // A recycled row already holds its ViewHolder in its tag from the branch below.
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = inflater.inflate(R.layout.item_chuang_his, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }
        final SeeHIsBean bean = list.get(position);
        // The first row always shows the header: "今天" when create_time is 1, otherwise "更早".
        if (position == 0) {
            holder.v_line.setVisibility(View.VISIBLE);
            holder.ll_jin.setVisibility(View.VISIBLE);
            if (bean.getCreate_time() == 1) { //今天
                holder.tv_data.setText("今天");
            } else { //更早
                holder.tv_data.setText("更早");
            }
        } else {
            // A later row shows a header only where create_time differs from the row above, and
            // that header always reads "更早". Both branches set visibility because the row may be
            // recycled. Example: create_time values 1, 1, 2, 2 give headers only on row 0 ("今天")
            // and row 2 ("更早").
            if (bean.getCreate_time() == list.get(position - 1).getCreate_time()) {
                holder.v_line.setVisibility(View.GONE);
                holder.ll_jin.setVisibility(View.GONE);
            } else {
                holder.tv_data.setText("更早");
                holder.v_line.setVisibility(View.VISIBLE);
                holder.ll_jin.setVisibility(View.VISIBLE);
            }
        }
        // The toggle is set in every branch because a recycled row may carry another mode or
        // another item's check state.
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

        holder.tv_see_num.setText(bean.getPreset_play());
        // In this list the second count view shows the duration.
        holder.tv_foucs_num.setText(bean.getDuration());
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .error(R.drawable.zwtt)
                .placeholder(R.drawable.zwtt)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .skipMemoryCache(false); //不跳过内存缓存
        Glide.with(context).load(bean.getCourse_img()).apply(options).into(holder.iv_bg);
        holder.tv_title.setText(bean.getCourse_name());

        // The listener is rebound on each getView so it acts on this row's bean and holder, not a
        // previous item's.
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
                // A tap throws ClassCastException unless the adapter's context is a
                // MyHistoryActivity.
                if (isAllSelect()) { //全选
                    ((MyHistoryActivity) context).allStatus();
                } else { //未全选
                    ((MyHistoryActivity) context).unAllStatus();
                }

            }
        });
        return convertView;
    }

    /**
     * Returns true when the number of checked items equals the list size. An empty list therefore
     * returns true.
     */
    private boolean isAllSelect() {
        int check = 0;
        for (SeeHIsBean l : list) {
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
        @BindView(R.id.v_line)
        View v_line;
        @BindView(R.id.tv_date)
        TextView tv_data;
        @BindView(R.id.tv_vip)
        TextView tv_vip; //vip
        @BindView(R.id.iv_c)
        ImageView iv_bg; //背景图
        @BindView(R.id.iv_c_type)
        ImageView iv_type; //类别（音频视频）
        @BindView(R.id.tv_see_num)
        TextView tv_see_num; //观看数
        @BindView(R.id.tv_foucs_num)
        TextView tv_foucs_num; //时长
        @BindView(R.id.tv_c_num)
        TextView tv_c_num;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Only toggles the flag. Visible rows change when getView next runs for them.
     */
    public void openEditer() {
        if (isEditer) {
            isEditer = false;
        } else {
            isEditer = true;
        }

    }
}
