/*
 * Lets the user withdraw part of an available balance to one of their bank cards. onCreate reads
 * the available amount from the launching intent, wires the views, limits the amount field to two
 * decimals and requests the card list, which fills BankMsg and BankMap for the card-picker dialog.
 * Picking a card stores its id in the shared request map through ChooseComplete. Pressing commit
 * runs isNull, then asks for a payment password in PutPasswordActivity. That result comes back
 * through onActivityResult, which decodes the password and calls Commit to post the withdrawal and
 * react to the returned status.
 */
package com.telvaren.View.activity.Account.Withdraw;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvaren.Controller.DES3;
import com.telvaren.Controller.MyApplication;
import com.telvaren.Model.Utils.SharedPreferencesUtil;
import com.telvaren.Model.Utils.ToastUtils;
import com.telvaren.Model.Utils.UserUtils;
import com.telvaren.Model.Utils.Xutils;
import com.telvaren.R;
import com.telvaren.View.activity.Account.AddBankActivity;
import com.telvaren.View.activity.Account.HistoryActivity;
import com.telvaren.View.activity.ConfirmActivity;
import com.telvaren.View.activity.PutPasswordActivity;
import com.telvaren.View.view.DialogUtils;
import com.telvaren.View.view.RegExp;
import com.telvaren.base.BaseActivity;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WithdrawActivity extends BaseActivity implements DialogUtils.ChooseListener, DialogUtils.RightOnclick {

    private ImageView WithdrawBack;
    private TextView ChooseBank;
    private Button WithdrawCommit;
    private TextView WithdrawHistory;
    private TextView WithdrawAll;
    private EditText WithdrawMoney;
    private SharedPreferencesUtil shared;
    /**
     * Maps each card label shown in the picker to the server id of that card; keys are the exact
     * strings stored in BankMsg, so ChooseComplete can look the choice up by its text.
     */
    private HashMap<String, String> BankMap = new HashMap<>();
    /**
     * Request body for the withdrawal post: ChooseComplete puts user_bank_id here first, isNull
     * checks for it, and Commit adds uid, loginId, coin and pay_passwd just before sending.
     */
    private HashMap<String, Object> map = new HashMap<>();
    /**
     * Picker labels, null until the card-list response has been parsed.
     */
    private String[] BankMsg;
    /**
     * Available amount as text from the "withdraw" intent extra; used as the field hint, as the
     * fill-all value and as the upper limit in isNull.
     */
    private String withdraws;
    private DialogUtils dialog;
    /**
     * Payment password, set in onActivityResult just before Commit reads it.
     */
    private String Password;
    private TextView text_zhu;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw);
        //获取可体现金额
        withdraws = getIntent().getStringExtra("withdraw");
        InitView();
        //提现金额下限
        text_zhu.setText("注：单次提现金额不得少于" + UserUtils.GetUser(this, "withdraw_confine") + "元人民币。");
//金额只能输入两位小数
        WithdrawMoney.setFilters(new InputFilter[]{new InputFilter() {



            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

                // Typing a point into an empty field inserts "0." instead, so the amount never
                // starts with a bare point.
                if (source.equals(".") && dest.toString().length() == 0) {
                    return "0.";
                }
                if (dest.toString().contains(".")) {
                    int index = dest.toString().indexOf(".");
                    // Measures the point plus the digits after it, e.g. dest "12.34" gives index 2
                    // and ".34" of length 3.
                    int mlength = dest.toString().substring(index).length();
                    // With two decimals already present, any insert after the point is dropped by
                    // returning an empty string; edits before the point still pass, so "12.34" can
                    // become "912.34" but not "12.345".
                    if (mlength == 3 && dstart > index) {

                        return "";
                    }
                }
                // Null tells the framework to accept the source text unchanged.
                return null;
            }
        }});
//获取银行卡列表
        GetBankList();
//设置可提现金额
        WithdrawMoney.setHint("可提现金额:" + withdraws);
//点击全部时提现金额自动填充
        WithdrawAll.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                WithdrawMoney.setText(withdraws);
            }
        });
