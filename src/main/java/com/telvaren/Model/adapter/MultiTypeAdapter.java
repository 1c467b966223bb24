/*
 * Feeds a ListView with a chat-style list of ClassFeedbackBean entries, building each row from
 * either a sent layout or a received layout. getItemViewType uses each bean's uid as the row type,
 * and getView sends type 0 to the sent builder and type 1 to the received builder. Each builder
 * inflates its layout only when no recycled view is passed in, and it caches a view holder in the
 * view's tag. Sent rows also load the one avatar url given to the constructor, cropped to a
 * circle. Received rows show only the text and the date.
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
import com.telvaren.Model.entity.ClassFeedbackBean;
import com.telvaren.R;

import java.util.List;

public class MultiTypeAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private List<ClassFeedbackBean> list;
    private Context context;
    /**
     * Avatar address used for every sent row; received rows never load it.
     */
    private String url;

    public MultiTypeAdapter(Context context, List<ClassFeedbackBean> list, String url) {
        mInflater = LayoutInflater.from(context);
        this.list = list;
        this.context = context;
        this.url = url;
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
        return (long) i;
    }

    @Override
    public int getViewTypeCount() {
        // Two layouts give the ListView two separate recycle pools, so a view handed back to
        // getView was built for the same type as the row.
        return 2;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {

        // The bean's uid picks the layout: 0 gives a sent row and 1 a received row, while any
        // other value takes the default branch and returns null.
        int viewType = getItemViewType(i);
        switch (viewType) {
            case 0:
                convertView = handlieGetSentView(i, convertView, parent);
                break;
            case 1:
                convertView = handlieGetRecvView(i, convertView, parent);
                break;
            default:
                return null;
        }
        return convertView;
    }

    private View handlieGetSentView(int i, View convertView, ViewGroup root) {
        // Inflating against the parent with attachToRoot false applies the parent's layout params
        // without adding the view, and the ListView attaches it itself.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_sent, root, false);
            convertView.setTag(new TextSentViewHolder(convertView));
        }

        // The tag check guards the cast, so a view without a TextSentViewHolder tag is returned
        // with its old content unchanged.
        if (convertView != null && convertView.getTag() instanceof TextSentViewHolder) {
            TextSentViewHolder textSentViewHolder = (TextSentViewHolder) convertView.getTag();
            textSentViewHolder.tv_content.setText(list.get(i).getContent());
            textSentViewHolder.tv_date.setText(list.get(i).getCreate_time());

            // Circle-cropped avatar cached on disk in both source and transformed form, with the
            // default head drawable shown while loading and on failure.
            RequestOptions options = RequestOptions
                    .circleCropTransform()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.head_portrait)
                    .error(R.drawable.head_portrait)
                    .skipMemoryCache(false);

            // Glide.with(context) ties the request to the context's lifecycle, and loading into a
            // recycled ImageView replaces whatever request that view had before.
            Glide.with(context)
                    .load(url)
                    .apply(options)
                    .into(textSentViewHolder.iv_head);
        }

        return convertView;
    }

    private View handlieGetRecvView(int i, View convertView, ViewGroup root) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_recv, root, false);
            convertView.setTag(new TextRecvViewHolder(convertView));
        }

        if (convertView != null && convertView.getTag() instanceof TextRecvViewHolder) {
            TextRecvViewHolder textRecvViewHolder = (TextRecvViewHolder) convertView.getTag();
            textRecvViewHolder.tv_content.setText(list.get(i).getContent());
            textRecvViewHolder.tv_date.setText(list.get(i).getCreate_time());
        }

        return convertView;
    }

    /**
     * The uid is returned unchanged, so for recycling it must lie between 0 and getViewTypeCount()
     * minus 1, that is 0 or 1.
     */
    @Override
    public int getItemViewType(int i) {
        return list.get(i).getUid();
    }


    /**
     * Holds the sent layout's avatar, date and content views, which the constructor fills through
     * ButterKnife.
     */
    public class TextSentViewHolder {
        @BindView(R.id.iv_head)
        ImageView iv_head;
        @BindView(R.id.tv_date)
        TextView tv_date;
        @BindView(R.id.tv_content)
        TextView tv_content;

        public TextSentViewHolder(View v) {
            ButterKnife.bind(this, v);
        }
    }


    /**
     * Holds the received layout's date, avatar and content views, which the constructor fills
     * through ButterKnife.
     */
    public class TextRecvViewHolder {

        @BindView(R.id.tv_date)
        TextView tv_date;
        @BindView(R.id.iv_head)
        ImageView iv_head;
        @BindView(R.id.tv_content)
        TextView tv_content;

        public TextRecvViewHolder(View v) {
            ButterKnife.bind(this, v);
        }


    }


}
