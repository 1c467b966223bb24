/*
 * Shows a list of feedback entries, each with its text and date. When an entry has a reply, a
 * reply block appears with an official-reply label in front of the reply text. getView reuses a
 * recycled row when it gets one, keeping the holder in the row's tag, and fills it from the entry
 * at that position. The holder's views are filled in by ButterKnife through the binding class for
 * this holder.
 */
package com.telvaren.Model.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telvaren.Model.entity.FeedBackBean;
import com.telvaren.R;

import java.util.ArrayList;
import java.util.List;

public class FeedbackAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<FeedBackBean> list = new ArrayList<>();

    public FeedbackAdapter(Context context, List<FeedBackBean> list) {
        this.context = context;
        // The caller's list replaces the empty default, so the adapter reads that same list and
        // its changes show once the view is refreshed.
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

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView != null) {
            viewHolder = (ViewHolder) convertView.getTag();
        } else {
            convertView = inflater.inflate(R.layout.item_feedback, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }

        //设置内容
        viewHolder.tv_content.setText(list.get(position).getComment_content());
        viewHolder.tv_date.setText(list.get(position).getCreate_time());
        // Both branches set the reply block's visibility because a recycled row may still carry
        // the state of the entry it showed before; an empty reply hides the whole block.
        if (list.get(position).getReply_content().equals("")) {
            viewHolder.rl_back.setVisibility(View.GONE);
        } else {
            viewHolder.rl_back.setVisibility(View.VISIBLE);
            viewHolder.tv_back_content.setText("官方回复：" + list.get(position).getReply_content());
            viewHolder.tv_back_date.setText(list.get(position).getRecovery_time());
        }
        return convertView;
    }

    static class ViewHolder {
        @BindView(R.id.tv_feed_content)
        TextView tv_content;
        @BindView(R.id.tv_feed_date)
        TextView tv_date;
        @BindView(R.id.tv_back_content)
        TextView tv_back_content;
        @BindView(R.id.tv_back_date)
        TextView tv_back_date;
        @BindView(R.id.rl_back)
        LinearLayout rl_back;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
