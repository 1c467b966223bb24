/*
 * Lists the goods of an order awaiting confirmation, each given as a map of string fields, and
 * shows an image, a name, a total price and a quantity for each. Rows cache their views in a
 * ViewHolder held in the row's tag, and xUtils loads the image into a RoundImageView.
 */
package com.telvaren.Model.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telvaren.R;
import com.telvaren.View.view.RoundImageView;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;

import org.xutils.x;

public class ConfirmOrdersAdapter extends BaseAdapter {
    /**
     * The caller's list, read on each call. It must not be null, since getCount calls size on it.
     */
    private List<HashMap<String, String>> list;
    private LayoutInflater inflater;
    private Context context;
    public ConfirmOrdersAdapter(Context context,List<HashMap<String, String>> list) {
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
      // The row is inflated without a parent view, so the list does not apply the root's layout
      // parameters.
      convertView = inflater.inflate(R.layout.item_confirm_order,null);
      holder.img = (RoundImageView) convertView.findViewById(R.id.order_img);
      holder.Name = (TextView) convertView.findViewById(R.id.Name);
      holder.Frist = (TextView) convertView.findViewById(R.id.Frist);
      holder.Second = (TextView) convertView.findViewById(R.id.Second);
      holder.Amount = (TextView) convertView.findViewById(R.id.Amount);
      holder.num = (TextView) convertView.findViewById(R.id.num);
      convertView.setTag(holder);
     }else{
         holder = (ViewHolder) convertView.getTag();
     }
     // Always prints two decimals and drops a leading zero: 12 gives "12.00" and 0.5 gives ".50".
     DecimalFormat df = new DecimalFormat("#############.00");
     HashMap<String,String> map = list.get(position);
        x.image().bind(holder.img,map.get("image"));
        holder.Name.setText(map.get("goodname"));
        // total_prices must be a parseable number. A missing or non-numeric value makes
        // Double.valueOf throw.
        holder.Amount.setText("总价：￥"+df.format(Double.valueOf(map.get("total_prices"))));
        // Example: number "3" shows "x3".
        holder.num.setText("x"+map.get("number"));
     return convertView;
    }

    class ViewHolder{
        private RoundImageView img ;
        private TextView Name,Frist,Second,Amount,num;
    }
}
