/*
 * Binds article maps to item_already_read rows: article_title as text, preset_comment with the 评论
 * suffix, and article_img loaded by Glide as a center-cropped image. Rows are recycled through a
 * ViewHolder stored in the view's tag, and every bind sets all three views again.
 */
package com.telvaren.Model.adapter.Creation_circleAdapter;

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
import com.telvaren.R;

import java.util.HashMap;
import java.util.List;

/**
 * Articles one per row, in list order: image, title and comment count. Used for the read history
 * and the search results; the hosts open the article on a row tap.
 */
public class Creation_Already_readAdapter extends BaseAdapter {
    private List<HashMap<String, String>> list;
    private LayoutInflater inflater;
    /**
     * Kept for Glide, which loads each image into the row under this context.
     */
    private Context context;

    public Creation_Already_readAdapter(Context context, List<HashMap<String, String>> list) {
        this.list = list;
        this.inflater = LayoutInflater.from(context);
        this.context = context;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A fresh row looks its views up once; a recycled row reuses the ones in its tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_already_read, null);
            holder.article_img = (ImageView) convertView.findViewById(R.id.article_img);
            holder.article_title = (TextView) convertView.findViewById(R.id.article_title);
            holder.preset_comment = (TextView) convertView.findViewById(R.id.preset_comment);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        HashMap<String, String> map = list.get(position);
        holder.article_title.setText(map.get("article_title"));
        // A preset_comment of "12" reads "12评论"; a missing key reads "null评论", because string
        // concatenation prints null.
        holder.preset_comment.setText(map.get("preset_comment") + "评论");
        // zwtt stands in while loading and on failure, and loaded images are cached both on disk
        // and in memory.
        RequestOptions options = new RequestOptions().centerCrop()
                .error(R.drawable.zwtt)
                .placeholder(R.drawable.zwtt)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .skipMemoryCache(false);
        // A new load into the same ImageView replaces the one that a recycled row started for an
        // earlier article.
        Glide.with(context)
                .load(map.get("article_img"))
                .apply(options)
                .into(holder.article_img);
        return convertView;
    }

    class ViewHolder {
        private ImageView article_img;
        private TextView article_title;
        private TextView preset_comment;
    }
}
