/*
 * Lists outbound orders on a four-tab pager with an order-code search box, and handles the cancel
 * and pay actions that the order list adapter reports back. A search posts the typed code to the
 * order detail endpoint and opens a gift or regular detail screen, depending on the returned
 * base_type. Paying is a chain of screens: Pay stores the order and total and opens
 * ChooseMoneyType; its result stores the payment type and opens PutPasswordActivity; that result
 * decodes the password and calls the private Pay, which posts every stored field. Cancel stores
 * the order id and shows a confirm dialog whose right button calls Right. The static getList and
 * getMap turn server JSON into maps of strings.
 */
package com.telvaren.View.activity.StockRemoval.Orders;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.telvaren.Controller.DES3;
import com.telvaren.Controller.MyApplication;
import com.telvaren.Model.Utils.SharedPreferencesUtil;
import com.telvaren.Model.Utils.Xutils;
import com.telvaren.Model.adapter.IncomOrderAdapter;
import com.telvaren.R;
import com.telvaren.View.activity.Fragment.InfoEntity;
import com.telvaren.View.activity.Pay_successActivity;
import com.telvaren.View.activity.Product.ChooseMoneyType;
import com.telvaren.View.activity.PutPasswordActivity;
import com.telvaren.View.activity.StockRemoval.Gifts.GitfsOrderDetails;
import com.telvaren.View.view.DialogUtils;
import com.telvaren.View.view.RegExp;
import com.telvaren.base.BaseActivity;
import com.lixue.aibei.autolayoutlib.AutoRelativeLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OutboundOrder extends BaseActivity implements IncomOrderAdapter.CancelOnclick, IncomOrderAdapter.PayOnclick, DialogUtils.RightOnclick {

    private ViewPager CheckMsg;
    private MagicIndicator magicIndicator;
    /**
     * Tab titles (All, Pending review, Reviewed, Completed). Position i here is the tab for the
     * page whose InfoEntity id is String.valueOf(i) in initFragments, so both lists must keep the
     * same order and length.
     */
    private String[] buttonName = {"全部", "待审核", "已审核", "已完成"};
    /**
     * Backs the navigator's getCount and title lookup. It is a fixed-size view over buttonName.
     */
    private List<String> mDataList = Arrays.asList(buttonName);
    private ImageView OutBoundOrderBack;
    private AutoRelativeLayout SeekBtn;
    private EditText SeekMsg;
    private OutOrderPagerAdapter adapter;
    /**
     * Order_id is shared by both flows: Cancel sets it for Right, and the public Pay sets it for
     * the private Pay. Whichever action ran last decides which order the next request uses.
     * pay_icon_type is filled only by the ChooseMoneyType result.
     */
    private String Order_id,pay_icon_type;
    /**
     * Total_icons is set in the public Pay and sent twice: to the password screen and in the
     * payment request. Password holds the decoded value from the password screen and is sent as
     * pay_passwd.
     */
    private String Total_icons, Password;
    /**
     * One entry per tab, filled once in initFragments and handed to the pager adapter.
     */
    private List<InfoEntity> infoEntities = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_outbound_order);
        // InitView must run first because initFragments and initMagicIndicator use the CheckMsg
        // and magicIndicator views it looks up. The adapter is set before the indicator is bound
        // to the pager.
        InitView();
        initFragments();
        initMagicIndicator();
        // This lookup replaces the view that InitView stored under the same field, so the back
        // listener is attached to R.id.OutBoundOrderBack.
        OutBoundOrderBack = (ImageView) findViewById(R.id.OutBoundOrderBack);
        OutBoundOrderBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        SeekBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The input is trimmed first, so a box holding only spaces counts as empty and
                // shows the enter-an-order-code hint.
                String orderCode = SeekMsg.getText().toString().trim();
                if (!orderCode.equalsIgnoreCase("")) {
                    // Only the length is checked here: an 11-character code shows the 12-digit
                    // hint, and a code of 12 or more characters is sent to the server.
                    if (orderCode.length()>11) {
                        SharedPreferencesUtil preferencesUtil = new SharedPreferencesUtil(OutboundOrder.this, "config");
                        String url = MyApplication.PORT + "/appinlet/OrderOut/detail";
                        HashMap<String, Object> args = new HashMap<>();
                        args.put("uid", preferencesUtil.getString("uid"));
                        args.put("loginId", preferencesUtil.getString("loginId"));
                        args.put("orderCode", orderCode);

                        // The reply is handled in the callback below, and the raw JSON string is
                        // what gets forwarded to the detail screens.
                        Xutils.getInstance().post(OutboundOrder.this, url, args, false, new Xutils.XCallBack() {
                            @Override
                            public void onResponse(String result) {
                                try {
                                    JSONObject jsonObject = new JSONObject(result);
                                    String info = jsonObject.getString("info");
                                    // An info value of five characters or fewer counts as not
                                    // found. The box is cleared only when an order is found, so a
                                    // failed search keeps the typed code for editing.
                                    if (info.length()>5){
                                        SeekMsg.setText("");
                                        JSONObject jsonObject1 = new JSONObject(jsonObject.getString("info"));
                                        // base_type "5" opens the gift detail screen and any other
                                        // value opens the regular outbound detail screen. Both
                                        // receive base_type and the whole raw response as Msg,
                                        // whose info object has the shape that getMap reads.
                                        if (jsonObject1.getString("base_type").equalsIgnoreCase("5")){
                                            Intent intent =new Intent();
                                            intent.setClass(OutboundOrder.this,GitfsOrderDetails.class);
                                            intent.putExtra("base_type",jsonObject1.getString("base_type"));
                                            intent.putExtra("Msg",result);
                                            startActivity(intent);
                                        }else {
                                            Intent intent =new Intent();
                                            intent.setClass(OutboundOrder.this,OutBoundOrderDetails.class);
                                            intent.putExtra("base_type",jsonObject1.getString("base_type"));
                                            intent.putExtra("Msg",result);
                                            startActivity(intent);
                                        }
                                    }else {
                                        RegExp.ShowDialog(OutboundOrder.this,"未搜索到该订单，请重新输入订单号");
                                    }

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    RegExp.ShowDialog(OutboundOrder.this,"未搜索到该订单，请重新输入订单号");
                                }
                            }
                        });
                    }else{
                        RegExp.ShowDialog(OutboundOrder.this,"订单号为12位纯数字!");
                    }
                } else {
                    RegExp.ShowDialog(OutboundOrder.this,"请输入订单号");
                }
            }
        });
    }

    /**
     * Builds four InfoEntity objects with ids "0" to "3", one per tab in buttonName order. They
     * are given to the adapter before the adapter is attached to CheckMsg.
     */
    private void initFragments() {
        adapter = new OutOrderPagerAdapter(getSupportFragmentManager());
        InfoEntity infoEntity1 = new InfoEntity("0");
        InfoEntity infoEntity2 = new InfoEntity("1");
        InfoEntity infoEntity3 = new InfoEntity("2");
        InfoEntity infoEntity4 = new InfoEntity("3");
        infoEntities.add(infoEntity1);
        infoEntities.add(infoEntity2);
        infoEntities.add(infoEntity3);
        infoEntities.add(infoEntity4);

        adapter.init(infoEntities);
        CheckMsg.setAdapter(adapter);
        CheckMsg.setOffscreenPageLimit(0);
    }

    /**
     * Caches the views that the other init methods and click handlers use. It must run after
     * setContentView, or every lookup returns null.
     */
    private void InitView() {
        CheckMsg = (ViewPager) findViewById(R.id.CheckMsg);
        magicIndicator = (MagicIndicator) findViewById(R.id.magic_indicator);
        OutBoundOrderBack = (ImageView) findViewById(R.id.IncomOrderBack);
        SeekBtn = (AutoRelativeLayout) findViewById(R.id.SeekBtn);
        SeekMsg = (EditText) findViewById(R.id.SeekMsg);
    }

    /**
     * Connects the tab strip to the pager. Tapping a title calls setCurrentItem with that index,
     * and ViewPagerHelper.bind moves the highlight when the user swipes. Adjust mode spreads the
     * four titles across the full width.
     */
    private void initMagicIndicator() {
        magicIndicator.setBackgroundColor(Color.WHITE);
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return mDataList == null ? 0 : mDataList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
                simplePagerTitleView.setText(mDataList.get(index));
                simplePagerTitleView.setNormalColor(Color.GRAY);
                simplePagerTitleView.setSelectedColor(Color.BLACK);
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CheckMsg.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY draws the underline at the fixed width set below: 40dp, converted
                // to pixels for the current screen density, instead of matching the title's width.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineWidth(UIUtil.dip2px(context, 40));
                indicator.setColors(getResources().getColor(R.color.red));
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(magicIndicator, CheckMsg);
    }

    /**
     * Expects a response whose info value is a JSON array of order objects. Each element is copied
     * into a map of strings, and the server key client_refer is stored as code_refer. A missing
     * key in any element throws and ends the loop, so the list keeps only the elements before it.
     * For example, with three orders where the second lacks gits, one map is returned. Invalid
     * JSON or a missing info key returns an empty list.
     */
    public static List<HashMap<String, String>> getList(String strmsgjson) {
        List<HashMap<String, String>> list = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(strmsgjson);
            // getString returns the array's JSON text, which is parsed again on the next line.
            String result = jsonObject.getString("info");
            Log.e("Frist", result);
            JSONArray jsonArray = new JSONArray(result);
            for (int index = 0; index < jsonArray.length(); index++) {
                // Each element is turned into text and parsed again, so the element must itself be
                // a JSON object.
                JSONObject jsonObject1 = new JSONObject(jsonArray.get(index).toString());
                HashMap<String, String> map = new HashMap<>();
                map.put("order_id", jsonObject1.getString("order_id"));//订单ID
                map.put("base_type", jsonObject1.getString("base_type"));
                map.put("attributes_desc", jsonObject1.getString("attributes_desc"));
                map.put("order_code", jsonObject1.getString("order_code"));
                map.put("postage_express_name", jsonObject1.getString("postage_express_name"));
                map.put("postage_money", jsonObject1.getString("postage_money"));
                map.put("postage_icon", jsonObject1.getString("postage_icon"));
                map.put("pay_rebate_icon", jsonObject1.getString("pay_rebate_icon"));
                map.put("pay_recharge_icon", jsonObject1.getString("pay_recharge_icon"));
                map.put("consignee_name", jsonObject1.getString("consignee_name"));
                map.put("consignee_phone", jsonObject1.getString("consignee_phone"));
                map.put("take_address", jsonObject1.getString("take_address"));
                map.put("status", jsonObject1.getString("status"));
                map.put("add_time", jsonObject1.getString("add_time"));
                map.put("deal_check_time", jsonObject1.getString("deal_check_time"));
                map.put("deal_check_info", jsonObject1.getString("deal_check_info"));
                map.put("user_info", jsonObject1.getString("user_info"));
                map.put("postage_type_id", jsonObject1.getString("postage_type_id"));
                map.put("activity_numbers", jsonObject1.getString("activity_numbers"));
                map.put("user_good_id", jsonObject1.getString("user_good_id"));
                map.put("good_id", jsonObject1.getString("good_id"));
                map.put("good_name", jsonObject1.getString("good_name"));
                map.put("out_numbers", jsonObject1.getString("out_numbers"));
                map.put("out_unit", jsonObject1.getString("out_unit"));
                map.put("specification_desc", jsonObject1.getString("specification_desc"));
                map.put("list_img", jsonObject1.getString("list_img"));
                map.put("git_add_time", jsonObject1.getString("git_add_time"));
                map.put("gits", jsonObject1.getString("gits"));
                map.put("express_numbers", jsonObject1.getString("express_numbers"));
                map.put("postage_out_type", jsonObject1.getString("postage_out_type"));
                System.out.println("gitsgits"+jsonObject1.getString("gits"));
                // Stored under code_refer, not client_refer, so readers of the map must use
                // code_refer.
                map.put("code_refer", jsonObject1.getString("client_refer"));
                list.add(map);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Single-order version of getList: info must be one JSON object, and the same keys are copied,
     * with client_refer renamed to code_refer. If a key is missing, the JSONException is caught
     * and the map is returned holding only the keys put before the failure. Invalid input returns
     * an empty map.
     */
    public static HashMap<String, String> getMap(String strmsgjson) {
        HashMap<String, String> map = new HashMap<>();
        try {
            JSONObject jsonObject = new JSONObject(strmsgjson);
            String result = jsonObject.getString("info");
            JSONObject jsonObject1 = new JSONObject(result);
            map.put("order_id", jsonObject1.getString("order_id"));//订单ID
            map.put("base_type", jsonObject1.getString("base_type"));
            map.put("order_code", jsonObject1.getString("order_code"));
            map.put("attributes_desc", jsonObject1.getString("attributes_desc"));
            map.put("postage_express_name", jsonObject1.getString("postage_express_name"));
            map.put("postage_money", jsonObject1.getString("postage_money"));
            map.put("postage_icon", jsonObject1.getString("postage_icon"));
            map.put("pay_rebate_icon", jsonObject1.getString("pay_rebate_icon"));
            map.put("pay_recharge_icon", jsonObject1.getString("pay_recharge_icon"));
            map.put("consignee_name", jsonObject1.getString("consignee_name"));
            map.put("consignee_phone", jsonObject1.getString("consignee_phone"));
            map.put("take_address", jsonObject1.getString("take_address"));
            map.put("status", jsonObject1.getString("status"));
            map.put("add_time", jsonObject1.getString("add_time"));
            map.put("deal_check_time", jsonObject1.getString("deal_check_time"));
            map.put("deal_check_info", jsonObject1.getString("deal_check_info"));
            map.put("user_info", jsonObject1.getString("user_info"));
            map.put("postage_type_id", jsonObject1.getString("postage_type_id"));
            map.put("activity_numbers", jsonObject1.getString("activity_numbers"));
            map.put("user_good_id", jsonObject1.getString("user_good_id"));
            map.put("good_id", jsonObject1.getString("good_id"));
            map.put("good_name", jsonObject1.getString("good_name"));
            map.put("out_numbers", jsonObject1.getString("out_numbers"));
            map.put("out_unit", jsonObject1.getString("out_unit"));
            map.put("specification_desc", jsonObject1.getString("specification_desc"));
            map.put("list_img", jsonObject1.getString("list_img"));
            map.put("git_add_time", jsonObject1.getString("git_add_time"));
            map.put("gits", jsonObject1.getString("gits"));
            map.put("express_numbers", jsonObject1.getString("express_numbers"));
            map.put("postage_out_type", jsonObject1.getString("postage_out_type"));
            System.out.println("gitsgits"+jsonObject1.getString("gits"));
            // user_info was already put above, so this put writes the same value again and leaves
            // the map unchanged.
            map.put("user_info",jsonObject1.getString("user_info"));
            map.put("code_refer",jsonObject1.getString("client_refer"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return map;
    }

    /**
     * Called by DialogUtils when the confirm button of the cancel dialog is pressed. It posts a
     * cancel for the Order_id stored by the last Cancel call. The reply body is not read: any
     * response just calls notifyDataSetChanged on the pager adapter.
     */
    @Override
    public void Right(View view) {
        SharedPreferencesUtil preferencesUtil = new SharedPreferencesUtil(OutboundOrder.this, "config");
        String url = MyApplication.PORT + "/appinlet/OrderIn/cancel_order";
        HashMap<String, Object> args = new HashMap<>();
        args.put("uid", preferencesUtil.getString("uid"));
        args.put("loginId", preferencesUtil.getString("loginId"));
        args.put("order_id", Order_id);
        Xutils.getInstance().post(this, url, args, false, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Only stores the order id and asks for confirmation. The cancel request itself is sent from
     * Right once the user confirms.
     */
    @Override
    public void Cancel(View view, String order_id) {
        this.Order_id = order_id;
        HashMap<String, Object> map = new HashMap<>();
        map.put("title", "取消订单");
        map.put("msg", "您确定取消吗");
        map.put("right", "确定");
        map.put("left", "取消");
        DialogUtils dialogUtils = new DialogUtils(this, map);
        // Both dialog buttons use the red color resource.
        dialogUtils.showTwoDialog(R.color.red, R.color.red);
    }

    /**
     * Starts the payment chain with request code 0, which onActivityResult handles. The
     * pay_icon_type argument is not stored here; the payment type sent later comes from the
     * ChooseMoneyType result.
     */
    @Override
    public void Pay(View view, String order_id, String total_icons, String pay_icon_type) {
        this.Order_id = order_id;
        this.Total_icons = total_icons;
        Intent intent = new Intent();
        intent.setClass(OutboundOrder.this, ChooseMoneyType.class);
        intent.putExtra("Total_icons", total_icons);
        startActivityForResult(intent, 0);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key closes the activity directly and returns false. All other keys get the
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            switch (requestCode) {
                case 0:
                    pay_icon_type = data.getStringExtra("pay_icon_type");
                    Intent intent = new Intent();
                    intent.setClass(OutboundOrder.this, PutPasswordActivity.class);
                    intent.putExtra("Total_icons", Total_icons);
                    // Prot tells the password screen that the payment comes from this outbound
                    // flow. Total_icons is the amount stored by the public Pay.
                    intent.putExtra("Prot", "OutBound");
                    startActivityForResult(intent, 2);
                    break;
                case 2:
                    String strPassword = data.getStringExtra("password");
                    try {
                        // If DES3.decode throws, the exception is only printed and Pay is not
                        // called, so nothing is charged.
                        Password = DES3.decode(strPassword);
                        Pay();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    }

    /**
     * Sends the payment using the state gathered across the chain: Order_id and Total_icons from
     * the public Pay, pay_icon_type from the ChooseMoneyType result, and Password from the
     * password screen. The version field comes from the stored "procuct" preference.
     */
    private void Pay() {
        SharedPreferencesUtil sharedPreferencesUtil = new SharedPreferencesUtil(OutboundOrder.this, "config");
        String procuct = sharedPreferencesUtil.getString("procuct");
        String url = MyApplication.PORT + "/appinlet/OrderIn/pay_order_commonVd2";
        HashMap<String, Object> args = new HashMap<>();
        args.put("uid", sharedPreferencesUtil.getString("uid"));
        args.put("loginId", sharedPreferencesUtil.getString("loginId"));
        args.put("order_id", Order_id);
        args.put("pay_passwd", Password);
        args.put("total_icons", Total_icons);
        args.put("pay_icon_type", pay_icon_type);
        args.put("version", procuct);
        Xutils.getInstance().post(this, url, args, true, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                try {
                    JSONObject jsonObject1 = new JSONObject(result);
                    int intStatus = Integer.valueOf(jsonObject1.getString("status"));
                    // Only status 1 leads anywhere. Any other status ends here with no message
                    // shown by this code.
                    if (intStatus == 1) {
                        // On success the response may also carry an eggactivity object. Without
                        // it, the success screen gets empty is_show and weburl values.
                        JSONObject jsonObject2 = !jsonObject1.isNull("eggactivity") ? new JSONObject(jsonObject1.getString("eggactivity")) : new JSONObject();
                        Intent intent = new Intent();
                        List<String> list = new ArrayList<>();
                        // The success screen gets four strings in order: title, message, button
                        // text, and the full class name of this activity.
                        list.add("支付成功");
                        list.add("您已完成支付");
                        list.add("我知道了");
                        list.add("com.telvaren.View.activity.StockRemoval.Orders.OutboundOrder");
                        intent.putStringArrayListExtra("MSG", (ArrayList<String>) list);
                        intent.putExtra("is_show", jsonObject2.optString("is_show"));
                        intent.putExtra("weburl", jsonObject2.optString("weburl"));
                        intent.setClass(OutboundOrder.this, Pay_successActivity.class);
                        startActivity(intent);
                        // finish runs after the success screen starts, so pressing back there does
                        // not return to this order list.
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
