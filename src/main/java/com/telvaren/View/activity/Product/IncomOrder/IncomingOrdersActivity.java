/*
 * Shows the user's incoming orders in three tabbed pages, with a search box, payment and
 * cancellation. onCreate finds the views, builds one page per tab and binds the tab strip to the
 * pager. A search posts the typed order number and opens the details screen for the first match.
 * Pay and cancel clicks from the list adapter store the order id and icon total in fields. The
 * asynchronous callbacks and later activity results read those fields to choose a payment type,
 * check for a payment password, and go to the password or confirmation screens.
 */
package com.telvaren.View.activity.Product.IncomOrder;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvaren.Controller.MyApplication;
import com.telvaren.Model.Utils.SharedPreferencesUtil;
import com.telvaren.Model.Utils.Xutils;
import com.telvaren.Model.adapter.IncomOrderAdapter;
import com.telvaren.R;
import com.telvaren.View.activity.ConfirmActivity;
import com.telvaren.View.activity.Fragment.InfoEntity;
import com.telvaren.View.activity.Product.ChooseMoneyType;
import com.telvaren.View.activity.PutPasswordActivity;
import com.telvaren.View.activity.User.SetPayPassworkActivity;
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

/**
 * Receives the adapter's pay and cancel clicks and the dialog buttons' callbacks. Because of this,
 * the order being acted on travels through instance fields rather than parameters.
 */
