/*
 * Collects a payment password on a keypad-style field and uses it according to the "Prot" extra
 * the caller supplies. For screens that only need the password, it puts it through DES3.encode,
 * returns it as an activity result and closes. For order payment and rebate transfer, it posts the
 * raw password with the user's stored uid and loginId to a server endpoint. It then routes the
 * user by the JSON "status" the server returns: a success screen, an incoming-orders screen, a
 * rate-change or attribute-change dialog, or a toast. onCreate must run first, since it fills the
 * intent-derived fields that the listener, Pay, Pay_1 and onKeyDown all read.
 */
package com.telvaren.View.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;

import com.telvaren.Controller.DES3;
import com.telvaren.Controller.MyApplication;
import com.telvaren.Model.Utils.SharedPreferencesUtil;
import com.telvaren.Model.Utils.ToastUtils;
import com.telvaren.Model.Utils.UserUtils;
import com.telvaren.Model.Utils.Xutils;
import com.telvaren.R;
import com.telvaren.View.activity.Account.MyBankActivity;
import com.telvaren.View.activity.Account.RechargeEndActivity;
import com.telvaren.View.activity.Account.Withdraw.WithdrawActivity;
import com.telvaren.View.activity.Product.ConfirmOrdersActivity;
import com.telvaren.View.activity.Product.ConfirmOrdersActivity_1;
import com.telvaren.View.activity.Product.IncomOrder.IncomingOrdersActivity;
import com.telvaren.View.activity.StockRemoval.Store.SaleOrderActivity;
import com.telvaren.View.view.DialogUtils;
import com.telvaren.View.view.PayPwdEditText;
import com.telvaren.base.BaseActivity;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One screen serves every password prompt; which one it is comes entirely from the "Prot" extra,
 * compared case-insensitively throughout.
 */
public class PutPasswordActivity extends BaseActivity {
    //密码
    private PayPwdEditText payPwdEditText;
    //文字
    private TextView AmountText;
    //金额
    private TextView Total;
    /**
     * Set by the finish listener before any request is sent; Pay and Pay_1 read it as the
     * pay_passwd field.
     */
    private String LastPwd;
    //传过来的值
    private String Total_icons;
    private String Prot;

    /**
     * Loading dialog that Pay_1 shows and dismisses; the listener checks it to avoid starting a
     * second Pay_1 while one is in flight.
     */
    private Dialog dialogs;
    /**
     * Sent as order_id by Pay_1; Pay reads the same "Order_id" extra from the intent again and
     * sends it as good_id instead.
     */
    private String Order_id;
    private String pay_icon_type;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extras are read before setContentView because the branches below depend on
        // Total_icons and Prot to choose the labels.
        Intent intent = getIntent();
        Total_icons = intent.getStringExtra("Total_icons");
        Prot = intent.getStringExtra("Prot");
        setContentView(R.layout.activity_inputpassword);
        dialogs = DialogUtils.createLoadingDialog(this, "数据源加载中...");
        payPwdEditText = (PayPwdEditText) findViewById(R.id.InputPasswordEdit);
        AmountText = (TextView) findViewById(R.id.AmountText);
        Total = (TextView) findViewById(R.id.Total);
        if (Total_icons!=null){
            Order_id = intent.getStringExtra("Order_id");
            pay_icon_type = intent.getStringExtra("pay_icon_type");
            // Forces two decimals on the coin total: "12.5" shows as "12.50" and "3" as "3.00".
            // Double.valueOf throws if the extra is not numeric.
            DecimalFormat df = new DecimalFormat("#############.00");
            Total.setText(df.format(Double.valueOf(Total_icons)) + "枚聚米币");
            if (Prot.equalsIgnoreCase("AdActivity")) {
                AmountText.setText("报名费折合充值聚米币总计");
            }
        }else {
            if (Prot.equalsIgnoreCase("transfer")) {
                AmountText.setText("转入充值账户");
                // The money string is shown as typed when it already has a point: "99.5" stays
                // "99.5", while "100" becomes "100.00". No rounding is applied.
                if (getIntent().getStringExtra("money").contains(".")) {
                    Total.setText(getIntent().getStringExtra("money"));
                } else {
                    Total.setText(getIntent().getStringExtra("money") + ".00");
                }
            } else {
                // Any other caller without a coin total gets an empty amount and only the
                // identity-check prompt.
                Total.setText("");
                AmountText.setText("请输入密码验证以验证身份");
            }
        }

