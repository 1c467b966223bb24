/*
 * Shows one gift outbound order passed in as the "Msg" intent extra, and lets the user look up
 * courier tracking for each of its express numbers. onCreate binds the views through InitView,
 * then getDetails turns the extra into a string map with OutboundOrder.getMap, and ShowMsg fills
 * the views from that map. ShowMsg also builds the gift list adapter and inflates one row per
 * express number. Tapping a row's tracking button shows a loading dialog held in the dialog field
 * and calls traces. traces posts the courier name and number to the server, then either opens
 * LogistiaclActivity with the parsed trace entries or dismisses the dialog and shows a toast.
 */
package com.telvaren.View.activity.StockRemoval.Gifts;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.telvaren.Controller.MyApplication;
import com.telvaren.Model.SerMap;
import com.telvaren.Model.Utils.SharedPreferencesUtil;
import com.telvaren.Model.Utils.ToastUtils;
import com.telvaren.Model.Utils.Xutils;
import com.telvaren.Model.adapter.ComplimentaryAdapter;
import com.telvaren.R;
import com.telvaren.View.activity.Logistical.LogistiaclActivity;
import com.telvaren.View.activity.StockRemoval.Orders.OutboundOrder;
import com.telvaren.View.view.DialogUtils;
import com.telvaren.base.BaseActivity;
import com.lixue.aibei.autolayoutlib.AutoLinearLayout;
import com.lixue.aibei.autolayoutlib.AutoRelativeLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GitfsOrderDetails extends BaseActivity {
    private ImageView outOrderDeatilBack;
    private TextView Status, Name, Phone, Address, ProductName, ProductStyle, ProductPrice, Reasons, OrderNum, StartTime, Postage, EndTime, Time, user_info;
    private AutoLinearLayout Reason, user_infos, PostageNumLayout, logistics;
    private List<HashMap<String, String>> list = new ArrayList<>();
    /**
     * Order detail map set by getDetails; ShowMsg and the tracking click handlers both read it, so
     * it must be filled before ShowMsg runs.
     */
    private HashMap<String, String> map;
    private AutoLinearLayout return_info;
    private ListView GitsListview;
    private TextView return_remark;
    private Dialog dialog;
    private ArrayList<String> info = new ArrayList<String>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_outgifts_detail_order);
        InitView();
        Intent intent = getIntent();
        // Without a "Msg" extra no detail is loaded, and the views keep whatever the layout gives
        // them.
        if (intent.getStringExtra("Msg")!=null){
            getDetails(intent.getStringExtra("Msg"));
        }
        outOrderDeatilBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


    }
    private void ShowMsg() {
        // The status string must parse as an integer, or Integer.valueOf throws
        // NumberFormatException; codes 0 to 4 pick a label, and any other number leaves the Status
        // text unchanged.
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
        // Because of trim, a remark of only spaces counts as empty and the placeholder "无" is
        // shown instead; the same rule applies to user_info and deal_check_info below.
        if (!map.get("code_refer").trim().equalsIgnoreCase("")) {
            Reasons.setText(map.get("code_refer"));
        } else {
            Reasons.setText("无");
        }
        if (!map.get("user_info").trim().equalsIgnoreCase("")) {
            user_info.setText(map.get("user_info"));
        } else {
            user_info.setText("无");
        }
        if (!map.get("deal_check_info").trim().equalsIgnoreCase("")) {
            return_remark.setText(map.get("deal_check_info"));
        } else {
            return_remark.setText("无");
        }
        ProductName.setText(map.get("good_name"));
        // Only a null attributes_desc falls back to the default style label; an empty string is
        // shown as it is.
        if (map.get("attributes_desc")!=null){
            ProductStyle.setText(map.get("attributes_desc"));
        }else {
            ProductStyle.setText("属性：常规");
        }
        ProductPrice.setText("参与次数："+map.get("activity_numbers")+"次");
        // git_add_time and add_time hold whole seconds as strings, and Long.valueOf throws
        // NumberFormatException on anything else; for example "60" becomes 60000 ms inside
        // getDateStringByTimeSTamp.
        Time.setText("赠品生成时间："+ getDateStringByTimeSTamp(Long.valueOf(map.get("git_add_time").toString()), "yyyy年MM月dd日 HH:mm:ss"));
        Postage.setText(map.get("postage_express_name"));
        OrderNum.setText(map.get("order_code"));
        String time_1 = getDateStringByTimeSTamp(Long.valueOf(map.get("add_time").toString()), "yyyy年MM月dd日 HH:mm:ss");
        StartTime.setText(time_1);
        // A deal_check_time of exactly "0" means there is no review yet, so the review block is
        // hidden; any other value is formatted as the review time.
        if (map.get("deal_check_time").toString().equalsIgnoreCase("0")){
            return_info.setVisibility(View.GONE);
        }else {
            return_info.setVisibility(View.VISIBLE);
            String time = getDateStringByTimeSTamp(Long.valueOf(map.get("deal_check_time").toString()), "yyyy年MM月dd日 HH:mm:ss");
            EndTime.setText(time);
        }


        List<HashMap<String, String>> gist_List = new ArrayList<>();
        try {
            // gits must hold a JSON array of gift objects, and each object needs all five keys
            // read below; a missing key throws JSONException, which ends the loop, and the list
            // keeps only the entries parsed before it.
            JSONArray jsonObject = new JSONArray(map.get("gits"));
            String gist = "";
            for (int i = 0; i < jsonObject.length(); i++) {
                JSONObject object = new JSONObject(jsonObject.get(i).toString());
                HashMap<String, String> gist_maps = new HashMap<String, String>();
                gist = gist + object.getString("product_name") + object.getString("out_numbers") + object.getString("out_unit") + "+";
                gist_maps.put("product_name", object.getString("product_name"));
                gist_maps.put("attributes_desc", object.getString("attributes_desc"));
                gist_maps.put("out_numbers", object.getString("out_numbers"));
                gist_maps.put("out_unit", object.getString("out_unit"));
                gist_maps.put("specification_desc", object.getString("specification_desc"));
                gist_List.add(gist_maps);


            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The adapter is set even after a parse failure, so a partly parsed list still shows; the
        // height helper then sizes the ListView so every row is visible at once.
        ComplimentaryAdapter adapter = new ComplimentaryAdapter(this,gist_List);
        GitsListview.setAdapter(adapter);
        setListViewHeightBasedOnChildren(GitsListview);
        // express_numbers holds a JSON array of tracking numbers; an empty string skips this whole
        // section, and the logistics block keeps its layout visibility.
        if (!map.get("express_numbers").equalsIgnoreCase("")) {

            try {
                final JSONArray jsonArray = new JSONArray(map.get("express_numbers"));

                if (jsonArray.length()==0){
                    logistics.setVisibility(View.GONE);
                }else {
                    logistics.setVisibility(View.VISIBLE);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        LayoutInflater inflater = LayoutInflater.from(GitfsOrderDetails.this);
                        View view = inflater.inflate(R.layout.item_postage_num, null);
                        TextView Postage_num = view.findViewById(R.id.postage_num);
                        final TextView Num = view.findViewById(R.id.Num);
                        final AutoRelativeLayout see_logis = view.findViewById(R.id.see_logistical);
                        // The anonymous click listener can only capture an effectively final copy
                        // of the loop index, so each row keeps its own index here.
                        final int finalI = i;
                        // With a single number the label carries no index; with three numbers the
                        // rows read "快递单号1:", "快递单号2:" and "快递单号3:".
                        if (jsonArray.length() > 0) {
                            if (jsonArray.length() == 1) {
                                Num.setText("快递单号：");
                            } else {
                                Num.setText("快递单号" + (finalI + 1) + ":");
                            }
                            Postage_num.setText(jsonArray.get(i).toString());

                        }

                        see_logis.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try {
                                    final int finaI1 = finalI;
                                    // Kept in a field so the traces callback can dismiss it on
                                    // every answer.
                                    dialog = DialogUtils.createLoadingDialog(GitfsOrderDetails.this, "数据加载中...");
                                    dialog.show();
                                    traces(jsonArray.get(finaI1)+"", map.get("postage_express_name"));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        // Rows are appended without clearing PostageNumLayout, so the layout holds
                        // one set of rows only if ShowMsg runs once for this activity.
                        PostageNumLayout.addView(view);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }


    private void getDetails(String message) {
        // The parsed map replaces the field only when it is non-null; ShowMsg runs either way and
        // reads whatever map holds at that point.
        HashMap<String, String> mapss = OutboundOrder.getMap(message);
        if (mapss != null) {
            map = mapss;

        }
        ShowMsg();
    }

    //初始化布局
    private void InitView() {
        return_remark = findViewById(R.id.return_remark);
        return_info = findViewById(R.id.return_info);
        logistics = findViewById(R.id.logistics);
        //订单详情返回
        outOrderDeatilBack =  findViewById(R.id.outOrderDeatilBack);
        //订单状态
        Status = findViewById(R.id.Status);
        //订单详情收货人姓名
        Name = findViewById(R.id.Name);
        //订单详情联系电话
        Phone =  findViewById(R.id.Phone);
        //订单详情收货地址
        Address =  findViewById(R.id.Address);
        //订单详情商品名称
        ProductName =  findViewById(R.id.ProductName);
        //订单详情商品款式
        ProductStyle =  findViewById(R.id.ProductStyle);
        //订单详情参与次数
        ProductPrice =  findViewById(R.id.ProductPrice);
        //订单详情备注
        Reasons =  findViewById(R.id.Reasons);
        //订单详情订单编号
        OrderNum = findViewById(R.id.OrderNum);
        //订单详情下单时间
        StartTime =  findViewById(R.id.StartTime);
        //订单详情配送快递
        Postage =  findViewById(R.id.Postage);
        //订单详情审核时间
        EndTime = findViewById(R.id.EndTime);
        user_info =findViewById(R.id.user_info);
        Reason = findViewById(R.id.Reason);
        user_infos =  findViewById(R.id.user_infos);
        PostageNumLayout =  findViewById(R.id.PostageNumLayout);
        Time =findViewById(R.id.Time);
        GitsListview = findViewById(R.id.GitsListview);
    }

    public static String getDateStringByTimeSTamp(Long timestamp, String dataFormat) {
        // The timestamp is in seconds and Date takes milliseconds, so 1 becomes 1000 ms; the
        // format uses the device's default locale and time zone.
        Date date = new Date(timestamp * 1000);
        return new SimpleDateFormat(dataFormat).format(date);
    }

    //计算listview的高度
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        // Without a list or an adapter the height is left unchanged.
        if (listView == null) return;
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }

        int totalHeight = 0;
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
            // Each row is built fresh and measured with zero specs, which is
            // MeasureSpec.UNSPECIFIED, so every row reports its natural height.
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(0, 0); // 计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // n rows have n − 1 dividers: three rows of 50 px with 2 px dividers give 150 + 4 = 154
        // px; with no rows, Math.max keeps the divider term at 0.
        params.height = totalHeight + (listView.getDividerHeight() * Math.max(0, listAdapter.getCount() - 1));
        listView.setLayoutParams(params);
    }

    /**
     * Sends uid and loginId from the "config" preferences, plus base_type from this activity's
     * intent; the local map and list hide the fields of the same names.
     */
    public void traces(String expressNumber, final String name) {
        SharedPreferencesUtil sh = new SharedPreferencesUtil(GitfsOrderDetails.this, "config");
        final List<HashMap<String, String>> list = new ArrayList<>();
        String url = MyApplication.PORT + "/appinlet/traces";
        HashMap<String, Object> map = new HashMap<>();
        map.put("uid", sh.getString("uid"));
        map.put("loginId", sh.getString("loginId"));
        map.put("postage_express_name", name);//配送快递
        map.put("express_number", expressNumber);//快递单号
        map.put("base_type",getIntent().getStringExtra("base_type"));
        Log.e("map",""+map);
        Xutils.getInstance().post(GitfsOrderDetails.this, url, map, true, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {

                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String status = jsonObject.getString("status");
                    Log.e("status",result);
                    switch (status) {
                        case "1":
                            // Each entry must have "time" and "desc"; a missing key ends parsing
                            // and the dialog is dismissed.
                            JSONArray jsonArray = new JSONArray(jsonObject.getString("data"));
                            // A success response with an empty trace array counts as "no data yet"
                            // and shows the same toast as a failure.
                            if (jsonArray.length() != 0) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    HashMap<String, String> map = new HashMap<>();
                                    map.put("time", jsonArray.getJSONObject(i).getString("time"));
                                    map.put("desc", jsonArray.getJSONObject(i).getString("desc"));
                                    list.add(map);
                                }
                                Intent intent = new Intent();
                                intent.setClass(GitfsOrderDetails.this, LogistiaclActivity.class);
                                // SerMap wraps the trace list so it can travel in the Bundle as a
                                // Serializable under "KEY", next to the courier name and number.
                                SerMap serializableMap = new SerMap();
                                serializableMap.setMap(list);
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("KEY", serializableMap);
                                intent.putExtras(bundle);
                                intent.putExtra("postage_express_name", name);
                                intent.putExtra("express_number", expressNumber);
                                startActivity(intent);
                                dialog.dismiss();
                            } else {
                                dialog.dismiss();
                                ToastUtils.showLongToast(GitfsOrderDetails.this, "未查询到物流信息，请耐心等待！");
                            }
                            break;
                        case "0":
                            dialog.dismiss();
                            ToastUtils.showLongToast(GitfsOrderDetails.this, "未查询到物流信息，请耐心等待！");
                            break;
                        // Any status other than "1" or "0" is handled the same as "0".
                        default:
                            dialog.dismiss();
                            ToastUtils.showLongToast(GitfsOrderDetails.this, "未查询到物流信息，请耐心等待！");
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    dialog.dismiss();
                    ToastUtils.showLongToast(GitfsOrderDetails.this, "未查询到物流信息，请耐心等待！");
                }
            }
        });
    }
}
