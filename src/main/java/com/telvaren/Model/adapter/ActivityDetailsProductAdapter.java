/*
 * Lists the ProductsBean entries of an activity with the same item_activity_details layout and
 * numbering scheme as the gift list, using the 买 prefix instead. Each row shows name, description
 * and specification, and the quantity is left out for entries whose activity_only_postage is "1".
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

import java.util.List;

public class ActivityDetailsProductAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List<Activitys.ProductsBean> list;

    public ActivityDetailsProductAdapter(Context context, List<Activitys.ProductsBean> list) {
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
            convertView = this.inflater.inflate(R.layout.item_activity_details, null);
            holder = new ViewHolder();
            holder.Name = (TextView) convertView.findViewById(R.id.Name);
            holder.Attributes_desc = (TextView) convertView.findViewById(R.id.Attributes_desc);
            holder.Specification_desc = (TextView) convertView.findViewById(R.id.Specification_desc);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Activitys.ProductsBean bean = (Activitys.ProductsBean) this.list.get(position);
        // With two products, position 1 reads "买2:" plus the name; a lone product gets "买:"
        // without a number.
        if (this.list.size() > 1) {
            holder.Name.setText("买" + (position + 1) + ":" + bean.getProduct_name());
        } else {
            holder.Name.setText("买:" + bean.getProduct_name());
        }
        holder.Attributes_desc.setText("描述：" + bean.getAttributes_desc());
        // The flag is compared ignoring case; the text is rewritten in both branches, so a
        // recycled row never keeps an earlier item's quantity.
        if (bean.getActivity_only_postage().equalsIgnoreCase("1")) {
            holder.Specification_desc.setText("规格：" + bean.getSpecification_desc());
        } else {
            holder.Specification_desc.setText("规格：" + bean.getSpecification_desc() + "   数量：" + bean.getOut_numbers() + bean.getOut_unit());
        }
        return convertView;
    }

    class ViewHolder {
        private TextView Attributes_desc;
        private TextView Name;
        private TextView Specification_desc;

        ViewHolder() {
        }
    }
}