        payPwdEditText.initStyle(R.drawable.edit_num_bg, 6, 1f, R.color.word9, R.color.word9, 20);
        // onFinish receives the whole entered password once the field reports input complete;
        // every path below uses that single string.
        payPwdEditText.setOnTextFinishListener(new PayPwdEditText.OnTextFinishListener() {
            @Override
            public void onFinish(String str) {
                Intent intent;
                LastPwd = str;
                //判断哪个Activity过来的。
                //出货确认界面
                if (Prot.equalsIgnoreCase("Sale") || Prot.equalsIgnoreCase("OutBound")) {
                    intent = new Intent();
                    // The class set here does not start anything: setResult hands the intent back
                    // to whichever activity launched this one for a result. If DES3.encode throws,
                    // no result is set and the screen stays open.
                    intent.setClass(PutPasswordActivity.this, SaleOrderActivity.class);
                    try {
                        intent.putExtra("password", DES3.encode(str));
                        setResult(2, intent);
                        finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                //用户银行
                else if (Prot.equalsIgnoreCase("Bank")) {
                    intent = new Intent();
                    intent.setClass(PutPasswordActivity.this, MyBankActivity.class);
                    try {
                        intent.putExtra("password", DES3.encode(str));
                        setResult(0, intent);
                        finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                //提现
                else if (Prot.equalsIgnoreCase("Withdraw")) {
                    intent = new Intent();
                    intent.setClass(PutPasswordActivity.this, WithdrawActivity.class);
                    try {
                        intent.putExtra("password", DES3.encode(str));
                        setResult(0, intent);
                        finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                //报名信息
                else if (Prot.equalsIgnoreCase("AdActivity")) {
                    intent = new Intent();
                    intent.setClass(PutPasswordActivity.this, WithdrawActivity.class);
                    try {
                        intent.putExtra("password", DES3.encode(str));
                        setResult(0, intent);
                        finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                //转入充值账户
                else if (Prot.equalsIgnoreCase("transfer")) {
                    // The transfer path sends the raw typed string straight to getData rather than
                    // the DES3-encoded form.
                    getData(str);
                }
                //订单支付
                else {
                    // For order payment, extra "type" equal to "1" selects Pay, which creates and
                    // pays an order. Any other value selects Pay_1, which pays an existing order
                    // by id.
                    if (getIntent().getStringExtra("type").equals("1")) {
                        Pay();
                    }
                    else{
                        // Pay_1 runs only when the loading dialog is not already visible, so a
                        // second completed entry during a pending request is ignored; Pay_1's
                        // callback dismisses it.
                        if (dialogs != null) {
                            if (!dialogs.isShowing()) {
                                dialogs.show();
                                Pay_1();
                            }
                        }
                    }
                }
            }
        });
    }

    //隐藏键盘
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Enter is consumed here (returns true) after hiding the soft keyboard, so it never
        // reaches the views. All other keys go through normal dispatch.
        if (event.getKeyCode() == event.KEYCODE_ENTER) {
            InputMethodManager manager = ((InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE));
            if (manager.isActive()) {
                // getCurrentFocus supplies the window token; the keyboard is hidden only when the
                // input method manager reports it is active.
                manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    //支付 聚米币
    private void Pay() {
        final SharedPreferencesUtil sharedPreferencesUtil = new SharedPreferencesUtil(this, "config");
        // The stored value is read under key "procuct" and sent as product_version here, but as
        // "version" in Pay_1.
        final String product_version = sharedPreferencesUtil.getString("procuct");
        // Creates the order and charges it in one request. Product data (price, attributes,
        // quantity) comes from the launching intent, not from this screen's fields.
        String url = MyApplication.PORT + "/appinlet/OrderIn/create";
        HashMap<String, Object> map = new HashMap<>();
        map.put("uid", sharedPreferencesUtil.getString("uid"));
        map.put("loginId", sharedPreferencesUtil.getString("loginId"));
        map.put("product_version", product_version);
        map.put("total_prices", getIntent().getStringExtra("total_prices"));

        map.put("pay_passwd", LastPwd);
        map.put("total_icons", Total_icons);
        map.put("good_id", getIntent().getStringExtra("Order_id"));
        map.put("attributes", getIntent().getStringExtra("attributes"));
        map.put("attributes_desc", getIntent().getStringExtra("attributes_desc"));
        map.put("number", getIntent().getStringExtra("number"));

        Xutils.getInstance().post(this, url, map, true, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Status 1 is success, 2 means the exchange rate changed, 3 means product
                    // attributes changed, and 0 or anything else shows the server's msg. A
                    // JSONException only prints a stack trace and leaves the screen as it is.
                    switch (jsonObject.getInt("status")) {
                        case 0:
                            // With status 0, only "Confirm" leaves this screen (for incoming
                            // orders); "Order" just shows the message and stays.
                            if (Prot.equalsIgnoreCase("Confirm")) {
                                ToastUtils.ToastMessage(PutPasswordActivity.this, jsonObject.getString("msg"));
                                Intent i = new Intent();
                                i.setClass(PutPasswordActivity.this, IncomingOrdersActivity.class);
                                startActivity(i);
                                finish();
                            }
                            if (Prot.equalsIgnoreCase("Order")) {
                                ToastUtils.ToastMessage(PutPasswordActivity.this, jsonObject.getString("msg"));
                            }
                            break;
                        case 1:
                            Intent intent = new Intent();
                            // Pay_successActivity receives four strings: title, body text, button
                            // label, and the fully qualified class name of the incoming-orders
                            // screen as its last entry.
                            List<String> list = new ArrayList<>();
                            list.add("支付成功");
                            list.add("您已完成支付");
                            list.add("我知道了");
                            list.add("com.telvaren.View.activity.Product.IncomOrder.IncomingOrdersActivity");
                            intent.putStringArrayListExtra("MSG", (ArrayList<String>) list);
                            intent.setClass(PutPasswordActivity.this, Pay_successActivity.class);
                            startActivity(intent);
                            finish();
                            break;
                        case 2:
                            // "info" holds a JSON object encoded as a string, so it is parsed a
                            // second time before cm_rate can be read from it.
                            String Token_activity = jsonObject.getString("info");
                            JSONObject activity = new JSONObject(Token_activity);
                            String cm_rate = activity.getString("cm_rate");
                            showDialog(cm_rate);
                            break;
                        case 3:
                            showDialog2();
                            break;
                        default:
                            ToastUtils.ToastMessage(PutPasswordActivity.this, jsonObject.getString("msg"));
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    //支付接口
    private void Pay_1() {
        final SharedPreferencesUtil sharedPreferencesUtil = new SharedPreferencesUtil(this, "config");
        final String product_version = sharedPreferencesUtil.getString("procuct");
        // Pays an order that already exists, identified by Order_id. pay_icon_type and the coin
        // total come from the intent that opened this screen.
        String url = MyApplication.PORT + "/appinlet/OrderIn/pay_order_commonVd2";
        HashMap<String, Object> map = new HashMap<>();
        map.put("uid", sharedPreferencesUtil.getString("uid"));
        map.put("loginId", sharedPreferencesUtil.getString("loginId"));
        map.put("order_id", Order_id);
        map.put("pay_passwd", LastPwd);
        map.put("total_icons", Total_icons);
        map.put("pay_icon_type", pay_icon_type);
        map.put("version", product_version);
        Xutils.getInstance().post(this, url, map, true, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                // The dialog is dismissed before parsing, so any response clears the loading
                // state, even one that later fails as JSON.
                dialogs.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    switch (jsonObject.getInt("status")) {
                        case 0:
                            if (Prot.equalsIgnoreCase("Confirm")) {
                                ToastUtils.ToastMessage(PutPasswordActivity.this, jsonObject.getString("msg"));
                                Intent i = new Intent();
                                i.setClass(PutPasswordActivity.this, IncomingOrdersActivity.class);
                                startActivity(i);
                                // Also closes the confirm-orders screen through its static instant
                                // reference, so going back from incoming orders does not return to
                                // it.
                                ConfirmOrdersActivity_1.instant.finish();
                                finish();

                            }
                            if (Prot.equalsIgnoreCase("Order") || Prot.equalsIgnoreCase("incom")) {
                                ToastUtils.ToastMessage(PutPasswordActivity.this, jsonObject.getString("msg"));
                            }
                            break;
                        case 1:
                            // isNull is true both when "eggactivity" is absent and when it is JSON
                            // null. The empty object then makes optString return "" for is_show
                            // and weburl.
                            JSONObject jsonObject1 = !jsonObject.isNull("eggactivity") ? new JSONObject(jsonObject.getString("eggactivity")) : new JSONObject();
                            Intent intent = new Intent();
                            List<String> list = new ArrayList<>();
                            list.add("支付成功");
                            list.add("您已完成支付");
                            list.add("我知道了");
                            list.add("com.telvaren.View.activity.Product.IncomOrder.IncomingOrdersActivity");
                            intent.putStringArrayListExtra("MSG", (ArrayList<String>) list);
                            intent.putExtra("is_show", jsonObject1.optString("is_show"));
                            intent.putExtra("weburl", jsonObject1.optString("weburl"));
                            intent.setClass(PutPasswordActivity.this, Pay_successActivity.class);
                            startActivity(intent);
                            finish();

                            break;
                        case 2:
                            String Token_activity = jsonObject.getString("info");
                            JSONObject activity = new JSONObject(Token_activity);
                            String cm_rate = activity.getString("cm_rate");
                            showDialog(cm_rate);
                            break;
                        case 3:
                            showDialog2();
                            break;
                        // Unlike Pay, an unrecognised status here also sends the user to incoming
                        // orders and closes both this screen and the confirm-orders screen.
                        default:
                            ToastUtils.ToastMessage(PutPasswordActivity.this, jsonObject.getString("msg"));
                            Intent intent1 = new Intent();
                            intent1.setClass(PutPasswordActivity.this, IncomingOrdersActivity.class);
                            startActivity(intent1);
                            ConfirmOrdersActivity_1.instant.finish();
                            finish();
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back from the "Confirm" flow reports result code 2 to the caller before closing;
            // every other flow just closes. Returning false after finish leaves the event
            // unhandled.
            if (Prot.equalsIgnoreCase("Confirm")) {
                Intent intent = new Intent();
                intent.setClass(this, ConfirmOrdersActivity.class);
                setResult(2, intent);
                finish();
            } else {
                finish();
            }
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Shown for status 2. Its only button stores the server's new cm_rate through UserUtils under
     * "coin_money" and closes this screen, so the user must start the purchase again.
     */
    private void showDialog(final String cm_rate) {
        final Dialog dialog = new Dialog(this, R.style.Tips);
        View v = LayoutInflater.from(this).inflate(R.layout.dialog_twobtn, null);

        //调整dialog背景大小
        WindowManager wm = (WindowManager) this
                .getSystemService(Context.WINDOW_SERVICE);

        // Minimum size is half the screen width and a fifth of its height; on a 1080×1920 display
        // that is 540×384 pixels.
        v.setMinimumWidth((int) (wm.getDefaultDisplay().getWidth() * 0.5));
        v.setMinimumHeight((int) (wm.getDefaultDisplay().getHeight() * 0.20));


        // The background drawable is set on the dialog's window before setContentView and show, so
        // the first frame already uses the framed background.
        dialog.getWindow().setBackgroundDrawable(this.getResources().getDrawable(R.drawable.dialog_frame_layout));

        dialog.setContentView(v);
        dialog.show();
        Button was = (Button) v.findViewById(R.id.RightButton);
        Button no = (Button) v.findViewById(R.id.LeftButton);
        TextView msg = (TextView) v.findViewById(R.id.Msg);
        TextView Title = (TextView) v.findViewById(R.id.Title);
        msg.setText("人民币与聚米币的兑换比率发生改变，请重新购买！");
        was.setText("确定");
        Title.setText("提示");
        // The left button is hidden, leaving a single confirm action.
        no.setVisibility(View.GONE);
        was.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserUtils.ChangeUser(PutPasswordActivity.this,"coin_money",cm_rate);
                dialog.dismiss();
                finish();
            }
        });
    }

    /**
     * Shown for status 3, with one button that opens incoming orders.
     */
    private void showDialog2() {
        final Dialog dialog = new Dialog(this, R.style.Tips);
        View v = LayoutInflater.from(this).inflate(R.layout.dialog_onebtn, null);
        //调整dialog背景大小
        WindowManager wm = (WindowManager) this
                .getSystemService(Context.WINDOW_SERVICE);
        v.setMinimumWidth((int) (wm.getDefaultDisplay().getWidth() * 0.5));
        v.setMinimumHeight((int) (wm.getDefaultDisplay().getHeight() * 0.20));
        dialog.getWindow().setBackgroundDrawable(this.getResources().getDrawable(R.drawable.dialog_frame_layout));
        dialog.setContentView(v);
        dialog.show();
        Button was = (Button) v.findViewById(R.id.RightButton);
        TextView msg = (TextView) v.findViewById(R.id.Msg);
        msg.setText("由于该订单包含的产品属性发生改变，当前支付操作失败！");
        was.setText("知道了");
        was.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(PutPasswordActivity.this, IncomingOrdersActivity.class);
                // The extra "version" set to "change" tells the incoming-orders screen it was
                // reached through an attribute change rather than a normal payment.
                intent.putExtra("version", "change");
                startActivity(intent);
                dialog.dismiss();
                finish();
            }
        });
    }

    //转入充值账户
    private void getData(String value) {
        SharedPreferencesUtil sharedPreferencesUtil = new SharedPreferencesUtil(
                this, "config");
        String url = MyApplication.PORT
                + "/appinlet/UserRebate/rebateToRecharge";
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("uid", sharedPreferencesUtil.getString("uid"));
        map.put("loginId", sharedPreferencesUtil.getString("loginId"));
        map.put("amount", getIntent().getStringExtra("money"));
        map.put("pay_passwd", value);
        Xutils.getInstance().post(PutPasswordActivity.this, url, map, true,
                new Xutils.XCallBack() {

                    @Override
                    public void onResponse(String result) {
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            // optInt yields 0 when "status" is missing, which counts as failure
                            // here. Only 1 leads to the recharge-complete screen, which is passed
                            // the same money string.
                            if (jsonObject.optInt("status") == 1) {

                                Intent intent = new Intent(PutPasswordActivity.this, RechargeEndActivity.class);
                                intent.putExtra("money", getIntent().getStringExtra("money"));
                                startActivity(intent);
                                finish();
                            } else {
                                // On failure the screen is closed first and the server's msg is
                                // then toasted. If "msg" is missing, getString throws and the
                                // catch below only logs it.
                                finish();
                                ToastUtils.ToastMessage(PutPasswordActivity.this, jsonObject.getString("msg"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
}
