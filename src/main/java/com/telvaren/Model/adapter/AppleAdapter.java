/*
 * Lists products as cards with image, name, description and specification, showing the price
 * according to the Ishow mode and the showIds given to the constructor. Rows are inflated from
 * item_brand and bound through ButterKnife into a ViewHolder cached in the view tag. Images load
 * via Glide into the holder's image view, and tapping a card opens ProductDetailsActivity with
 * Type "1" and the product's id.
 */
package com.telvaren.Model.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.telvaren.Model.entity.Product;
import com.telvaren.R;
import com.telvaren.View.activity.Product.ProductDetailsActivity;
import com.lixue.aibei.autolayoutlib.AutoLinearLayout;
import com.lixue.aibei.autolayoutlib.AutoRelativeLayout;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class AppleAdapter extends BaseAdapter {
    private Context context;
    /**
     * Compared only against "0" and "2"; any other value selects the showIds lookup, and a null
     * value throws at the first equals.
     */
    private String Ishow;
    private LayoutInflater inflater;
    private List<Product.ProductsBean> list = new ArrayList();
    private boolean isShow;
    /**
     * Product ids whose price may be shown in the lookup mode; read only when Ishow is neither "0"
     * nor "2".
     */
    private JSONArray showIds;

    static class ViewHolder {
        @BindView(R.id.iv_pd)
        ImageView iv;
        @BindView(R.id.pro_specification)
        TextView pro_specification;
        @BindView(R.id.proudct)
        AutoLinearLayout proudct;
        @BindView(R.id.rl)
        AutoRelativeLayout rl;
        @BindView(R.id.tv_product_content)
        TextView tv_content;
        @BindView(R.id.tv_product_name)
        TextView tv_name;
        @BindView(R.id.tv_product_price)
        TextView tv_price;
        @BindView(R.id.tv_product_value)
        TextView tv_value;

        public ViewHolder(View view) {
            ButterKnife.bind((Object) this, view);
        }
    }

    public AppleAdapter(Context context, List<Product.ProductsBean> list, JSONArray showIds, String Ishow) {
        this.context = context;
        this.list = list;
        this.showIds = showIds;
        this.Ishow = Ishow;
        this.inflater = LayoutInflater.from(context);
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

    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            // Inflating against parent with attachToRoot false gives the row the parent's layout
            // params without adding it to the parent.
            convertView = this.inflater.inflate(R.layout.item_brand, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }
        holder.tv_name.setText(((Product.ProductsBean) this.list.get(position)).getName());
        holder.tv_content.setText(((Product.ProductsBean) this.list.get(position)).getName_describe());
        holder.pro_specification.setText(((Product.ProductsBean) this.list.get(position)).getPro_specification());
        // "0": never show price, "2": always show, otherwise only for ids in showIds
        if (this.Ishow.equals("0")) {
            holder.rl.setVisibility(View.GONE);
        } else if (this.Ishow.equals("2")) {
            holder.rl.setVisibility(View.VISIBLE);
            // The pattern keeps two decimals and has no required leading digit: 12.5 shows as
            // 12.50, and 0.5 as .50.
            holder.tv_value.setText(new DecimalFormat("#############.00").format(Double.valueOf(((Product.ProductsBean) this.list.get(position)).getPrice())));
        } else {
            // Hidden first so a recycled row does not keep an earlier product's price; it becomes
            // visible only on a match.
            holder.rl.setVisibility(View.GONE);
            for (int i = 0; i < this.showIds.length(); i++) {
                try {
                    Log.e("showIdsshowIds", ((Product.ProductsBean) this.list.get(position)).getProduct_id() + "===" + this.showIds.get(i));
                    // The loop does not stop at a match; a later matching id just sets the same
                    // visibility and price text again.
                    if (((Product.ProductsBean) this.list.get(position)).getProduct_id().equals(this.showIds.get(i))) {
                        Log.e("showIdsshowIdsssss", ((Product.ProductsBean) this.list.get(position)).getProduct_id() + "===" + this.showIds.get(i) + "===" + ((Product.ProductsBean) this.list.get(position)).getName());
                        holder.rl.setVisibility(View.VISIBLE);
                        holder.tv_value.setText(new DecimalFormat("#############.00").format(Double.valueOf(((Product.ProductsBean) this.list.get(position)).getPrice())));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        // DiskCacheStrategy.ALL caches both the source and the transformed image; bg_brand shows
        // until the load finishes.
        Glide.with(this.context).load(((Product.ProductsBean) this.list.get(position)).getProduct_img()).apply(new RequestOptions().centerCrop().placeholder((int) R.drawable.bg_brand).diskCacheStrategy(DiskCacheStrategy.ALL)).into(holder.iv);
        // Set again on each bind so the captured position belongs to the product the recycled row
        // now shows.
        holder.proudct.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("Type", "1");
                intent.putExtra("Id", ((Product.ProductsBean) AppleAdapter.this.list.get(position)).getProduct_id());
                intent.setClass(AppleAdapter.this.context, ProductDetailsActivity.class);
                AppleAdapter.this.context.startActivity(intent);
            }
        });
        return convertView;
    }
}