public class IncomingOrdersActivity extends BaseActivity implements IncomOrderAdapter.PayOnclick, IncomOrderAdapter.CancelOnclick ,DialogUtils.RightOnclick, DialogUtils.OneOnclick{
    private MagicIndicator magicIndicator;
    private ViewPager CheckMsg;
    private IncomOrderPagerAdapter orderAdapter;
    /**
     * One entry per tab, in the same order as mDataList, so page i and tab title i stay matched.
     */
    private List<InfoEntity> infoEntities = new ArrayList<>();
    private ImageView IncomOrderBack;
    private AutoRelativeLayout SeekBtn;
    private SharedPreferencesUtil shared;
    private EditText SeekMsg;
    /**
     * Static handle to the most recently created instance. It is set in onCreate and cleared in
     * onDestroy.
     */
    public static Activity IncomimgOrder;
    /**
     * Set by Pay or Cancel. Read later by the cancel request and the password-check callback, so
     * those must run after a pay or cancel click.
     */
    private String Order_id;
    private String Total_icons;
    //tab数据源
    private String[] buttonName = new String[]{
            "全部订单", "未支付", "交易成功"
    };
    /**
     * Tab titles backed by buttonName; its size, three, sets the tab count and must match the
     * three pages added in initFragments.
     */
    private List<String> mDataList = Arrays.asList(buttonName);
    /**
     * Filled only from the ChooseMoneyType result (request code 0). It stays null when payment
     * reaches HasPwd through request code 1 without a prior choice.
     */
    private String pay_icon_type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_incoming_orders);
        // Order matters: InitView must find CheckMsg before initFragments gives it an adapter, and
        // initMagicIndicator binds the tab strip to that already-populated pager.
        InitView();
        getIntent();
        initFragments();
        initMagicIndicator();
        // Published after setup so the static handle only points at a fully built instance.
        IncomimgOrder =this;
        IncomOrderBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        SeekBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed, so input made only of spaces counts as empty and shows the prompt at
                // the bottom.
                final String code = SeekMsg.getText().toString().trim();
                if (!code.equalsIgnoreCase("")){
                    // Accepts only inputs longer than 11 characters; for example, an 11-digit code
                    // shows the length tip and sends no request.
                    if (code.length() > 11){
                        shared = new SharedPreferencesUtil(IncomingOrdersActivity.this, "config");
                        String url = MyApplication.PORT + "/appinlet/OrderIn/lists";
                        HashMap<String, Object> map = new HashMap<>();
                        map.put("uid", shared.getString("uid"));
                        map.put("loginId", shared.getString("loginId"));
                        // Searches the first page of the all-orders list (listType 0, matching the
                        // first tab) filtered by orderCode.
                        map.put("listType", "0");
                        map.put("page", "1");
                        map.put("orderCode", code);
                        Xutils.getInstance().post(IncomingOrdersActivity.this, url, map, false, new Xutils.XCallBack() {
                            @Override
                            public void onResponse(String result) {
                                try {
                                    // "info" is read as raw text and its length decides found or
                                    // not found. An empty array "[]" has length 2 and leads to the
                                    // not-found dialog, while any array holding an order object is
                                    // far longer than 5.
                                    String order_code = new JSONObject(result).getString("info");
                                    if (order_code.length() > 5){
                                        // Clears the box only on a hit, so a mistyped number stays
                                        // visible for correction.
                                        SeekMsg.setText("");
                                        JSONObject jsonObject = new JSONObject(result);
                                        JSONArray Array = new JSONArray(jsonObject.getString("info"));
                                        // Only the first match is opened; its order_code, not the
                                        // typed text, is sent as the "id" extra.
                                        JSONObject inof  = new JSONObject(Array.get(0).toString());
                                        Intent intent = new Intent();
                                        intent.setClass(IncomingOrdersActivity.this,IncomingOrdersDetailsActivity.class);
                                        intent.putExtra("id",inof.getString("order_code"));
                                        startActivity(intent);
                                    }else {
                                        RegExp.ShowDialog(IncomingOrdersActivity.this, "未搜索到该订单，请重新输入订单号");
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }else {
                        RegExp.ShowDialog(IncomingOrdersActivity.this, "订单号为12位纯数字!");
                    }
                }else {
                    RegExp.ShowDialog(IncomingOrdersActivity.this,"请输入订单号");
                }

            }
        });
    }

    private void initFragments() {
        // The pager adapter receives the three InfoEntity keys "0", "1" and "2", one per tab,
        // before being attached to CheckMsg.
        orderAdapter = new IncomOrderPagerAdapter(getSupportFragmentManager());
        infoEntities.add(new InfoEntity("0"));
        infoEntities.add(new InfoEntity("1"));
        infoEntities.add(new InfoEntity("2"));
        orderAdapter.init(infoEntities);
        CheckMsg.setAdapter(orderAdapter);
    }


    private void InitView() {
        CheckMsg = (ViewPager) this.findViewById(R.id.CheckMsg);
        magicIndicator = (MagicIndicator) findViewById(R.id.magic_indicator);
        IncomOrderBack = (ImageView) findViewById(R.id.IncomOrderBack);
        SeekBtn = (AutoRelativeLayout) findViewById(R.id.SeekBtn);
        SeekMsg = (EditText) findViewById(R.id.SeekMsg);

    }

    private void initMagicIndicator() {
        magicIndicator.setBackgroundColor(Color.WHITE);
        CommonNavigator commonNavigator = new CommonNavigator(this);
        // Adjust mode spreads the three titles evenly across the strip width instead of letting it
        // scroll.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {

            @Override
            public int getCount() {
                // Returns 0 when there is no list, giving an empty strip instead of a crash.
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
                        // index is final so this click listener jumps the pager to the tab that
                        // was tapped.
                        CheckMsg.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY draws the underline at the fixed 40dp width below, whatever the
                // title length.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineWidth(UIUtil.dip2px(context, 40));
                indicator.setColors(getResources().getColor(R.color.red));
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        // Links pager swipes and tab selection both ways, so swiping moves the underline and
        // colors.
        ViewPagerHelper.bind(magicIndicator, CheckMsg);

    }

    /**
     * Flattens a list response into maps holding only string values, plus a nested list under
     * "user_order_in_detail". Each order gets a fresh detail list.
     */
    public static List<HashMap<String, Object>> getList(String Result) {
        List<HashMap<String, Object>> data_list = new ArrayList<HashMap<String, Object>>();
        List<HashMap<String, Object>> user_order_in_detail = null;
        try {
            JSONObject jsonObject = new JSONObject(Result);
            String info = jsonObject.getString("info");
            JSONArray Array = new JSONArray(info);
            // A missing key throws JSONException and ends the loop, so the result holds only the
            // orders parsed before it. For example, if the second of two orders lacks "pay_time",
            // a one-element list is returned; unparseable input returns an empty list.
            for (int i = 0; i < Array.length(); i++) {
                JSONObject ResultArray = new JSONObject(Array.get(i).toString());
                HashMap<String, Object> map = new HashMap<String, Object>();           // 创建存放数据的Map
                map.put("order_id", ResultArray.getString("order_id"));
                map.put("order_code", ResultArray.getString("order_code"));
                map.put("total_prices", ResultArray.getString("total_prices"));
                map.put("total_icons", ResultArray.getString("total_icons"));
                Log.e("total_icons",ResultArray.getString("total_icons"));
                map.put("pay_rebate_icon", ResultArray.getString("pay_rebate_icon"));
                map.put("pay_recharge_icon", ResultArray.getString("pay_recharge_icon"));
                map.put("pay_status", ResultArray.getString("pay_status"));
                map.put("add_time", ResultArray.getString("add_time"));
                map.put("pay_time", ResultArray.getString("pay_time"));
                JSONArray user_order = new JSONArray(ResultArray.getString("user_order_in_detail"));
                // Re-created for every order so each map keeps its own detail list rather than
                // sharing one.
                user_order_in_detail = new ArrayList<HashMap<String, Object>>();
                for (int j = 0; j < user_order.length(); j++) {
                   HashMap<String, Object> rela_fm_user = new HashMap<String, Object>();           // 创建存放数据的Map
                    JSONObject object = new JSONObject(user_order.get(j).toString());;
                    rela_fm_user.put("order_detail_id", object.getString("order_detail_id"));
                    rela_fm_user.put("good_id", object.getString("good_id"));
                    rela_fm_user.put("good_type", object.getString("good_type"));
                    rela_fm_user.put("good_name", object.getString("good_name"));
                    rela_fm_user.put("attributes_desc", object.getString("attributes_desc"));
                    rela_fm_user.put("numbers", object.getString("numbers"));
                    rela_fm_user.put("out_unit", object.getString("out_unit"));
                    rela_fm_user.put("price", object.getString("price"));
                    rela_fm_user.put("list_img", object.getString("list_img"));
                    rela_fm_user.put("overdue", object.getString("overdue"));
                    user_order_in_detail.add(rela_fm_user);
                    Log.e("total_icons","825");
                }
                map.put("user_order_in_detail", user_order_in_detail);
                Log.e("total_icons","825");
                data_list.add(map);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data_list;
    }


    @Override
    public void Pay(View v, String Order_id, String Total_icons, String status) {
        this.Order_id =Order_id;
        this.Total_icons =Total_icons;
        // Status "0" lets payment continue by choosing a money type for request code 0; any other
        // status is treated as an invalid order and only shows a notice.
        if (status.equalsIgnoreCase("0")){
            Intent intent = new Intent();
            intent.setClass(IncomingOrdersActivity.this, ChooseMoneyType.class);
            intent.putExtra("Total_icons", String.valueOf(Total_icons));
            startActivityForResult(intent, 0);
        }else {
            ClearDialog();
        }

    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null data Intent, for example after the user backs out, skips both branches, so no
        // password check runs.
        if (data != null)
            switch (requestCode) {
                case 0:
                    // Request 0 is the ChooseMoneyType result; its payment type is kept for the
                    // PutPasswordActivity extras.
                    pay_icon_type = data.getStringExtra("pay_icon_type");
                    HasPwd();
                    break;
                case 1:
                    // Request 1 comes back from SetPayPassworkActivity (started in One), so the
                    // password check runs again.
                    HasPwd();
                    break;
            }
    }
    @Override
    public void Right(View v) {
        shared = new SharedPreferencesUtil(this, "config");
        String url = MyApplication.PORT + "/appinlet/OrderIn/cancel_order";
        HashMap<String, Object> map = new HashMap<>();
        map.put("uid", shared.getString("uid"));
        map.put("loginId", shared.getString("loginId"));
        map.put("order_id", Order_id);
        Xutils.getInstance().post(this, url, map, false, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                // A refusal shows the server's message and keeps this screen. Otherwise the
                // confirmation screen opens and this screen finishes.
                try {
                    JSONObject object = new JSONObject(result);
                    if (object.getInt("status") != 1) {
                        RegExp.ShowDialog(IncomingOrdersActivity.this, object.getString("msg"));
                        return;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    return;
                }
                Intent intent= new Intent();
                List<String> list=new ArrayList<>();
                list.add("取消订单");
                list.add("订单已取消");
                list.add("我知道了");
                // The fourth entry is this activity's fully qualified class name, passed alongside
                // the title, message and button text in the "MSG" list.
                list.add("com.telvaren.View.activity.Product.IncomOrder.IncomingOrdersActivity");
                intent.putStringArrayListExtra("MSG", (ArrayList<String>) list);
                intent.setClass(IncomingOrdersActivity.this,ConfirmActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }

    @Override
    public void Cancel(View v, String orderId) {
        // The id is stored here because Right, which sends the request, receives only the view.
        this.Order_id =orderId;
        final HashMap<String, Object> map1 = new HashMap<>();
        map1.put("title", "取消订单");
        map1.put("msg", "您确定取消吗");
        map1.put("right","确定");
        map1.put("left","取消");
        DialogUtils dialogUtils = new DialogUtils(this, map1);
        // Choosing the right button calls back into Right; the left button sends nothing.
        dialogUtils.showTwoDialog(R.color.red,R.color.red);

    }
    private void ClearDialog() {
        final Dialog dialog = new Dialog(this, R.style.Tips);
        LayoutInflater inflater = LayoutInflater.from(this);
        View MView = inflater.inflate(R.layout.dialog_onebtn, null);
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        // The dialog takes 70% of the screen width and 30% of its height; on a 1080×1920 display
        // that is 756×576 pixels.
        int dialogWidth = (int) (wm.getDefaultDisplay().getWidth() * 0.7);
        int dialogHeight = (int) (wm.getDefaultDisplay().getHeight() * 0.3);
        MView.setMinimumWidth(dialogWidth);
        MView.setMinimumHeight(dialogHeight);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.dialog_frame_layout));
        // The content view and minimum size are set before show so the dialog first appears at the
        // intended size.
        dialog.setContentView(MView);
        dialog.show();
        // Buttons are looked up after show, on the inflated view, and the single button only
        // dismisses the dialog.
        Button RightButton = (Button) MView.findViewById(R.id.RightButton);
        TextView Msg = (TextView) MView.findViewById(R.id.Msg);
        Msg.setText("该订单中部分产品已下架,订单已失效。");
        RightButton.setText("我知道了");
        RightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the activity directly; other keys fall through to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
    /**
     * 检验是否设置过密码
     */
    private void HasPwd() {
        shared = new SharedPreferencesUtil(this, "config");
        String url = MyApplication.PORT + "/appinletu/serhas_paypwd";
        HashMap<String, Object> map = new HashMap<>();
        map.put("uid", shared.getString("uid"));
        map.put("loginId", shared.getString("loginId"));
        Xutils.getInstance().post(this, url, map, false, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // The status arrives as a string and is converted to an integer for the
                    // switch.
                    switch (Integer.valueOf(jsonObject.getString("status"))) {
                        case 1:
                            Intent intent = new Intent();
                            intent.setClass(IncomingOrdersActivity.this, PutPasswordActivity.class);
                            intent.putExtra("Total_icons", String.valueOf(Total_icons));
                            intent.putExtra("Prot", "Order");
                            intent.putExtra("Order_id", Order_id);
                            intent.putExtra("pay_icon_type", pay_icon_type);
                            // The fixed "Prot" value "Order" and "type" value "2" go with the
                            // order data to PutPasswordActivity.
                            intent.putExtra("type", "2");
                            startActivity(intent);
                            break;
                        case 2:
                            HashMap<String, Object> map1 = new HashMap<>();
                            map1.put("title", "您还未设置支付密码");
                            map1.put("msg", "请前往设置支付密码");
                            map1.put("right", "前往设置");
                            DialogUtils dialogUtils = new DialogUtils(IncomingOrdersActivity.this, map1);
                            dialogUtils.showOneDialog();
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
    /**
     * 前往设置
     */
    @Override
    public void One(View v) {
        Intent intent = new Intent();
        intent.setClass(this, SetPayPassworkActivity.class);
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static handle only if it still points to this instance, so destroying an
        // older instance does not wipe a newer one's reference.
        if (IncomimgOrder == this) {
            IncomimgOrder = null;
        }
    }

    public Context getContext(){
        return this;
    }

}
