/*
 * Lists order items with a name, unit price, quantity, an image and a row of attribute labels.
 * getView fills the fixed texts and then rebuilds the labels from the JSON array in
 * attribute_desc, inflating one shuxing view per element. It then loads list_img through Glide
 * into the round image.
 */
package com.telvaren.Model.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.telvaren.R;
import com.telvaren.View.view.RoundImageView;
import com.lixue.aibei.autolayoutlib.AutoLinearLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class item_dplc2Adapter extends BaseAdapter {
    private List<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
    private LayoutInflater inflater;
    private Context context;

    public item_dplc2Adapter(Context context, List<HashMap<String, String>> list) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.list = list;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new item_dplc2Adapter.ViewHolder();
            convertView = inflater.inflate(R.layout.item_dplc_2, null);
            viewHolder.Name = (TextView) convertView.findViewById(R.id.Name);
            viewHolder.order_img = (RoundImageView) convertView.findViewById(R.id.order_img);
            viewHolder.Second = (TextView) convertView.findViewById(R.id.Second);
            viewHolder.num = (TextView) convertView.findViewById(R.id.num);
            viewHolder.auto = (AutoLinearLayout) convertView.findViewById(R.id.auto);
            convertView.setTag(viewHolder);//给View添加一个格外的数据
        } else {
            viewHolder = (item_dplc2Adapter.ViewHolder) convertView.getTag();//从View中取出ViewHolder
        }
        HashMap<String, String> map = list.get(position);
        viewHolder.Name.setText(map.get("good_name"));
        // Price and count are shown as received: price "9.90" shows 单价：¥9.90, and numbers "3"
        // shows x3.
        viewHolder.Second.setText("单价：¥" + map.get("price"));
        viewHolder.num.setText("x" + map.get("numbers"));
        // Clearing first is needed because a recycled row still holds the previous item's labels,
        // which would otherwise pile up with each reuse.
        viewHolder.auto.removeAllViews();
        try {
            // An attribute_desc of ["Red","XL"] adds two labels reading Red and XL. Text that is
            // not a JSON array throws here, and the row is left with no labels after the clear
            // above.
            JSONArray jsonArray = new JSONArray(map.get("attribute_desc"));
            Log.e("张三", jsonArray.length() + "");
            for (int i = 0; i < jsonArray.length(); i++) {
                // Inflating with a null parent ignores the layout attributes on shuxing's root
                // view, so the label gets the parent's default layout params when it is added.
                View view = inflater.inflate(R.layout.shuxing, null);
                TextView attribute_desc = view.findViewById(R.id.Specification);
                attribute_desc.setText(jsonArray.get(i).toString());
                viewHolder.auto.addView(view);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // centerCrop fills the round image, and bg_ui is shown when the load fails.
        Glide.with(context).load(map.get("list_img"))
                .apply(RequestOptions.centerCropTransform().centerCrop()
                        .error(R.drawable.bg_ui)).into(viewHolder.order_img);
        return convertView;
    }

    @Override
    public long getItemId(int position) {
        return position;

    }

    class ViewHolder {
        private TextView Name;
        private RoundImageView order_img;
        private TextView Second;
        private TextView num;
        private AutoLinearLayout auto;
    }
}
