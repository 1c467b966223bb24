/*
 * Shows a list of gift products, each given as a map of string fields, with a name, a style text
 * and a combined specification and quantity line. Rows are inflated once, and their three text
 * views are cached in a ViewHolder stored in the row's tag.
 */
package com.telvaren.Model.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telvaren.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ComplimentaryAdapter extends BaseAdapter {
    /**
     * Replaced by the constructor's list, which is read directly on each getView.
     */
    private List<HashMap<String, String>> list=new ArrayList<>();
    private LayoutInflater inflater;
    private Context context;
    public ComplimentaryAdapter(Context context,List<HashMap<String, String>> list) {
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
    public View getView(final int position, View convertView, ViewGroup parent) {
     final ViewHolder holder;
     if (convertView == null){
      holder = new ViewHolder();
      // The row is inflated with no parent, so the list does not apply the layout parameters of
      // the XML root.
      convertView = inflater.inflate(R.layout.item_gifts_complimentary,null);
      holder.Name = (TextView) convertView.findViewById(R.id.Name);
      holder.Guige = (TextView) convertView.findViewById(R.id.Guige);
      holder.Kuanshi = (TextView) convertView.findViewById(R.id.Kuanshi);
      convertView.setTag(holder);
     }else{
         holder = (ViewHolder) convertView.getTag();
     }
     HashMap<String,String> map = list.get(position);
     holder.Name.setText(map.get("product_name"));
        holder.Kuanshi.setText(map.get("attributes_desc"));
        // Example: spec "500ml", out_numbers "2" and out_unit "box" give "规格：500ml     数量：2box". A
        // missing key is joined in as "null".
        holder.Guige.setText("规格："+map.get("specification_desc")+"     数量："+map.get("out_numbers")+map.get("out_unit"));
     return convertView;
    }
    class ViewHolder{
        private TextView Name,Guige,Kuanshi;
    }
}
