/*
 * Lists the products of an activity, one row per MyActivitys entry. Each row is labelled by
 * product type and shows its attributes, its specification and its out quantity. getView inflates
 * a row only once, caches the row's three text views in a ViewHolder tag, and refills them for
 * every position.
 */
package com.telvaren.Model.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telvaren.Model.entity.MyActivitys;
import com.telvaren.R;

import java.util.List;

public class MyActivityAdapter extends BaseAdapter {

    private List<MyActivitys> list;
    private LayoutInflater inflater;
    private Context context;

    public MyActivityAdapter(Context context, List<MyActivitys> list) {
        this.list = list;
        inflater = LayoutInflater.from(context);
        this.context = context;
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
        ViewHolder holder;
        if (view == null) {
            // With a null parent the root layout params from the XML are dropped, and the ListView
            // gives the row default ones.
            view = inflater.inflate(R.layout.item_activity_details, null);
            holder = new ViewHolder();
            holder.Name = (TextView) view.findViewById(R.id.Name);
            holder.Attributes_desc = (TextView) view.findViewById(R.id.Attributes_desc);
            holder.Specification_desc = (TextView) view.findViewById(R.id.Specification_desc);
            view.setTag(holder);

        } else {
            holder = (ViewHolder) view.getTag();
        }

        MyActivitys myActivitys = list.get(i);

        // Only the string "2", compared case-insensitively, picks the first label; any other value
        // picks the second, and a null type throws NullPointerException.
        if (myActivitys.getActivity_product_type().equalsIgnoreCase("2")) {
            // From the second row on, the position goes between the label and the colon. For
            // example, position 2 with product "X" shows "买2:X".
            if (i > 0) {
                holder.Name.setText("买" + i + ":" + myActivitys.getProduct_name());
            } else {
                holder.Name.setText("买:" + myActivitys.getProduct_name());
            }
        } else {

            // The numbering works as above with the other label: position 0 shows the label and
            // the colon only, and position 3 shows the label, 3, then the colon.
            if (i > 0) {
                holder.Name.setText("赠" + i + ":" + myActivitys.getProduct_name());
            } else {
                holder.Name.setText("赠:" + myActivitys.getProduct_name());
            }
        }

        holder.Attributes_desc.setText("规格：" + myActivitys.getAttributes_desc());
        holder.Specification_desc.setText("描述:" + myActivitys.getSpecification_desc() + "   数量：" + myActivitys.getOut_numbers());

        return view;
    }

    class ViewHolder {
        /**
         * The getView method reads these private fields directly, which Java allows for members of
         * a nested class.
         */
        private TextView Name, Attributes_desc, Specification_desc;
    }

}
