/*
 * Displays one outbound order from a string extra and lets the user look up tracking for each
 * parcel. onCreate turns the Msg extra into the map field through OutboundOrder.getMap and calls
 * ShowMsg, which fills the fixed views and inflates one row per tracking number. Each row's click
 * shows a loading dialog and calls traces, whose reply becomes a list of time and description rows
 * handed to LogistiaclActivity in a SerMap. The fields map and dialog are shared across these
 * steps: traces dismisses the dialog the row click just created, and ShowMsg reads every key it
 * needs from map.
 */
package com.telvaren.View.activity.StockRemoval.Orders;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.telvaren.Controller.MyApplication;
import com.telvaren.Model.SerMap;
import com.telvaren.Model.Utils.SharedPreferencesUtil;
import com.telvaren.Model.Utils.ToastUtils;
import com.telvaren.Model.Utils.Xutils;
import com.telvaren.R;
import com.telvaren.View.activity.Logistical.LogistiaclActivity;
import com.telvaren.View.activity.StockRemoval.Gifts.GitfsOrderDetails;
import com.telvaren.View.view.DialogUtils;
import com.telvaren.base.BaseActivity;
import com.lixue.aibei.autolayoutlib.AutoLinearLayout;
import com.lixue.aibei.autolayoutlib.AutoRelativeLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows one outbound order built from the "Msg" extra, the whole /appinlet/OrderOut/detail
 * reply. Tapping a tracking number queries /appinlet/traces and opens LogistiaclActivity with
 * the result. Gift orders (base_type "5") go to GitfsOrderDetails instead.
 */
