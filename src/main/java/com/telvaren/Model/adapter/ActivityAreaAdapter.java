/*
 * Binds a list of Activitys to list rows, showing each activity's name, a start-to-end date range
 * and, for activity type "1", a line naming its first product. getView reuses recycled rows
 * through a ViewHolder stored in the row's tag, then fills the holder from the item at that
 * position. Timestamps go through the static getDateStringByTimeSTamp helper, which takes seconds
 * and formats them with a SimpleDateFormat pattern.
 */
package com.telvaren.Model.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telvaren.Model.entity.Activitys;
import com.telvaren.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ActivityAreaAdapter extends BaseAdapter {
    private List<Activitys> list;
    private LayoutInflater inflater;
    private Context context;

    public ActivityAreaAdapter(Context context, List<Activitys> list) {
        this.list = list;
        this.inflater = LayoutInflater.from(context);
        this.context = context;
    }

    public int getCount() {
        return this.list.size();
    }

    public Object getItem(int position) {
        return this.list.get(position);
    }

    public long getItemId(int position) {
        return (long) position;
    }

    /**
     * activity_area_layout is inflated only when no recycled view is offered; otherwise the holder
     * cached in the tag is reused, so every field must be set again here for the new item.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.activity_area_layout, null);
            holder = new ViewHolder();
            holder.Name = (TextView) convertView.findViewById(R.id.ActivityName);
            holder.Date = (TextView) convertView.findViewById(R.id.ActivityDate);
            holder.Type = (TextView) convertView.findViewById(R.id.ActivityType);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Activitys activitys = (Activitys) this.list.get(position);
        holder.Name.setText(activitys.getActivity_name());
        String Start = getDateStringByTimeSTamp(Long.valueOf(activitys.getStart_time()), "yyyy年MM月dd日 HH:mm:ss");
        String End = getDateStringByTimeSTamp(Long.valueOf(activitys.getEnd_time()), "yyyy年MM月dd日 HH:mm:ss");
        holder.Date.setText(Start + " 至 " + End);
        // Type is set to GONE for other types because a recycled row may still show the product
        // line of an earlier type "1" item. Only the first entry of getProducts() is read, so a
        // type "1" activity needs at least one product.
        if (activitys.getActivity_type().equalsIgnoreCase("1")) {
            holder.Type.setVisibility(View.VISIBLE);
            // indexOf below 1 covers both no colon (-1) and a colon as the first character (0); in
            // those cases only the product name shows. For "color:red" the colon is at index 5, so
            // the description is appended in parentheses.
            if (activitys.getProducts().get(0).getAttributes_desc().indexOf(":") < 1) {
                holder.Type.setText("产品：" + activitys.getProducts().get(0).getProduct_name());
            } else {
                holder.Type.setText("产品：" + activitys.getProducts().get(0).getProduct_name() + "(" + activitys.getProducts().get(0).getAttributes_desc() + ")");
            }
        } else {
            holder.Type.setVisibility(View.GONE);
        }
        return convertView;
    }

    class ViewHolder {
        private TextView Date;
        private TextView Name;
        private TextView Type;

        ViewHolder() {
        }
    }

    /**
     * Takes milliseconds, unlike the helper below, and formats the date part only.
     */
    public static String convertToTime(long timeInMillis) {
        return new SimpleDateFormat("yyyy年MM月dd日").format(new Date(timeInMillis));
    }

    // timeStamp is in seconds
    public static String getDateStringByTimeSTamp(Long timeStamp, String fomateString) {
        long time = timeStamp.longValue();
        SimpleDateFormat sdf = new SimpleDateFormat(fomateString);
        // Converts seconds to the milliseconds Date expects: 1500000000 becomes 1500000000000.
        Date d = new Date(1000 * time);
        return sdf.format(d);
    }
}
