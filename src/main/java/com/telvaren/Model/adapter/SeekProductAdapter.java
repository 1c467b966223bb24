/*
 * Shows Product groups in a ListView and fills each row from the first entry of the product's
 * getProducts list: image, name, description and specification. A brand header is shown on the
 * first row and wherever the brand type differs from the row before, which gives a sectioned look
 * when the list is grouped by brand. The price area is shown or hidden according to the Ishow mode
 * and, in the mode that lists specific items, the ids in showIds. A static helper resizes a
 * ListView to the summed height of all its rows.
 */
package com.telvaren.Model.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.telvaren.Model.entity.Product;
import com.telvaren.R;
import com.lixue.aibei.autolayoutlib.AutoRelativeLayout;

import java.text.DecimalFormat;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class SeekProductAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<Product> list;
    private JSONArray showIds;
    private Context context;
    private boolean isShow;
    private String Ishow;

    /**
     * showIds is read only when Ishow is neither "0" nor "2". Ishow must be non-null, because
     * getView calls equals on it.
     */
    public SeekProductAdapter(Context context, List<Product> list, JSONArray showIds, String Ishow) {
        this.list = list;
        this.context = context;
        this.showIds = showIds;
        this.Ishow = Ishow;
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
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_seek_product, null);
            holder.Name = (TextView) convertView.findViewById(R.id.Name);
            holder.iv_pd = (ImageView) convertView.findViewById(R.id.iv_pd);
            holder.ProductName = (TextView) convertView.findViewById(R.id.ProductName);
            holder.tv_product_value = (TextView) convertView.findViewById(R.id.tv_product_value);
            holder.tv_product_content = (TextView) convertView.findViewById(R.id.tv_product_content);
            holder.rl = (AutoRelativeLayout) convertView.findViewById(R.id.rl);
            holder.pro_specification = (TextView) convertView.findViewById(R.id.pro_specification);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Product product = list.get(position);
        // Every branch sets the header's visibility, so a recycled row never keeps a stale header.
        // For brand types A, A, B, headers show on rows 0 and 2 only.
        if (position != 0) {
            if (!list.get(position - 1).getBrand_type().equalsIgnoreCase(product.getBrand_type()))
                holder.Name.setVisibility(View.VISIBLE);
            else
                holder.Name.setVisibility(View.GONE);
        } else if (position == 0)
            holder.Name.setVisibility(View.VISIBLE);

        holder.Name.setText(product.getBrand_name());//name
        RequestOptions myOptions = new RequestOptions()
                .centerCrop()
                .placeholder(R.drawable.bg_brand)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        // Only the first entry of getProducts is shown, so every Product needs at least one entry,
        // or get(0) throws.
        Glide.with(context)
                .load(product.getProducts().get(0).getProduct_img())
                .apply(myOptions)
                .into(holder.iv_pd);
        holder.ProductName.setText(product.getProducts().get(0).getName());//name
        holder.tv_product_content.setText(product.getProducts().get(0).getName_describe());//content
        holder.pro_specification.setText(product.getProducts().get(0).getPro_specification());


        /**
         * Ishow判断是否显示价格
         0:隐藏价格——不显示
         2:全部显示有价格的——显示
         其他:显示指定价格——根据showIds这个参数判断是否显示
         */

        if (Ishow.equals("0")) {
            //全部隐藏
            holder.rl.setVisibility(View.GONE);
        } else if (Ishow.equals("2")) {
            holder.rl.setVisibility(View.VISIBLE);
            // Always prints two decimals and drops a zero integer part: 5 gives "5.00", 12.3 gives
            // "12.30" and 0.5 gives ".50". Double.valueOf throws if the price text is not a
            // number.
            DecimalFormat df2 = new DecimalFormat("#############.00");//格式化小数，不足的补0
            double v = Double.valueOf(product.getProducts().get(0).getPrice());
            String filesize = df2.format(v);//返回的是String类型
            holder.tv_product_value.setText(filesize);
        } else {
            // The price area starts hidden and is shown only if the first entry's product id
            // equals some element of showIds. An empty showIds leaves it hidden.
            holder.rl.setVisibility(View.GONE);
            for (int j = 0; j < showIds.length(); j++) {
                try {
                    if (product.getProducts().get(0).getProduct_id().equals(showIds.get(j))) {
                        holder.rl.setVisibility(View.VISIBLE);
                        DecimalFormat df2 = new DecimalFormat("#############.00");//格式化小数，不足的补0
                        double v = Double.valueOf(product.getProducts().get(0).getPrice());
                        String filesize = df2.format(v);//返回的是String类型
                        holder.tv_product_value.setText(filesize);
                    }
                } catch (JSONException e) {
                    // A JSONException here is printed and the loop moves on to the next id.
                    e.printStackTrace();
                }
            }
        }
        return convertView;
    }

    /**
     * Caches the seven views of one row so that a recycled row can be refilled without lookups.
     */
    class ViewHolder {
        private TextView Name;
        private ImageView iv_pd;
        private TextView ProductName;
        private TextView tv_product_value;
        private TextView tv_product_content;
        private AutoRelativeLayout rl;
        private TextView pro_specification;
    }


    /**
     * Sets the ListView's height to the sum of every row's measured height plus the dividers
     * between them. For example, three rows of 100 px with 2 px dividers give 300 + 2 × 2 = 304.
     * Null views or adapters end the call with no change.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        if (listView == null) {
            return;
        }
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }

        int totalHeight = 0;
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
            // Passing null as convertView makes the adapter build a fresh row for each position
            // just to measure it.
            View listItem = listAdapter.getView(i, null, listView);
            // Both measure specs of 0 mean UNSPECIFIED, so each row reports the height it wants
            // with no limit from the parent.
            listItem.measure(0, 0); // 计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        listView.setLayoutParams(params);
    }



}
