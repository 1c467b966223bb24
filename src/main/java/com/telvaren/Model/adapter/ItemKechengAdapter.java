/*
 * Fills recycled course rows from string maps, caching the views in a ViewHolder kept as the row's
 * tag. Each bind sets the texts, hides two icons and loads the cover through Glide into a
 * RoundImageView.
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
import com.telvaren.R;
import com.telvaren.View.view.RoundImageView;

import java.util.HashMap;
import java.util.List;

/**
 * Newest courses on the course page, in the ietm_kechengadapter rows: title, play and collection
 * counts, issue count and cover. These courses carry no owner or type, so the badge and type
 * icon stay hidden.
 */
public class ItemKechengAdapter extends BaseAdapter {
    private List<HashMap<String, String>> list;
    private LayoutInflater inflater;
    private Context context;

    public ItemKechengAdapter(Context context, List<HashMap<String, String>> list) {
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // Only a fresh row looks up its views; later binds get them back from the tag.
            convertView = inflater.inflate(R.layout.ietm_kechengadapter, null);
            viewHolder.course_title = (TextView) convertView.findViewById(R.id.course_title);
            viewHolder.cover_img = (RoundImageView) convertView.findViewById(R.id.cover_img);
            viewHolder.owner = (ImageView) convertView.findViewById(R.id.owner);
            viewHolder.broadcast_num = (TextView) convertView.findViewById(R.id.broadcast_num);
            viewHolder.collection_num = (TextView) convertView.findViewById(R.id.collection_num);
            viewHolder.stage_num = (TextView) convertView.findViewById(R.id.stage_num);
            viewHolder.img_course_type = (ImageView) convertView.findViewById(R.id.img_course_type);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        HashMap<String, String> map = list.get(position);
        // Values are passed through unchanged, so the counts must already be formatted as text by
        // whoever builds the map.
        viewHolder.course_title.setText(map.get("course_title"));
        viewHolder.broadcast_num.setText(map.get("broadcast_num"));
        viewHolder.collection_num.setText(map.get("collection_num"));
        // For example, stage_num "12" is shown as "共12期".
        viewHolder.stage_num.setText("共" + map.get("stage_num") + "期");
        // Both icons are hidden on every bind, so no recycled row can show them.
        viewHolder.owner.setVisibility(View.GONE);
        viewHolder.img_course_type.setVisibility(View.GONE);
        // The same drawable serves as placeholder while the cover loads and as the error image if
        // it fails. DiskCacheStrategy.NONE makes Glide fetch the cover again instead of reading it
        // from its disk cache.
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .error(R.drawable.bg_superstar)
                .placeholder(R.drawable.bg_superstar)
                .diskCacheStrategy(DiskCacheStrategy.NONE);
        Glide.with(context).load(map.get("cover_img"))
                .apply(options)
                .into(viewHolder.cover_img);
        return convertView;
    }

    /**
     * Holds the views found once per inflated row, including the owner and type icons that the
     * bind hides.
     */
    class ViewHolder {
        TextView course_title;
        RoundImageView cover_img;
        ImageView owner;
        TextView broadcast_num;
        TextView collection_num;
        TextView stage_num;
        ImageView img_course_type;
    }
}
