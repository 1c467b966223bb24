/*
 * Builds a ListView row for each brand map, made of a picture, a name block and a horizontal
 * RecyclerView of the brand's products. The RecyclerView gets its layout manager once, when the
 * row is inflated. Each bind then sets a new HorizontalListViewAdapter over string copies of the
 * products. The click listeners are replaced on each bind and read the current brand map at click
 * time. The brand block's click also passes the shared brands list to BrandListActivity.
 */
package com.telvaren.Model.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.telvaren.R;
import com.telvaren.View.activity.Product.ProductDetailsActivity;
import com.telvaren.View.activity.productlist.BrandListActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Brand blocks of the home page: the brand picture, name and slogan over a horizontal strip of
 * its products. The picture opens the brand's hot product, if it has one, and the name opens the
 * brand list with the category rows in brands.
 */
public class Item_productAdapter extends BaseAdapter {
    private List<HashMap<String, Object>> list;
    private ArrayList<HashMap<String, String>> brands;
    private LayoutInflater inflater;
    private Context context;

    public Item_productAdapter(Context context, List<HashMap<String, Object>> list, ArrayList<HashMap<String, String>> brands) {
        this.context = context;
        this.list = list;
        this.brands = brands;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_product, null);
            holder.background_url = (ImageView) convertView.findViewById(R.id.background_url);
            holder.brand = (LinearLayout) convertView.findViewById(R.id.brand);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.slogan = (TextView) convertView.findViewById(R.id.slogan);
            holder.product_list = (RecyclerView) convertView.findViewById(R.id.product_list);
            // The layout manager is only attached when a row is inflated, because a recycled row's
            // RecyclerView keeps the one it already has.
            LinearLayoutManager manager = new LinearLayoutManager(context);
            manager.setOrientation(LinearLayoutManager.HORIZONTAL);
            holder.product_list.setLayoutManager(manager);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final HashMap<String, Object> map = list.get(position);
        // name and slogan must be present, because toString throws on a missing value.
        holder.name.setText(map.get("name").toString());
        holder.slogan.setText(map.get("slogan").toString());
        Glide.with(context).load(map.get("background_url"))
                .apply(RequestOptions.centerCropTransform().centerCrop()
                        .error(R.drawable.bg_brands)).into(holder.background_url);

        // HorizontalListViewAdapter takes string maps, so each product is copied over as text.
        List<HashMap<String, String>> products = new ArrayList<>();
        // Each product value is converted with toString, so a null value throws here.
        for (HashMap<String, Object> product : (List<HashMap<String, Object>>) map.get("user_order_in_detail")) {
            HashMap<String, String> row = new HashMap<>();
            for (String key : product.keySet()) {
                row.put(key, product.get(key).toString());
            }
            products.add(row);
        }
        // A new adapter on every bind keeps a recycled row from showing another brand's products.
        holder.product_list.setAdapter(new HorizontalListViewAdapter(context, products));

        // is_hot holds the product_id of the brand's hot product, or "" when it has none.
        holder.background_url.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The value is read when the picture is clicked, from the map captured for this
                // row's latest bind.
                String hot = map.get("is_hot").toString();
                if (!hot.equals("")) {
                    Intent intent = new Intent();
                    intent.setClass(context, ProductDetailsActivity.class);
                    // The product id goes in as the "Id" extra, together with "Type" set to "1".
                    intent.putExtra("Type", "1");
                    intent.putExtra("Id", hot);
                    context.startActivity(intent);
                }
            }
        });
        holder.brand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(context, BrandListActivity.class);
                // brand_id must be present, because toString throws on a missing value.
                intent.putExtra("id", map.get("brand_id").toString());
                Bundle bundle = new Bundle();
                // The same brands list is sent with every brand's click. The raw ArrayList cast
                // lets a list of HashMaps get past putParcelableArrayList's type check.
                bundle.putParcelableArrayList("arrayList", (ArrayList) brands);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    /**
     * brand is the clickable name and slogan block; product_list is the horizontal product strip.
     */
    class ViewHolder {
        private ImageView background_url;
        private LinearLayout brand;
        private TextView name;
        private TextView slogan;
        private RecyclerView product_list;
    }
}
