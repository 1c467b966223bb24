/*
 * Builds one ListView row per order map, caching the row's views in a ViewHolder stored as the
 * view tag. Each bind writes the header texts, rebuilds the goods block from
 * "user_order_in_detail", derives an overdue flag while looping over the goods, and shows the
 * button bar only for unpaid orders. The cancel and pay listeners cast the context to the callback
 * interfaces when the button is clicked, not when the adapter is built. The pay callback receives
 * the order id, the coin total and the overdue flag worked out in that same bind.
 */
package com.telvaren.Model.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.telvaren.R;
import com.telvaren.View.activity.StockRemoval.Gifts.GitfsOrderDetails;

import java.util.HashMap;
import java.util.List;

/**
 * Order rows built by IncomingOrdersActivity.getList: code, status, time, the ordered goods and
 * the totals. Unpaid orders get cancel and pay buttons, which call back the host through
 * CancelOnclick and PayOnclick, so the context must implement both.
 */
public class IncomOrderAdapter extends BaseAdapter {
    private List<HashMap<String, Object>> list;
    private Context context;
    private LayoutInflater inflater;

    public IncomOrderAdapter(Context context, List<HashMap<String, Object>> list) {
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // Only a fresh row looks up its views; later binds reuse them through the tag.
            convertView = inflater.inflate(R.layout.item_incom_order, null);
            holder.OrderCode = (TextView) convertView.findViewById(R.id.OrderCode);
            holder.Status = (TextView) convertView.findViewById(R.id.Status);
            holder.AddTime = (TextView) convertView.findViewById(R.id.AddTime);
            holder.ProductLayout = (LinearLayout) convertView.findViewById(R.id.ProductLayout);
            holder.TotalPrices = (TextView) convertView.findViewById(R.id.TotalPrices);
            holder.TotalIcons = (TextView) convertView.findViewById(R.id.TotalIcons);
            holder.BtnLayout = (LinearLayout) convertView.findViewById(R.id.BtnLayout);
            holder.Cancel = (Button) convertView.findViewById(R.id.Cancel);
            holder.Pay = (Button) convertView.findViewById(R.id.Pay);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final HashMap<String, Object> map = list.get(position);
        holder.OrderCode.setText("订单编号：" + map.get("order_code"));
        // add_time must be a numeric timestamp string, because Long.valueOf throws
        // NumberFormatException on anything else. The pattern gives the year, month, day and time
        // down to seconds.
        holder.AddTime.setText("下单时间：" + GitfsOrderDetails.getDateStringByTimeSTamp(Long.valueOf(map.get("add_time").toString()), "yyyy年MM月dd日 HH:mm:ss"));
        holder.TotalPrices.setText("订单金额：￥" + map.get("total_prices"));
        holder.TotalIcons.setText("聚米币：" + map.get("total_icons") + "枚");

        // "0" marks an order whose goods are all still on sale; any good with another overdue
        // value makes the whole order invalid, which the host reports instead of paying.
        String overdue = "0";
        // A recycled row still holds the previous order's goods, so they are cleared before this
        // order's goods are added.
        holder.ProductLayout.removeAllViews();
        // This is an unchecked cast; the value must be a list of maps, and each good must hold
        // every key read below, because toString throws on a missing one.
        List<HashMap<String, Object>> goods = (List<HashMap<String, Object>>) map.get("user_order_in_detail");
        for (HashMap<String, Object> good : goods) {
            View view = inflater.inflate(R.layout.item_incoming_order_detail, null);
            ImageView GoodImg = (ImageView) view.findViewById(R.id.GoodImg);
            TextView GoodName = (TextView) view.findViewById(R.id.GoodName);
            TextView GoodStyle = (TextView) view.findViewById(R.id.GoodStyle);
            TextView GoodNum = (TextView) view.findViewById(R.id.GoodNum);
            TextView GoodPrice = (TextView) view.findViewById(R.id.GoodPrice);
            Glide.with(context).load(good.get("list_img").toString())
                    .apply(RequestOptions.centerCropTransform().centerCrop().error(R.drawable.bg_brand))
                    .into(GoodImg);
            GoodName.setText(good.get("good_name").toString());
            GoodStyle.setText(good.get("attributes_desc").toString());
            GoodNum.setText("数量：" + good.get("numbers") + good.get("out_unit"));
            GoodPrice.setText("￥" + good.get("price"));
            holder.ProductLayout.addView(view);
            // The flag only ever moves from "0" to "1". For example, goods with overdue values "0"
            // and "2" leave the order at "1".
            if (!good.get("overdue").toString().equalsIgnoreCase("0")) {
                overdue = "1";
            }
        }

        // pay_status "0" is unpaid and "1" is paid; only unpaid orders can be cancelled or paid.
        if (map.get("pay_status").toString().equalsIgnoreCase("0")) {
            holder.Status.setText("未支付");
            // Visibility is set in both branches because a recycled row may come from an order
            // with the other status.
            holder.BtnLayout.setVisibility(View.VISIBLE);
        } else {
            holder.Status.setText("交易成功");
            holder.BtnLayout.setVisibility(View.GONE);
        }
        // The value is copied into a final local so the anonymous pay listener can capture it.
        final String status = overdue;
        // Listeners are replaced on every bind, so the buttons of a recycled row always act on the
        // current map.
        holder.Cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((CancelOnclick) context).Cancel(v, map.get("order_id").toString());
            }
        });
        // total_icons is passed as text, just as it is shown in TotalIcons.
        holder.Pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((PayOnclick) context).Pay(v, map.get("order_id").toString(), map.get("total_icons").toString(), status);
            }
        });
        return convertView;
    }

    /**
     * Called with the order to cancel.
     */
    public interface CancelOnclick {
        void Cancel(View v, String order_id);
    }

    /**
     * Called with the order to pay. The last argument is "0" when every good of the order is
     * still on sale.
     */
    public interface PayOnclick {
        void Pay(View v, String order_id, String total_icons, String status);
    }

    /**
     * Holds the views found once when a row is inflated; the goods rows inside ProductLayout are
     * not cached here.
     */
    class ViewHolder {
        private TextView OrderCode;
        private TextView Status;
        private TextView AddTime;
        private LinearLayout ProductLayout;
        private TextView TotalPrices;
        private TextView TotalIcons;
        private LinearLayout BtnLayout;
        private Button Cancel;
        private Button Pay;
    }
}
