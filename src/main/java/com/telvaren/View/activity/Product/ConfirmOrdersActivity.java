/*
 * Shows the order passed in the "Order" extra, checks it against the user's grade rules, then
 * walks the user through choosing a coin type and entering a payment password. onCreate fills the
 * list and totals and starts an account-balance request whose reply fills the total balance later.
 * Submitting opens ChooseMoneyType for request 0. Its result triggers a server check for a payment
 * password, which either opens PutPasswordActivity or shows a dialog leading to
 * SetPayPassworkActivity for request 1, after which the check runs again. Most order details sent
 * onward come from the first list entry.
 */
package com.telvaren.View.activity.Product;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.telvaren.Controller.HasMap;
import com.telvaren.Controller.MyApplication;
import com.telvaren.Model.DatabaseHelper.DatabasesMethod;
import com.telvaren.Model.Utils.SharedPreferencesUtil;
import com.telvaren.Model.Utils.UserUtils;
import com.telvaren.Model.Utils.Xutils;
import com.telvaren.Model.adapter.ConfirmOrdersAdapter;
import com.telvaren.Model.entity.ShoppingCar;
import com.telvaren.R;
import com.telvaren.View.activity.Product.IncomOrder.IncomingOrdersActivity;
import com.telvaren.View.activity.PutPasswordActivity;
import com.telvaren.View.activity.User.SetPayPassworkActivity;
import com.telvaren.View.activity.productlist.BrandListActivity;
import com.telvaren.View.view.DialogUtils;
import com.telvaren.View.view.RegExp;
import com.telvaren.base.BaseActivity;
import com.lixue.aibei.autolayoutlib.AutoLinearLayout;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfirmOrdersActivity extends BaseActivity implements DialogUtils.OneOnclick {
    private AutoLinearLayout Upgrade_immediately;
    private ListView ConfirmList;
    private TextView ConfirmOrderAmount, JAmount, ConfirmTips, AllJAmount;
    private Button SubmitOrder;
    private ImageView ConfirmBack;
    private ConfirmOrdersAdapter adapter;
    private List<HashMap<String, String>> list = new ArrayList<>();
    private List<ShoppingCar> CarList = new ArrayList<>();
    /**
     * Sum of price times count over all order entries, built in onCreate; for example, entries
     * 10.5×2 and 3×1 give 24.0.
     */
    private Double Amount = 0.00;
    /**
     * Set when any entry's type is above 1; for users below grade 3 such an order is refused at
     * submit.
     */
    private boolean HasTwo = false;
    private SharedPreferencesUtil shared;
    private String Total_icons;//聚米币总额
    /**
     * Filled from the account reply as whole numbers; only Total is shown on screen.
     */
    private int Recharge;
    private int Rebate;
    private int Total;//总额
    private String pay_icon_type;//支付类型
    private ArrayList<HashMap<String,String>> s=new ArrayList<>();//品牌列表

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_order);
        InitView();
        DatabasesMethod sql=new DatabasesMethod(ConfirmOrdersActivity.this);
        // Local brand-type rows; the upgrade button uses the first row's brand_type and passes the
        // whole list on.
        s=sql.QueryPrductType();
        // The request is asynchronous, so the rest of onCreate runs before the balance arrives,
        // and AllJAmount keeps its layout text until then.
        GetBankList();//总额
        Bundle extras = getIntent().getExtras();
        // Without extras the list stays empty, and the list.get(0) reads below then throw
        // IndexOutOfBoundsException.
        if (extras != null) {
            HasMap map = (HasMap) extras.get("Order");
            list = map.getMap();
        }
        adapter = new ConfirmOrdersAdapter(this, list);
        ConfirmList.setAdapter(adapter);
        // Each entry of the order is one product, with its unit price, count and type.
        for (HashMap<String, String> entry : list) {
            ShoppingCar car = new ShoppingCar();
            // Each entry must hold numeric "moneys" and "type" strings; a missing or non-numeric
            // value makes valueOf throw.
            car.setPrice(Double.valueOf(entry.get("moneys")));
            car.setCount(entry.get("number"));
            car.setType(Integer.valueOf(entry.get("type")));
            CarList.add(car);
        }
        for (ShoppingCar car : CarList) {
            double amount = Double.valueOf(car.getPrice());
            int count = Integer.valueOf(car.getCount());
            Amount += amount * count;
            if (car.getType() > 1) {
                HasTwo = true;
            }
        }
        // Two decimals with no forced integer digit, so "99.9" shows as "99.90"; the displayed
        // totals come from the first entry, not from the Amount computed above.
        DecimalFormat df = new DecimalFormat("#############.00");
        ConfirmOrderAmount.setText(" ￥" + df.format(Double.valueOf(list.get(0).get("total_prices"))));
        // This local string from the stored user data shadows the Recharge field and is only used
        // for the exchange-rate hint.
        String Recharge=UserUtils.GetUser(this,"coin_money");
        JAmount.setText(" " + df.format(Double.valueOf(list.get(0).get("Total_icons"))) + "枚");
        Total_icons=" " + df.format(Double.valueOf(list.get(0).get("Total_icons")));
        ConfirmTips.setText("（" + Recharge + "枚聚米币等于1元人民币）");
        // Grade and the minimum first-order amount are read once here; the listeners below capture
        // these values, so later changes to the stored user data are not seen until the screen is
        // recreated.
        final int Grade=Integer.valueOf(UserUtils.GetUser(ConfirmOrdersActivity.this,"grade_id"));
        final Double Money=Double.valueOf(UserUtils.GetUser(ConfirmOrdersActivity.this,"update_jumi_limit"));
        //立即升级
        Upgrade_immediately.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no brand types the tap does nothing; otherwise this screen closes after
                // opening the brand list.
                if (s!=null && s.size()>0){
                    Intent intent = new Intent();
                    intent.setClass(ConfirmOrdersActivity.this, BrandListActivity.class);
                    Bundle bundle=new Bundle();
                    intent.putExtra("id",s.get(0).get("brand_type"));
                    bundle.putParcelableArrayList("arrayList", (ArrayList) s);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    finish();
                }
            }
        });
        SubmitOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("Total_icons",""+Double.valueOf(list.get(0).get("Total_icons")));
                // Grade 3 users skip both checks. Others need Total_icons to be at least Money and
                // no entry of type above 1: with Money 1000, a total of 800 gets the
                // minimum-amount dialog, and 1200 with a type 2 entry gets the promotion dialog.
                if (Grade!=3){
                    Log.e("Grade",""+Grade);
                    Log.e("Total_icons",""+Double.valueOf(list.get(0).get("Total_icons")));
                    Log.e("Total_icons",""+String.valueOf(Money));
                if (Double.valueOf(list.get(0).get("Total_icons")) < Money) {
                    RegExp.ShowDialog(ConfirmOrdersActivity.this,"首次下单订单金额不得低于"+String.valueOf(Money));
                }else {
                    if (HasTwo){
                        RegExp.ShowDialog(ConfirmOrdersActivity.this,"升级订单不能包含促销品");
                    }else{
                        Intent intent=new Intent();
                        intent.setClass(ConfirmOrdersActivity.this,ChooseMoneyType.class);
                        intent.putExtra("Total_icons",String.valueOf(list.get(0).get("Total_icons")));
                        // Request code 0 ties the chooser's reply to the pay_icon_type branch of
                        // onActivityResult.
                        startActivityForResult(intent,0);

                    }
                }
                }else{
                        Intent intent=new Intent();
                        intent.setClass(ConfirmOrdersActivity.this,ChooseMoneyType.class);
                    intent.putExtra("Total_icons",String.valueOf(list.get(0).get("Total_icons")));
                        startActivityForResult(intent,0);
                    }
            }
        });
        ConfirmBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    //提交订单
    private void Submit() {
        Log.e("caicai", "22222222222");
        Intent intent = new Intent();
        intent.setClass(ConfirmOrdersActivity.this, PutPasswordActivity.class);
        // Apart from the fixed "Prot" and "type" values, every extra comes from the first order
        // entry.
        intent.putExtra("Total_icons", list.get(0).get("Total_icons"));
        intent.putExtra("Prot", "Order");
        intent.putExtra("Order_id", list.get(0).get("Order_id"));
        intent.putExtra("number", list.get(0).get("number"));
        intent.putExtra("attributes", list.get(0).get("attributes"));
        intent.putExtra("attributes_desc", list.get(0).get("attributes_desc"));
        intent.putExtra("total_prices", list.get(0).get("total_prices"));
        intent.putExtra("type", "1");
        startActivity(intent);
    }

    private void InitView() {
        Upgrade_immediately = (AutoLinearLayout) findViewById(R.id.Upgrade_immediately);
        ConfirmList = (ListView) findViewById(R.id.ConfirmList);
        ConfirmOrderAmount = (TextView) findViewById(R.id.ConfirmOrderAmount);
        JAmount = (TextView) findViewById(R.id.JAmount);
        ConfirmTips = (TextView) findViewById(R.id.ConfirmTips);
        AllJAmount = (TextView) findViewById(R.id.AllJAmount);
        SubmitOrder = (Button) findViewById(R.id.SubmitOrder);
        ConfirmBack = (ImageView) findViewById(R.id.ConfirmBack);
    }

    //获取聚米币账户总额
    private void GetBankList() {
        // uid and loginId from the "config" preferences identify the user for the request.
        shared = new SharedPreferencesUtil(this, "config");
        String Url = MyApplication.PORT + "/appinlet/user/account/index";
        HashMap<String, Object> map = new HashMap<>();
        map.put("uid", shared.getString("uid"));
        map.put("loginId", shared.getString("loginId"));
        Xutils.getInstance().post(this, Url, map, false, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                try {
                    JSONObject obj = new JSONObject(result);
                    String info = obj.getString("info");
                    // Calling getString and then parsing a fresh JSONObject accepts info and
                    // account either as nested objects or as JSON text inside strings.
                    JSONObject two = new JSONObject(info);
                    String account = two.getString("account");
                    JSONObject object = new JSONObject(account);
                    // intValue truncates, so a balance of 12.9 becomes 12.
                    Recharge = new Double(object.getDouble("recharge_account")).intValue();
                    Rebate = new Double(object.getDouble("rebate_account")).intValue();
                    Total = new Double(object.getDouble("total_account")).intValue();
                    AllJAmount.setText(Total + "枚");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    //返回结果
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results without data, such as a screen closed by Back, are ignored whatever the request
        // code.
        if(data!=null){
        switch (requestCode) {
            case 0:
                // Request 0 is the coin chooser; request 1 returns from setting a payment
                // password, so the password check simply runs again.
                pay_icon_type = data.getStringExtra("pay_icon_type");
                HasPwd();
                break;
            case 1:
                HasPwd();
                break;
            case 2:
                // Request 2 moves on to the incoming orders screen and closes this one.
                Intent intent=new Intent();
                intent.setClass(ConfirmOrdersActivity.this, IncomingOrdersActivity.class);
                startActivity(intent);
                finish();
                break;
        }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the screen directly and reports the key as not handled.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void One(View view) {
        Intent intent=new Intent();
        intent.setClass(ConfirmOrdersActivity.this, SetPayPassworkActivity.class);
        startActivityForResult(intent,1);
    }

    /**
     * 判断用户是否设置支付密码
     */
    private void HasPwd() {
        shared = new SharedPreferencesUtil(this, "config");
        String Url = MyApplication.PORT + "/appinletu/serhas_paypwd";
        HashMap<String, Object> map = new HashMap<>();
        map.put("uid", shared.getString("uid"));
        map.put("loginId", shared.getString("loginId"));
        Xutils.getInstance().post(this, Url, map, false, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                try {
                    JSONObject obj = new JSONObject(result);
                    // Status 1 means a password exists and goes straight to Submit; status 2 shows
                    // the setup dialog, whose button leads to One; any other status does nothing.
                    int status = Integer.valueOf(obj.getString("status"));
                    String grade_id=UserUtils.GetUser(ConfirmOrdersActivity.this,"grade_id");
                    switch (status) {
                        case 1:
                              Submit();
                            break;
                        case 2:
                            HashMap<String,Object> map=new HashMap<>();
                            map.put("title","您还未设置支付密码");
                            map.put("msg","请前往设置支付密码");
                            map.put("right","前往设置");
                            DialogUtils dialogUtils=new DialogUtils(ConfirmOrdersActivity.this,map);
                            dialogUtils.showOneDialog();
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

}