public class OutBoundOrderDetails extends BaseActivity {
    private ImageView outOrderDeatilBack, ProductImg;
    private TextView Status, Name, Phone, Address, ProductName, ProductStyle, ProductSpec, ProductNum;
    private TextView Reasons, user_info, OrderNum, StartTime, Postage, PostageMoney, EndTime, return_remark;
    private AutoLinearLayout return_info, logistics, PostageNumLayout;
    /**
     * Order fields as strings keyed by the server's names; null when the screen was opened without
     * Msg.
     */
    private HashMap<String, String> map;
    /**
     * Loading dialog of the latest tracking query; each row click replaces it, and traces
     * dismisses whichever one is current when the reply arrives.
     */
    private Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_outbound_order_detail);
        InitView();
        Intent intent = getIntent();
        // Without Msg nothing is filled and the layout's defaults stay, though the back button
        // still works.
        if (intent.getStringExtra("Msg") != null) {
            map = OutboundOrder.getMap(intent.getStringExtra("Msg"));
            ShowMsg();
        }
        outOrderDeatilBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Fills the views from map. Times are unix seconds; a deal_check_time of "0" means the order
     * has not been reviewed, so the review block is hidden.
     */
    private void ShowMsg() {
        // Status codes 0 to 4 map to labels; any other number leaves the Status view as laid out.
        switch (Integer.valueOf(map.get("status"))) {
            case 0:
                Status.setText("未处理");
                break;
            case 1:
                Status.setText("已审核");
                break;
            case 2:
                Status.setText("未通过");
                break;
            case 3:
                Status.setText("已发货");
                break;
            case 4:
                Status.setText("已退单");
                break;
        }
        Name.setText(map.get("consignee_name"));
        Phone.setText("手机号：" + map.get("consignee_phone"));
        Address.setText("收货地址：" + map.get("take_address"));
        // A missing or failed image falls back to bg_brand through error.
        Glide.with(this).load(map.get("list_img"))
                .apply(RequestOptions.centerCropTransform().centerCrop().error(R.drawable.bg_brand))
                .into(ProductImg);
        ProductName.setText(map.get("good_name"));
        ProductStyle.setText(map.get("attributes_desc"));
        ProductSpec.setText("规格：" + map.get("specification_desc"));
        ProductNum.setText("出库数量：" + map.get("out_numbers") + map.get("out_unit"));
        // The three remark fields follow one rule: text that is blank after trimming shows "无"
        // instead.
        if (!map.get("code_refer").trim().equalsIgnoreCase("")) {
            Reasons.setText("客服备注：" + map.get("code_refer"));
        } else {
            Reasons.setText("客服备注：无");
        }
        if (!map.get("user_info").trim().equalsIgnoreCase("")) {
            user_info.setText("备注：" + map.get("user_info"));
        } else {
            user_info.setText("备注：无");
        }
        if (!map.get("deal_check_info").trim().equalsIgnoreCase("")) {
            return_remark.setText("审核说明：" + map.get("deal_check_info"));
        } else {
            return_remark.setText("审核说明：无");
        }
        Postage.setText("配送快递：" + map.get("postage_express_name"));
        // The same markers as on SaleOrderActivity: "-1" is taken at review, "0" is free.
        String money = map.get("postage_money");
        if (money.equalsIgnoreCase("-1")) {
            PostageMoney.setText("邮费：审核时扣除");
        } else if (Double.valueOf(money) == 0) {
            PostageMoney.setText("邮费：无邮费");
        } else {
            PostageMoney.setText("邮费：￥" + money + "（" + map.get("postage_icon") + "枚聚米币）");
        }
        OrderNum.setText("订单编号：" + map.get("order_code"));
        // Formatting is handed to GitfsOrderDetails.getDateStringByTimeSTamp with a pattern giving
        // year, month, day and time to the second.
        StartTime.setText("下单时间：" + GitfsOrderDetails.getDateStringByTimeSTamp(Long.valueOf(map.get("add_time")), "yyyy年MM月dd日 HH:mm:ss"));
        if (map.get("deal_check_time").equalsIgnoreCase("0")) {
            return_info.setVisibility(View.GONE);
        } else {
            return_info.setVisibility(View.VISIBLE);
            EndTime.setText("审核时间：" + GitfsOrderDetails.getDateStringByTimeSTamp(Long.valueOf(map.get("deal_check_time")), "yyyy年MM月dd日 HH:mm:ss"));
        }
        // An empty string means no parcel has been sent yet; otherwise it is a JSON array of
        // tracking numbers, one row each.
        logistics.setVisibility(View.GONE);
        if (!map.get("express_numbers").equalsIgnoreCase("")) {
            try {
                // A value that is not a JSON array is only logged and an empty array adds no rows;
                // either way the tracking block stays hidden.
                final JSONArray jsonArray = new JSONArray(map.get("express_numbers"));
                if (jsonArray.length() > 0) {
                    logistics.setVisibility(View.VISIBLE);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // Rows are appended to PostageNumLayout without clearing it; ShowMsg runs
                        // once, from onCreate.
                        View view = LayoutInflater.from(this).inflate(R.layout.item_postage_num, null);
                        TextView Postage_num = view.findViewById(R.id.postage_num);
                        TextView Num = view.findViewById(R.id.Num);
                        AutoRelativeLayout see_logis = view.findViewById(R.id.see_logistical);
                        // A single parcel gets a plain label; with several the labels are numbered
                        // from 1, e.g. the second reads "快递单号2:".
                        if (jsonArray.length() == 1) {
                            Num.setText("快递单号：");
                        } else {
                            Num.setText("快递单号" + (i + 1) + ":");
                        }
                        // Held in a final local, so each row's listener keeps its own tracking
                        // number.
                        final String number = jsonArray.get(i).toString();
                        Postage_num.setText(number);
                        see_logis.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // A new dialog is made per tap and kept in the field so that
                                // traces can dismiss it when the reply arrives.
                                dialog = DialogUtils.createLoadingDialog(OutBoundOrderDetails.this, "数据加载中...");
                                dialog.show();
                                // The courier name comes from the order, so every row of one order
                                // is queried with the same company.
                                traces(number, map.get("postage_express_name"));
                            }
                        });
                        PostageNumLayout.addView(view);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sends uid and loginId from the "config" preferences, the courier name, the tracking number
     * and the base_type extra.
     */
    private void traces(final String expressNumber, final String name) {
        SharedPreferencesUtil sh = new SharedPreferencesUtil(this, "config");
        String url = MyApplication.PORT + "/appinlet/traces";
        HashMap<String, Object> params = new HashMap<>();
        params.put("uid", sh.getString("uid"));
        params.put("loginId", sh.getString("loginId"));
        params.put("postage_express_name", name);
        params.put("express_number", expressNumber);
        // base_type comes from the starting intent, separately from Msg; if the caller did not set
        // it the parameter is null.
        params.put("base_type", getIntent().getStringExtra("base_type"));
        Xutils.getInstance().post(this, url, params, true, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                // Dismissed first, so the dialog also closes on a reply that then fails to parse.
                dialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    List<HashMap<String, String>> list = new ArrayList<>();
                    // Any status other than "1" leaves list empty and falls through to the
                    // no-tracking toast, just like a status 1 reply with no entries.
                    if (jsonObject.getString("status").equals("1")) {
                        // data is reparsed into an array of objects with time and desc; one
                        // missing key abandons the whole list without a toast.
                        JSONArray jsonArray = new JSONArray(jsonObject.getString("data"));
                        for (int i = 0; i < jsonArray.length(); i++) {
                            HashMap<String, String> row = new HashMap<>();
                            row.put("time", jsonArray.getJSONObject(i).getString("time"));
                            row.put("desc", jsonArray.getJSONObject(i).getString("desc"));
                            list.add(row);
                        }
                    }
                    if (list.size() > 0) {
                        Intent intent = new Intent();
                        intent.setClass(OutBoundOrderDetails.this, LogistiaclActivity.class);
                        // The rows travel as a serialized SerMap under "KEY", with the courier
                        // name and tracking number as plain extras.
                        SerMap serMap = new SerMap();
                        serMap.setMap(list);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("KEY", serMap);
                        intent.putExtras(bundle);
                        intent.putExtra("postage_express_name", name);
                        intent.putExtra("express_number", expressNumber);
                        startActivity(intent);
                    } else {
                        ToastUtils.showLongToast(OutBoundOrderDetails.this, "未查询到物流信息，请耐心等待！");
                    }
                } catch (JSONException e) {
                    // Only logged; the dialog is already closed, so the screen returns to idle
                    // with no message.
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Must run before ShowMsg, which writes into every view found here.
     */
    private void InitView() {
        outOrderDeatilBack = findViewById(R.id.outOrderDeatilBack);
        Status = findViewById(R.id.Status);
        Name = findViewById(R.id.Name);
        Phone = findViewById(R.id.Phone);
        Address = findViewById(R.id.Address);
        ProductImg = findViewById(R.id.ProductImg);
        ProductName = findViewById(R.id.ProductName);
        ProductStyle = findViewById(R.id.ProductStyle);
        ProductSpec = findViewById(R.id.ProductSpec);
        ProductNum = findViewById(R.id.ProductNum);
        Reasons = findViewById(R.id.Reasons);
        user_info = findViewById(R.id.user_info);
        OrderNum = findViewById(R.id.OrderNum);
        StartTime = findViewById(R.id.StartTime);
        Postage = findViewById(R.id.Postage);
        PostageMoney = findViewById(R.id.PostageMoney);
        return_info = findViewById(R.id.return_info);
        EndTime = findViewById(R.id.EndTime);
        return_remark = findViewById(R.id.return_remark);
        logistics = findViewById(R.id.logistics);
        PostageNumLayout = findViewById(R.id.PostageNumLayout);
    }
}
