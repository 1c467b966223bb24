/*
 * Renders shopping-cart items as read-only rows with an image, name, price, count and a strip of
 * specification labels. getView recycles rows through a ButterKnife-bound ViewHolder kept in the
 * view tag. It parses each item's specification as a JSON array and adds one small styled TextView
 * per element to the holder's container. Prices show two decimals after a yuan sign, and counts
 * are prefixed with "x".
 */
package com.telvaren.Model.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telvaren.Model.entity.ShoppingCar;
import com.telvaren.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.xutils.x;

public class ShopListAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private Context context;
    /**
     * The empty starting list is replaced by the constructor argument, which is held directly
     * rather than copied.
     */
    private List<ShoppingCar> list = new ArrayList<>();

    // 构造函数
    public ShopListAdapter(Context context, List<ShoppingCar> list) {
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
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view != null) {
            holder = (ViewHolder) view.getTag();
        } else {
            // Inflating against the parent without attaching lets the row take its layout
            // parameters from the list view.
            view = inflater.inflate(R.layout.item_shop_list, viewGroup, false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        }
        // One params object is shared by every label in the row; it gives each label a 10-pixel
        // left margin and wrap-content size.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // A recycled row still holds the previous item's labels, so the container is emptied
        // before new ones are added.
        holder.ll.removeAllViews();
        try {
            // A specification of ["Red","L"] yields two labels. Text that is not a JSON array
            // throws here; the stack trace is printed and the row is filled without labels.
            JSONArray jsonArray = new JSONArray(list.get(i).getSpecification());
            for (int j = 0; j < jsonArray.length(); j++) {
                TextView textView = new TextView(context);
                textView.setTextSize(12);
                textView.setTextColor(Color.parseColor("#999999"));
                textView.setBackgroundResource(R.drawable.texteview10_bg);
                textView.setCompoundDrawablePadding(5);
                textView.setText(jsonArray.get(j).toString());
                layoutParams.setMargins(10, 0, 0, 0);
                textView.setLayoutParams(layoutParams);
                holder.ll.addView(textView);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        holder.tv_name.setText(list.get(i).getName());
        // The integer part uses #, so 5 prints as "5.00" and 0.5 as ".50", without a leading zero.
        DecimalFormat df = new DecimalFormat("#############.00");
        holder.tv_price.setText("￥" + df.format(list.get(i).getPrice()));
        holder.tv_num.setText("x" + list.get(i).getCount());
        x.image().bind(holder.iv, list.get(i).getImg());
        return view;

    }

    /**
     * The fields are package-private because the binding class assigns them directly.
     */
    static class ViewHolder {
        @BindView(R.id.ll_shuxing)
        LinearLayout ll;
        @BindView(R.id.iv_shop)
        ImageView iv;
        @BindView(R.id.tv_shop_name)
        TextView tv_name;
        @BindView(R.id.tv_shop_price)
        TextView tv_price;
        @BindView(R.id.tv_shop_num)
        TextView tv_num;
        public ViewHolder(View v) {
            ButterKnife.bind(this, v);
        }
    }
}
