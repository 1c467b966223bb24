/*
 * Fills recycled gift rows from object maps, caching the views in a ViewHolder kept as the row's
 * tag. Each bind sets the activity texts, formats add_time as a full date and time, loads the
 * image, and then sets a new ComplimentaryAdapter over the row's gift items. When "git" is
 * missing, an empty list is used in its place.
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
import com.bumptech.glide.request.RequestOptions;
import com.telvaren.R;
import com.telvaren.View.activity.StockRemoval.Gifts.GitfsOrderDetails;
import com.telvaren.View.view.NoScrollListview;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Gifts won in activities: the activity, how often the user took part, when the gift was made,
 * and the gift items under "git", listed by ComplimentaryAdapter as on the gift order screen.
 * type is the list type of the hosting tab; the rows look the same for every type.
 */
public class MyGiftAdapter extends BaseAdapter {
    private List<HashMap<String, Object>> list;
    private LayoutInflater inflater;
    private Context context;

    public MyGiftAdapter(Context context, List<HashMap<String, Object>> list, String type) {
        this.context = context;
        this.list = list;
        this.inflater = LayoutInflater.from(context);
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
        if (convertView == null) {
            holder = new ViewHolder();
            // Only a fresh row looks up its views; later binds get them back from the tag.
            convertView = inflater.inflate(R.layout.item_my_gift, null);
            holder.list_img = (ImageView) convertView.findViewById(R.id.list_img);
            holder.activity_name = (TextView) convertView.findViewById(R.id.activity_name);
            holder.activity_desc = (TextView) convertView.findViewById(R.id.activity_desc);
            holder.activity_numbers = (TextView) convertView.findViewById(R.id.activity_numbers);
            holder.add_time = (TextView) convertView.findViewById(R.id.add_time);
            holder.GitsListview = (NoScrollListview) convertView.findViewById(R.id.GitsListview);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        HashMap<String, Object> map = list.get(position);
        // activity_name and activity_desc must be present, because toString throws on a missing
        // value.
        holder.activity_name.setText(map.get("activity_name").toString());
        holder.activity_desc.setText(map.get("activity_desc").toString());
        // For example, activity_numbers 3 is shown as "参与次数：3次".
        holder.activity_numbers.setText("参与次数：" + map.get("activity_numbers") + "次");
        // add_time must be a numeric timestamp string, because Long.valueOf throws
        // NumberFormatException otherwise.
        holder.add_time.setText("赠品生成时间：" + GitfsOrderDetails.getDateStringByTimeSTamp(Long.valueOf(map.get("add_time").toString()), "yyyy年MM月dd日 HH:mm:ss"));
        Glide.with(context).load(map.get("list_img"))
                .apply(RequestOptions.centerCropTransform().centerCrop()
                        .error(R.drawable.bg_brand)).into(holder.list_img);
        // "git" is absent when the activity has no gift items.
        List<HashMap<String, String>> gits = (List<HashMap<String, String>>) map.get("git");
        // An empty list still gets its own adapter, so a recycled row drops the gift items of the
        // previous activity.
        if (gits == null) {
            gits = new ArrayList<>();
        }
        holder.GitsListview.setAdapter(new ComplimentaryAdapter(context, gits));
        return convertView;
    }

    /**
     * GitsListview is the nested list of gift items; the other fields are found once per inflated
     * row.
     */
    class ViewHolder {
        private ImageView list_img;
        private TextView activity_name;
        private TextView activity_desc;
        private TextView activity_numbers;
        private TextView add_time;
        private NoScrollListview GitsListview;
    }
}
