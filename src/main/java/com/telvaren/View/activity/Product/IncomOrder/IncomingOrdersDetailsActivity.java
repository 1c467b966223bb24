/*
 * onCreate looks up the views, then getOrder posts the order code to the order list endpoint. Its
 * callback parses the reply with IncomingOrdersActivity.getList and either hands the first order
 * to ShowMsg or swaps in the not-found layout. ShowMsg fills the status, times and totals, then
 * rebuilds the product rows from the order's nested user_order_in_detail list, one inflated item
 * per product.
 */
package com.telvaren.View.activity.Product.IncomOrder;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.telvaren.Controller.MyApplication;
import com.telvaren.Model.Utils.SharedPreferencesUtil;
import com.telvaren.Model.Utils.Xutils;
import com.telvaren.R;
import com.telvaren.View.activity.StockRemoval.Gifts.GitfsOrderDetails;
import com.telvaren.base.BaseActivity;
import com.lixue.aibei.autolayoutlib.AutoLinearLayout;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows one incoming (purchase) order. The order code comes in the "id" extra and is looked up
 * with the same list request the order search uses; only the first order found is shown.
 */
public class IncomingOrdersDetailsActivity extends BaseActivity {
    private ImageView IncomOrderDetailBack;
    private TextView Status, OrderNum, StartTime, PayTime, TotalPrices, TotalIcons;
    private AutoLinearLayout ProductLayout, DetailLayout, NullLayout;
    private TextView NullText;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_incoming_orders_detail);
        // Views must be found before getOrder, because its callback writes into them.
        InitView();
        getOrder(getIntent().getStringExtra("id"));
        IncomOrderDetailBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void getOrder(String orderCode) {
        SharedPreferencesUtil shared = new SharedPreferencesUtil(this, "config");
        String url = MyApplication.PORT + "/appinlet/OrderIn/lists";
        HashMap<String, Object> map = new HashMap<>();
        map.put("uid", shared.getString("uid"));
        map.put("loginId", shared.getString("loginId"));
        map.put("listType", "0");
        map.put("page", "1");
        map.put("orderCode", orderCode);
        Xutils.getInstance().post(this, url, map, true, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                try {
                    // As in the order search, an info text of five characters or fewer, such as
                    // "[]", means no order was found.
                    String info = new JSONObject(result).getString("info");
                    // Each order map holds its fields as objects, with a List of maps for its
                    // products under user_order_in_detail, as the cast in ShowMsg requires.
                    List<HashMap<String, Object>> list = IncomingOrdersActivity.getList(result);
                    // Both tests must pass. For example, an info of "[]" has length 2 and shows
                    // the not-found text even if getList returned rows.
                    if (info.length() > 5 && list.size() > 0) {
                        DetailLayout.setVisibility(View.VISIBLE);
                        NullLayout.setVisibility(View.GONE);
                        ShowMsg(list.get(0));
                    } else {
                        DetailLayout.setVisibility(View.GONE);
                        NullLayout.setVisibility(View.VISIBLE);
                        NullText.setText("未搜索到该订单");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    DetailLayout.setVisibility(View.GONE);
                    NullLayout.setVisibility(View.VISIBLE);
                    NullText.setText("未搜索到该订单");
                }
            }
        });
    }

    /**
     * Times are unix seconds; a pay_time of "0" means the order is not paid, so it is hidden.
     */
    private void ShowMsg(HashMap<String, Object> order) {
        // A pay_status other than "0" or "1" leaves the status text as the layout set it.
        // equalsIgnoreCase acts as a plain comparison here, since the values are digits.
        if (order.get("pay_status").toString().equalsIgnoreCase("0")) {
            Status.setText("未支付");
        } else if (order.get("pay_status").toString().equalsIgnoreCase("1")) {
            Status.setText("交易成功");
        }
        OrderNum.setText("订单编号：" + order.get("order_code"));
        // add_time goes through the gift order screen's helper, which turns seconds into the full
        // Chinese date-time pattern.
        StartTime.setText("下单时间：" + GitfsOrderDetails.getDateStringByTimeSTamp(Long.valueOf(order.get("add_time").toString()), "yyyy年MM月dd日 HH:mm:ss"));
        if (order.get("pay_time").toString().equalsIgnoreCase("0")) {
            PayTime.setVisibility(View.GONE);
        } else {
            // Visibility is set back explicitly, so showing an order with a pay time always
            // reveals the row.
            PayTime.setVisibility(View.VISIBLE);
            PayTime.setText("支付时间：" + GitfsOrderDetails.getDateStringByTimeSTamp(Long.valueOf(order.get("pay_time").toString()), "yyyy年MM月dd日 HH:mm:ss"));
        }
        // Totals are shown as the server sent them, with no rounding or number formatting.
        TotalPrices.setText("订单金额：￥" + order.get("total_prices"));
        TotalIcons.setText("聚米币：" + order.get("total_icons") + "枚");
        // Clearing first keeps rows from piling up if ShowMsg runs again on this screen.
        ProductLayout.removeAllViews();
        List<HashMap<String, Object>> goods = (List<HashMap<String, Object>>) order.get("user_order_in_detail");
        for (HashMap<String, Object> good : goods) {
            // With a null parent, the item root's layout params from XML are dropped and the row
            // takes the defaults of ProductLayout.
            View view = LayoutInflater.from(this).inflate(R.layout.item_incoming_order_detail, null);
            ImageView GoodImg = view.findViewById(R.id.GoodImg);
            TextView GoodName = view.findViewById(R.id.GoodName);
            TextView GoodStyle = view.findViewById(R.id.GoodStyle);
            TextView GoodNum = view.findViewById(R.id.GoodNum);
            TextView GoodPrice = view.findViewById(R.id.GoodPrice);
            // Each product image is center-cropped; when it fails to load, bg_brand is shown
            // instead.
            Glide.with(this).load(good.get("list_img").toString())
                    .apply(RequestOptions.centerCropTransform().centerCrop().error(R.drawable.bg_brand))
                    .into(GoodImg);
            GoodName.setText(good.get("good_name").toString());
            GoodStyle.setText(good.get("attributes_desc").toString());
            // Count and unit are joined with nothing between them, e.g. numbers 2 and out_unit "盒"
            // give "数量：2盒".
            GoodNum.setText("数量：" + good.get("numbers") + good.get("out_unit"));
            GoodPrice.setText("￥" + good.get("price"));
            ProductLayout.addView(view);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key only finishes, as the back image does, and skips the default handling
            // in super.
            finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void InitView() {
        IncomOrderDetailBack = findViewById(R.id.IncomOrderDetailBack);
        Status = findViewById(R.id.Status);
        OrderNum = findViewById(R.id.OrderNum);
        StartTime = findViewById(R.id.StartTime);
        PayTime = findViewById(R.id.PayTime);
        TotalPrices = findViewById(R.id.TotalPrices);
        TotalIcons = findViewById(R.id.TotalIcons);
        ProductLayout = findViewById(R.id.ProductLayout);
        DetailLayout = findViewById(R.id.DetailLayout);
        NullLayout = findViewById(R.id.NullLayout);
        NullText = findViewById(R.id.NullText);
    }
}
