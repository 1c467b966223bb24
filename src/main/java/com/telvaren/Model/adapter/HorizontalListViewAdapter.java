/*
 * Shows products in a RecyclerView, each as a name and an image loaded with Glide from one map of
 * strings per item. onCreateViewHolder inflates one item layout, and the holder looks up its views
 * once. onBindViewHolder fills them for a position and sets a click handler that opens the product
 * details screen with Type "1" and the item's product id.
 */
package com.telvaren.Model.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.telvaren.R;
import com.telvaren.View.activity.Product.ProductDetailsActivity;
import com.telvaren.View.view.RoundImageView;
import com.lixue.aibei.autolayoutlib.AutoLinearLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HorizontalListViewAdapter extends RecyclerView.Adapter<HorizontalListViewAdapter.ViewHolder> {

    private Context context;
    private List<HashMap<String,String>>list = new ArrayList<>();
    private LayoutInflater inflater;
    public HorizontalListViewAdapter (Context context,List<HashMap<String,String>>list){

        this.context = context;
        inflater = LayoutInflater.from(context);
        this.list = list;
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The layout is inflated from the parent's context and the RecyclerView attaches it later,
        // hence false.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_horizontal, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The map is captured at bind time, so a tap opens the product that was most recently
        // bound into this holder.
        final HashMap<String,String> map = list.get(position);
        holder.product_name.setText(map.get("product_name"));
        // Center crop is applied, and the brand drawable shows when the URL fails to load.
        Glide.with(context)
                .load(map.get("product_url"))
                .apply(RequestOptions.centerCropTransform().centerCrop()
                        .error(R.drawable.bg_brandss))
                .into(holder.product_url);
        holder.product_n.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(context, ProductDetailsActivity.class);
                intent.putExtra("Type", "1");
                intent.putExtra("Id",map.get("product_id"));
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * The holder is non-static, so each one keeps a reference to its adapter; its views are found
     * once per inflated row.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        private TextView product_name;
        private RoundImageView product_url;
        private AutoLinearLayout product_n;
        ViewHolder(View view) {
            super(view);
            product_name = (TextView) view.findViewById(R.id.product_name);
            product_url = (RoundImageView) view.findViewById(R.id.product_url);
            product_n = (AutoLinearLayout) view.findViewById(R.id.product_n);
        }

    }
}