//提交提现
        WithdrawCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isNull returns true only when amount and card pass every check, and only then is
                // the password screen opened; request code 0 is what onActivityResult matches.
                if (isNull()) {
                    Intent intent = new Intent();
                    intent.setClass(WithdrawActivity.this, PutPasswordActivity.class);
                    intent.putExtra("Prot", "Withdraw");
                    startActivityForResult(intent, 0);
                }
            }

        });
//选择银行
        ChooseBank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens only after GetBankList has returned at least one card; before
                // that, taps do nothing.
                if (BankMsg != null && BankMsg.length > 0) {
                    HashMap<String, Object> map = new HashMap<String, Object>();
                    map.put("title", "选择开卡银行");
                    map.put("array", BankMsg);
                    dialog = new DialogUtils(WithdrawActivity.this, map);
                    dialog.showRadioDialog();
                }
            }
        });
        WithdrawHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(WithdrawActivity.this, HistoryActivity.class);
                intent.putExtra("Type", "Withdraw");
                startActivity(intent);
            }
        });

        WithdrawBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void ChooseComplete(String choose) {
        ChooseBank.setText(choose);
        map.put("user_bank_id", BankMap.get(choose));
    }

    /**
     * Posts uid and loginId from the "config" preferences to the account index endpoint and builds
     * the picker labels from info.bank_lists in the response; a JSON error is only printed.
     */
    private void GetBankList() {
        shared = new SharedPreferencesUtil(this, "config");
        String port = MyApplication.PORT + "/appinlet/user/account/index";
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("uid", shared.getString("uid"));
        map.put("loginId", shared.getString("loginId"));
        Xutils.getInstance().post(this, port, map, false, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                try {
                    JSONObject obj = new JSONObject(result);
                    String info = obj.getString("info");
                    String banks = new JSONObject(info).getString("bank_lists");
                    JSONArray array = new JSONArray(banks);
                    // Sized to the card count, so a list of zero cards yields an empty array and
                    // the picker stays closed.
                    BankMsg = new String[array.length()];
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject obj1 = new JSONObject(array.get(i).toString());
                        // Takes the last four characters of bank_code, e.g. "6222001234565678"
                        // gives "5678".
                        String no = obj1.getString("bank_code").substring(obj1.getString("bank_code").length() - 4, obj1.getString("bank_code").length());
                        BankMsg[i] = obj1.getString("bank_name") + "      尾号" + no;
                        // If two cards share the bank name and last four digits, their labels are
                        // equal and the later id replaces the earlier one here.
                        BankMap.put(BankMsg[i], obj1.getString("id"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }


        });
    }

    private void InitView() {
        WithdrawBack = (ImageView) findViewById(R.id.WithdrawBack);
        ChooseBank = (TextView) findViewById(R.id.ChooseBank);
        WithdrawCommit = (Button) findViewById(R.id.WithdrawCommit);
        WithdrawAll = (TextView) findViewById(R.id.WithdrawAll);
        WithdrawMoney = (EditText) findViewById(R.id.WithdrawMoney);
        WithdrawHistory = (TextView) findViewById(R.id.WithdrawHistory);
        text_zhu = (TextView) findViewById(R.id.text_zhu);
    }

    /**
     * Sends the withdrawal using the shared map, which must already hold user_bank_id from
     * ChooseComplete, while Password must already be set by onActivityResult; the amount is read
     * from the field again rather than taken from isNull.
     */
    private void Commit() {
        shared = new SharedPreferencesUtil(this, "config");
        // Two fixed decimals with a US point separator whatever the device locale; 12.5 becomes
        // "12.50", and since the pattern has no leading zero, 0.5 becomes ".50".
        DecimalFormat decimalFormat = new DecimalFormat("############.00", new DecimalFormatSymbols(Locale.US));
        String port = MyApplication.PORT + "/appinlet/user_withdraw";
        map.put("uid", shared.getString("uid"));
        map.put("loginId", shared.getString("loginId"));
        map.put("coin", decimalFormat.format(Double.valueOf(WithdrawMoney.getText().toString())));
        map.put("pay_passwd", Password);
        Xutils.getInstance().post(this, port, map, false, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                try {
                    JSONObject object = new JSONObject(result);
                    // Status 1 means the request was accepted; statuses 2 to 7 only toast the
                    // server message, and any other status does nothing.
                    Integer status = Integer.valueOf(object.getString("status"));
                    switch (status) {
                        case 1:
                            ToastUtils.showLongToast(WithdrawActivity.this, object.getString("msg"));
                            List<String> list = new ArrayList<>();
                            list.add("提交成功");
                            list.add("成功提交申请，请等待后台审核");
                            list.add("我知道了");
                            // ConfirmActivity receives these four entries in order: title,
                            // message, button text and the class name of the screen to open next.
                            list.add("com.telvaren.View.activity.Account.AccountActivity");
                            Intent intent = new Intent();
                            intent.putStringArrayListExtra("MSG", (ArrayList<String>) list);
                            intent.setClass(WithdrawActivity.this, ConfirmActivity.class);
                            startActivity(intent);
                            // Removes this form from the back stack once the confirmation screen
                            // has been started.
                            finish();
                            break;
                        case 2:
                            ToastUtils.showLongToast(WithdrawActivity.this, object.getString("msg"));
                            break;
                        case 3:
                            ToastUtils.showLongToast(WithdrawActivity.this, object.getString("msg"));
                            break;
                        case 4:
                            ToastUtils.showLongToast(WithdrawActivity.this, object.getString("msg"));
                            break;
                        case 5:
                            ToastUtils.showLongToast(WithdrawActivity.this, object.getString("msg"));
                            break;
                        case 6:
                            ToastUtils.showLongToast(WithdrawActivity.this, object.getString("msg"));
                            break;
                        case 7:
                            ToastUtils.showLongToast(WithdrawActivity.this, object.getString("msg"));
                            break;

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }


        });

    }

    @Override
    public void Right(View v) {
        Intent intent = new Intent();
        intent.setClass(WithdrawActivity.this, AddBankActivity.class);
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 0:
                try {
                    // The password screen returns it encoded under the "password" extra; any
                    // exception here, including one from decoding, is printed and the withdrawal
                    // is not sent.
                    Password = DES3.decode(data.getStringExtra("password"));
                    Commit();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Returns true when the amount is present, a card is chosen, the amount is within the
     * available balance and at least the minimum; checks run in that order and only the first
     * failure shows its dialog.
     */
    private boolean isNull() {
//提现金额
        String money = WithdrawMoney.getText().toString().trim();
        boolean ts = true;
//没有输入金额
        if (money.equalsIgnoreCase("") || money.equals(".")) {
            ts = false;
            RegExp.ShowDialog(this, "注：单次提现金额不得少于" + UserUtils.GetUser(this, "withdraw_confine") + "元人民币。");
        } else if (map.get("user_bank_id") == null) {
            ts = false;
            //是否选择银行卡
            RegExp.ShowDialog(this, "请选择要提现到的银行卡");
        } else {
            // Both amounts are rounded to two decimals before comparing, so a difference beyond
            // the second decimal does not count.
            DecimalFormat decimalFormat = new DecimalFormat("#############.00", new DecimalFormatSymbols(Locale.US));
            Double withdrawMon = new Double(withdraws);
            Double moneInput = new Double(WithdrawMoney.getText().toString());
            //可提现金额
            String str1 = decimalFormat.format(withdrawMon);
            //输入金额
            String str2 = decimalFormat.format(moneInput);
//判断是否足够提现金额
            int result = Double.valueOf(str1).compareTo(Double.valueOf(str2));
//最低提现金额
            Double withdraw_confine = Double.valueOf(UserUtils.GetUser(WithdrawActivity.this, "withdraw_confine"));
            // compareTo gives -1 when the available amount is smaller, e.g. available "50.5"
            // against input "60" compares 50.50 with 60.00 and shows the balance dialog.
            if (result == -1) {
                ts = false;
                RegExp.ShowDialog(this, "可提现金为" + withdraws);
            } else {
                // The minimum comes from the user data key withdraw_confine; an amount equal to it
                // passes.
                if (Double.valueOf(money) < withdraw_confine) {
                    ts = false;
                    RegExp.ShowDialog(this, "注：单次提现金额不得少于" + UserUtils.GetUser(this, "withdraw_confine") + "元人民币。");
                }
            }
        }
        return ts;
    }
}
