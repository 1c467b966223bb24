/*
 * Lists ShoppingCar items on an order confirmation screen, showing an image, a name, a unit price,
 * a line total, a count and one tag per specification entry. Rows cache their views in a
 * ViewHolder kept in the row's tag. The specification tags are rebuilt inside the row's
 * AutoLinearLayout on every bind. Every row reports itself disabled.
 */
package com.telvaren.Model.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.telvaren.Model.entity.ShoppingCar;
import com.telvaren.R;
import com.lixue.aibei.autolayoutlib.AutoLinearLayout;

import java.text.DecimalFormat;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class ConfirmOrdersAdapter_1 extends BaseAdapter {
    private List<ShoppingCar> list;
    private LayoutInflater inflater;
    private Context context;
    public ConfirmOrdersAdapter_1(Context context,List<ShoppingCar> list) {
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
      // The row is inflated with no parent, so the list does not apply the root's layout
      // parameters.
      convertView = inflater.inflate(R.layout.item_confirm_order,null);
      holder.img = (ImageView) convertView.findViewById(R.id.order_img);
      holder.Name = (TextView) convertView.findViewById(R.id.Name);
      holder.Frist = (TextView) convertView.findViewById(R.id.Frist);
      holder.Second = (TextView) convertView.findViewById(R.id.Second);
      holder.Amount = (TextView) convertView.findViewById(R.id.Amount);
      holder.num = (TextView) convertView.findViewById(R.id.num);
      holder.auto = (AutoLinearLayout) convertView.findViewById(R.id.auto);
      convertView.setTag(holder);
     }else{
         holder = (ViewHolder) convertView.getTag();
     }
     DecimalFormat df = new DecimalFormat("#############.00");
     ShoppingCar map = list.get(position);

        // Glide center-crops the image and shows bg_brand if the load fails.
        Glide.with(context).load(map.getImg()).apply(RequestOptions.centerCropTransform().
                centerCrop().
                error(R.drawable.bg_brand)).into(holder.img);
           holder.Name.setText(map.getName());
        // recycled rows still hold the previous item's attributes
        holder.auto.removeAllViews();
        try {
            // The specification string is parsed as a JSON array, and each element's text becomes
            // its own tag view from the shuxing layout. If parsing fails, the exception is printed
            // and the row shows no tags.
            JSONArray array = new JSONArray(map.getSpecification());
            Log.e("张三",array.length()+"");
            for (int i=0;i<array.length();i++){
                View view = inflater.inflate(R.layout.shuxing,null);
                ((TextView)view.findViewById(R.id.Specification)).setText(array.get(i).toString());
                holder.auto.addView(view);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Example: a price of 12 shows "￥12.00". The format keeps two decimals.
        holder.Second.setText("￥"+df.format(map.getPrice()));
        // The count string must parse as an integer, or a NumberFormatException is thrown.
        // Example: price 9.9 and count "3" multiply to 29.700000000000003, shown as "总价：￥29.70".
        holder.Amount.setText("总价：￥"+df.format(map.getPrice()*Integer.valueOf(map.getCount())));
        holder.num.setText("x"+map.getCount());
     return convertView;
    }

    @Override
    public boolean isEnabled(int position) {
        // Returning false for every position means the list treats no row as selectable or
        // clickable.
        return false;
    }

    class ViewHolder{
        private ImageView img ;
        private AutoLinearLayout auto;
        private TextView Name,Frist,Second,Amount,num;
    }
}
