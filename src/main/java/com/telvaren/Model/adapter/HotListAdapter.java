/*
 * Lists products with their name, description, specification and image, and shows a price block
 * only when the user is logged in and the show setting allows it. A show setting of "0" hides
 * every price. "1" shows prices only for products whose id appears as a whole entry in showIds,
 * which containsId checks. Any other value shows all prices. Rows are recycled through the tag
 * holder filled by ButterKnife, and tapping a row opens the product details screen.
 */
package com.telvaren.Model.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.telvaren.Model.entity.Product;
import com.telvaren.R;
import com.telvaren.View.activity.Product.ProductDetailsActivity;
import com.telvaren.View.view.RoundImageView;
import com.lixue.aibei.autolayoutlib.AutoLinearLayout;
import com.lixue.aibei.autolayoutlib.AutoRelativeLayout;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class HotListAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<Product.ProductsBean> list = new ArrayList<>();
    /**
     * isShow selects the price rule and showIds holds the ids that are priced under rule "1"; both
     * are read only when islogain is true.
     */
    private String isShow, showIds;
    private boolean islogain;

    public HotListAdapter(Context context, List<Product.ProductsBean> list, String isShow, String showIds, boolean islogain) {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
        this.isShow = isShow;
        this.showIds = showIds;
        this.islogain = islogain;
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
        ViewHolder viewHolder;
        if (convertView != null) {
            viewHolder = (ViewHolder) convertView.getTag();
        } else {
            convertView = inflater.inflate(R.layout.item_brand1, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }
        //设置内容
        viewHolder.tv_name.setText(list.get(position).getName());

        viewHolder.tv_content.setText(list.get(position).getName_describe());
        viewHolder.pro_specification.setText(list.get(position).getPro_specification());
        //根据登录状态和显示设置判断是否显示价格
        if (islogain) {
            // Every branch sets the price block's visibility, so a recycled row never keeps the
            // previous product's choice; isShow must not be null here.
            if (isShow.equals("0")) {

                viewHolder.rl.setVisibility(View.GONE);
            } else if (isShow.equals("1")) {
                // The id must appear in showIds as a whole entry, not as part of a longer id.
                // getProduct_id must not return null.
                if (containsId(showIds, list.get(position).getProduct_id())) {
                    viewHolder.rl.setVisibility(View.VISIBLE);
                    // The pattern keeps exactly two decimals and forces no integer digit, so 12
                    // shows as "12.00" and 0.5 as ".50".
                    DecimalFormat df = new DecimalFormat("#############.00");
                    viewHolder.tv_value.setText("" + df.format(Double.valueOf(list.get(position).getPrice())));
                } else {
                    viewHolder.rl.setVisibility(View.GONE);
                }
            } else {
                viewHolder.rl.setVisibility(View.VISIBLE);
                DecimalFormat df = new DecimalFormat("#############.00");
                viewHolder.tv_value.setText("" + df.format(Double.valueOf(list.get(position).getPrice())));
            }
        } else {
            viewHolder.rl.setVisibility(View.GONE);
        }


        RequestOptions options = new RequestOptions()
                .centerCrop()
                .placeholder(R.drawable.bg_brand)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        // The placeholder shows while loading, and the ALL strategy caches both the source data
        // and the transformed image on disk.
        Glide.with(context).load(list.get(position).getProduct_img()).apply(options).into(viewHolder.iv);

        //跳转产品详情
        viewHolder.proudct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("Type", "1");
                // The id is read from the list when the row is tapped, not when it is bound, so it
                // follows whatever entry is at this position at that moment.
                intent.putExtra("Id", list.get(position).getProduct_id());
                intent.setClass(context, ProductDetailsActivity.class);
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    /**
     * Finds id in ids as a whole token: a match counts only if the characters on both sides are
     * not letters or digits. For ids "12,123" and id "123", the hit at 0 fails because the next
     * character is '2'. The hit at 3 passes, since ',' comes before it and the string ends after
     * it.
     */
    private static boolean containsId(String ids, String id) {
        int i = ids.indexOf(id);
        while (i >= 0) {
            int end = i + id.length();
            boolean startOk = i == 0 || !Character.isLetterOrDigit(ids.charAt(i - 1));
            boolean endOk = end == ids.length() || !Character.isLetterOrDigit(ids.charAt(end));
            if (startOk && endOk) {
                return true;
            }
            // For an empty id, indexOf keeps returning positions up to the length of ids, so
            // without this stop the loop would never end.
            if (i >= ids.length()) {
                break;
            }
            i = ids.indexOf(id, i + 1);
        }
        return false;
    }

    static class ViewHolder {
        @BindView(R.id.iv_pd)
        RoundImageView iv;
        @BindView(R.id.tv_product_name)
        TextView tv_name;
        @BindView(R.id.tv_product_content)
        TextView tv_content;
        @BindView(R.id.tv_product_value)
        TextView tv_value;
        @BindView(R.id.tv_product_price)
        TextView tv_price;
        @BindView(R.id.proudct)
        AutoLinearLayout proudct;
        @BindView(R.id.rl)
        AutoRelativeLayout rl;
        @BindView(R.id.pro_specification)
        TextView pro_specification;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
