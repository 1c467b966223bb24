/*
 * Renders a list of ActivityHistoryBean items, one row each, with a title, a start-to-end time
 * range and an image. New row views are inflated from item_history, and their ViewHolder binds the
 * views through ButterKnife and is kept in the view's tag for recycled rows.
 */
package com.telvaren.Model.adapter.RechargeAaapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.telvaren.Model.Utils.DateUtil;
import com.telvaren.Model.entity.ActivityHistoryBean;
import com.telvaren.R;
import com.telvaren.View.view.RoundImageView;

import java.util.ArrayList;
import java.util.List;

public class HistoryAdapter extends BaseAdapter {
    private List<ActivityHistoryBean> list = new ArrayList<>();
    private LayoutInflater inflater;
    private Context context;
    
    public HistoryAdapter(Context context, List<ActivityHistoryBean> list) {
        this.context = context;
        this.list = list;
        this.inflater = LayoutInflater.from(context);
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
        ViewHolder viewHolder = null;
        if (view != null) {
            // A recycled view already carries its holder from the inflate branch below.
            viewHolder = (HistoryAdapter.ViewHolder) view.getTag();
        } else {
            view = inflater.inflate(R.layout.item_history, viewGroup, false);
            viewHolder = new HistoryAdapter.ViewHolder(view);
            view.setTag(viewHolder);
        }
        viewHolder.tv_name.setText(list.get(i).getTitle());
        // Start and end times are strings parsed with Long.parseLong, which throws
        // NumberFormatException when a value is null or not numeric. Both parts are formatted by
        // DateUtil.formatTimeAc and joined with "-".
        viewHolder.tv_time.setText(DateUtil.formatTimeAc(Long.parseLong(list.get(i).getStartTime())) +
                "-" + DateUtil.formatTimeAc(Long.parseLong(list.get(i).getEndTime())));
        // Disk caching is off, so each load fetches the image again rather than reading a disk
        // copy; bg_brand shows while loading and on failure.
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .error(R.drawable.bg_brand)
                .placeholder(R.drawable.bg_brand)
                .diskCacheStrategy(DiskCacheStrategy.NONE);
        Glide.with(context).load(list.get(i).getHistoryImg()).apply(options).into(viewHolder.iv);
        return view;
    }
    
    /**
     * Static so it holds no reference to the adapter; the constructor fills the four annotated
     * fields from the views in v.
     */
    static
    class ViewHolder {
        @BindView(R.id.iv_his)
        RoundImageView iv;
        @BindView(R.id.tv_his_name)
        TextView tv_name;
        @BindView(R.id.tv_his_content)
        TextView tv_content;
        @BindView(R.id.tv_his_time)
        TextView tv_time;
        
        public ViewHolder(View v) {
            ButterKnife.bind(this, v);
        }
    }
}
