/*
 * Renders agency entries given as string maps, one row per map with name, wechat and grade text
 * and a head image. Rows from item_agency are recycled through a ViewHolder in the view tag, and
 * the map's url is handed to Tools.display together with the row's image view.
 */
package com.telvaren.Model.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvaren.Controller.Tools;
import com.telvaren.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AgencyAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List<HashMap<String, String>> list = new ArrayList();

    /**
     * Caches the four row views so findViewById runs only when a row is first inflated.
     */
    class ViewHolder {
        TextView grade;
        ImageView head_img;
        TextView name;
        TextView wechat;

        ViewHolder() {
        }
    }

    public AgencyAdapter(Context context, List<HashMap<String, String>> list) {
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

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.item_agency, null);
            holder = new ViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.Agency_name);
            holder.wechat = (TextView) convertView.findViewById(R.id.Agency_wechat);
            holder.grade = (TextView) convertView.findViewById(R.id.Agency_grad);
            holder.head_img = (ImageView) convertView.findViewById(R.id.Agency_head_img);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Each map is expected to use the keys name, wechat, grade and url; a missing key gives
        // null from get, and that null is what reaches the view or Tools.display.
        HashMap<String, String> entity = (HashMap) this.list.get(position);
        holder.name.setText((CharSequence) entity.get("name"));
        holder.wechat.setText((CharSequence) entity.get("wechat"));
        holder.grade.setText((CharSequence) entity.get("grade"));
        Tools.display(holder.head_img, (String) entity.get("url"), true);
        return convertView;
    }
}
