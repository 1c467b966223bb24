/*
 * Lists the GitsBean entries of an activity, one row each with a numbered name, a description line
 * and a specification line with quantity and unit. Rows use the item_activity_details layout and
 * are recycled through a ViewHolder kept in the view tag.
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

public class ActivityDetailsGitsAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List<Activitys.GitsBean> list;

    public ActivityDetailsGitsAdapter(Context context, List<Activitys.GitsBean> list) {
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
        // The holder caches the three text views so findViewById runs only when a row is first
        // inflated.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = this.inflater.inflate(R.layout.item_activity_details, null);
            holder.Name = (TextView) convertView.findViewById(R.id.Name);
            holder.Attributes_desc = (TextView) convertView.findViewById(R.id.Attributes_desc);
            holder.Specification_desc = (TextView) convertView.findViewById(R.id.Specification_desc);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Activitys.GitsBean bean = (Activitys.GitsBean) this.list.get(position);
        // Rows are numbered only when there is more than one entry: with three entries, position 0
        // reads "赠1:" plus the name, while a single entry reads "赠:" with no number.
        if (this.list.size() > 1) {
            holder.Name.setText("赠" + (position + 1) + ":" + bean.getProduct_name());
        } else {
            holder.Name.setText("赠:" + bean.getProduct_name());
        }
        holder.Attributes_desc.setText("描述：" + bean.getAttributes_desc());
        // Quantity and unit are joined with no separator, so out_numbers 2 and out_unit "box" show
        // as "2box".
        holder.Specification_desc.setText("规格：" + bean.getSpecification_desc() + "   数量：" + bean.getOut_numbers() + bean.getOut_unit());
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
