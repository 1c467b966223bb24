/*
 * Shows a checkout screen for the cart items passed in the "Order" extra, totals them in yuan and
 * in coins, and takes the user through payment. Tapping submit opens ChooseMoneyType. Its result
 * (request 0), or a newly set pay password (request 1), calls HasPwd. HasPwd asks the server
 * whether a pay password exists, then either calls Submit or shows a dialog whose button opens
 * SetPayPassworkActivity. Submit posts the order and on success opens PutPasswordActivity (request
 * 2), whose result leads to IncomingOrdersActivity. Account balances are fetched once in onCreate
 * through GetBankList.
 */
package com.telvaren.View.activity.Product;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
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
import com.telvaren.Model.adapter.ConfirmOrdersAdapter_1;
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
import com.lixue.aibei.autolayoutlib.AutoRelativeLayout;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConfirmOrdersActivity_1 extends BaseActivity implements DialogUtils.OneOnclick {
    /**
     * Public static reference to the most recently created instance, assigned in onCreate.
     */
    public static ConfirmOrdersActivity_1 instant;
    private ImageView ConfirmBack;
    private ListView ConfirmList;
    private ConfirmOrdersAdapter_1 adapter;
    /**
     * Raw maps from the "Order" extra; CarList below holds the ShoppingCar taken from each map's
     * "Car" key, in the same order.
     */
    private List<HashMap<String, Object>> list = new ArrayList<>();
    private List<ShoppingCar> CarList = new ArrayList<>();
    private TextView ConfirmOrderAmount, JAmount, AllJAmount, ConfirmTips, vestigialicon;
    private Button SubmitOrder;
    /**
     * Amount sums price × count over every item, and goodmoney does the same but skips type 2
     * items. Example: items (12.5, count 2, type 1) and (10, count 1, type 2) give Amount 35 and
     * goodmoney 25.
     */
    private Double Amount = 0.0, goodmoney = 0.0;
    private AutoLinearLayout Upgrade_immediately;
    private AutoRelativeLayout Autorela;
    private int Recharge, Rebate;
    /**
     * Set when any item's type is above 1, so in the example above it is true; it blocks
     * submission for users whose grade is not 3.
     */
    private boolean HasTwo = false;
    /**
     * pay_icon_type is filled from ChooseMoneyType's result under request 0, and Submit forwards
     * it to PutPasswordActivity.
     */
    private String pay_icon_type, Total_icons;
    private SharedPreferencesUtil shared;
    private int Total;
    /**
     * Product type rows from the local database; the click handler reads only the first row's
     * brand_type.
     */
    private ArrayList<HashMap<String, String>> s = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_order);
        InitView();
        instant = this;
        DatabasesMethod D = new DatabasesMethod(this);
        s = D.QueryPrductType();
        // Must run before GetBankList, because that request reads uid and loginId from these
        // preferences.
        shared = new SharedPreferencesUtil(this, "config");
        GetBankList();
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            list = ((HasMap) extras.get("Order")).getMaps();
            for (int i = 0; i < list.size(); i++) {
                HashMap<String, Object> hash = list.get(i);
                CarList.add((ShoppingCar) hash.get("Car"));
            }
        }
        adapter = new ConfirmOrdersAdapter_1(this, CarList);
        ConfirmList.setAdapter(adapter);
        for (ShoppingCar car : CarList) {
            // The count is stored as a string and parsed here, so a count of "2" at price 12.5
            // adds 25.0.
            Amount += car.getPrice() * Integer.valueOf(car.getCount());
            if (car.getType() != 2) {
                goodmoney += car.getPrice() * Integer.valueOf(car.getCount());
            }
            if (car.getType() > 1) {
                HasTwo = true;
            }
        }
        // The pattern has no required integer digit, so 0.5 formats as ".50" and an empty cart
        // shows ".00".
        DecimalFormat df = new DecimalFormat("#############.00");
        ConfirmOrderAmount.setText(" ￥" + df.format(Amount));

        final String coin = UserUtils.GetUser(this, "coin_money");
        // coin is the number of coins per yuan, as the tip text below states. With Amount 35 and
        // coin "10" this shows 350.00 coins.
        JAmount.setText("￥" + df.format(Amount * Integer.valueOf(coin)) + "枚");
        Total_icons = " " + df.format(Amount * Integer.valueOf(coin));
        ConfirmTips.setText("（" + coin + "枚聚米币等于1元人民币）");
        final int Grade = Integer.valueOf(UserUtils.GetUser(this, "grade_id"));

        Double timesss = Double.valueOf(UserUtils.GetUser(this, "update_jumi_limit"));
        // Remaining coin allowance is the "vestigialicons" extra minus the coin value of the
        // non-type-2 goods. For example, 500 − 25 × 10 = 250 shows "250.00" and reveals Autorela,
        // while a result of zero or below hides it.
        if (Double.valueOf(getIntent().getStringExtra("vestigialicons")) - Double.valueOf(goodmoney * (Integer.valueOf(coin))) > 0) {
            vestigialicon.setText(df.format(Double.valueOf(getIntent().getStringExtra("vestigialicons")) - (Double.valueOf(goodmoney * (Integer.valueOf(coin))))));
            Autorela.setVisibility(View.VISIBLE);
        } else {
            Autorela.setVisibility(View.GONE);
        }
        Autorela.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Navigates only when local product types exist. It passes the first row's
                // brand_type as "id" plus the whole list, then closes this screen.
                if (s != null && s.size() > 0) {
                    Intent intent = new Intent();
                    intent.setClass(ConfirmOrdersActivity_1.this, BrandListActivity.class);
                    Bundle bundle = new Bundle();
                    intent.putExtra("id", s.get(0).get("brand_type"));
                    bundle.putParcelableArrayList("arrayList", (ArrayList) s);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    finish();
                }
            }
        });
        SubmitOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Grade 3 users skip the check. Other grades cannot proceed while HasTwo is set,
                // and the dialog says an upgrade order cannot contain promotional items.
                if (Grade != 3) {
                    if (HasTwo) {
                        RegExp.ShowDialog(ConfirmOrdersActivity_1.this, "升级订单不能包含促销品");
                    } else {
                        Intent intent = new Intent();
                        intent.setClass(ConfirmOrdersActivity_1.this, ChooseMoneyType.class);
                        // The coin total is recomputed from Amount and coin at tap time rather
                        // than read from Total_icons.
                        intent.putExtra("Total_icons", String.valueOf(Amount * Integer.valueOf(coin)));
                        startActivityForResult(intent, 0);
                    }
                } else {
                    Intent intent = new Intent();
                    intent.setClass(ConfirmOrdersActivity_1.this, ChooseMoneyType.class);
                    intent.putExtra("Total_icons", String.valueOf(Amount * Integer.valueOf(coin)));
                    startActivityForResult(intent, 0);
                }
            }
        });
        ConfirmBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * Builds one JSON object per cart item and posts the order. A JSONException from parsing a
     * specification propagates to HasPwd's catch, so the whole submission stops without any
     * dialog.
     */
    private void Submit() throws JSONException {
        List<HashMap<String, Object>> goods = new ArrayList<>();
        String Url = MyApplication.PORT + "/appinlet/OrderIn/createVd4";
        for (ShoppingCar car : CarList) {
            HashMap<String, Object> hashMap = new HashMap<>();
            JSONArray array = new JSONArray(car.getSpecification());
            JSONArray jsonArray = new JSONArray();
            for (int i = 0; i < array.length(); i++) {
                // Each specification element is stored in its string form, so nested objects are
                // sent as JSON text.
                jsonArray.put(array.get(i).toString());
            }
            hashMap.put("good_type", car.getType());
            hashMap.put("good_id", car.getId());
            hashMap.put("attributes", car.getAttributes());
            hashMap.put("attributes_desc", jsonArray);
            hashMap.put("numbers", car.getCount());
            hashMap.put("price", car.getPrice());
            hashMap.put("stock_in_id", car.getStock_id());
            goods.add(hashMap);
        }

        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < goods.size(); i++) {
            HashMap<String, Object> map = goods.get(i);
            JSONObject object = new JSONObject();
            for (String key : map.keySet()) {
                try {
                    // A failing put drops only that key, for example a NaN or infinite price,
                    // which JSONObject rejects; the rest of the item is still sent.
                    object.put(key, map.get(key));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            jsonArray.put(object);
        }
        HashMap<String, Object> map = new HashMap<>();
        map.put("uid", shared.getString("uid"));
        map.put("loginId", shared.getString("loginId"));
        map.put("lists", jsonArray);
        map.put("total_prices", Amount);
        Xutils.getInstance().post(this, Url, map, false, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int code = jsonObject.getInt("status");
                    switch (code) {
                        case 1:
                            // On success "info" must parse as an object. Otherwise the catch
                            // swallows the response and the warehouse screen stays open.
                            JSONObject object = new JSONObject(jsonObject.getString("info"));
                            String icons = UserUtils.GetUser(ConfirmOrdersActivity_1.this, "coin_money");
                            Intent intent = new Intent();
                            intent.setClass(ConfirmOrdersActivity_1.this, PutPasswordActivity.class);
                            // coin_money is read again when the response arrives, so the coin
                            // total reflects its value at that moment.
                            intent.putExtra("Total_icons", String.valueOf(Amount * Integer.valueOf(icons)));
                            intent.putExtra("Prot", "Confirm");
                            intent.putExtra("Order_id", object.getString("order_id"));
                            intent.putExtra("pay_icon_type", pay_icon_type);
                            intent.putExtra("type", "2");
                            // Request 2: when PutPasswordActivity returns data, onActivityResult
                            // opens IncomingOrdersActivity and closes this screen.
                            startActivityForResult(intent, 2);
                            break;
                        default:
                            RegExp.ShowDialog(ConfirmOrdersActivity_1.this, jsonObject.optString("msg"));
                            break;
                    }
                    // Runs after both branches, so the warehouse screen is closed on error
                    // statuses as well as on success.
                    WarehouseActivity.activitys.finish();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    private void InitView() {
        Autorela = (AutoRelativeLayout) findViewById(R.id.Autorela);
        vestigialicon = (TextView) findViewById(R.id.vestigialicon);
        ConfirmList = (ListView) findViewById(R.id.ConfirmList);
        Upgrade_immediately = (AutoLinearLayout) findViewById(R.id.Upgrade_immediately);
        ConfirmOrderAmount = (TextView) findViewById(R.id.ConfirmOrderAmount);
        JAmount = (TextView) findViewById(R.id.JAmount);
        ConfirmTips = (TextView) findViewById(R.id.ConfirmTips);
        AllJAmount = (TextView) findViewById(R.id.AllJAmount);
        SubmitOrder = (Button) findViewById(R.id.SubmitOrder);
        ConfirmBack = (ImageView) findViewById(R.id.ConfirmBack);
    }

    /**
     * Fetches the account balances. Rebate and Recharge are truncated toward zero by intValue, so
     * 12.9 becomes 12, and AllJAmount shows total_account exactly as the server sends it.
     */
    private void GetBankList() {
        String Url = MyApplication.PORT + "/appinlet/user/account/index";
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("uid", shared.getString("uid"));
        hashMap.put("loginId", shared.getString("loginId"));
        Xutils.getInstance().post(this, Url, hashMap, false, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    JSONObject object = new JSONObject(jsonObject.getString("info"));
                    JSONObject s = new JSONObject(object.getString("account"));
                    DecimalFormat df = new DecimalFormat("#############.00");
                    Rebate = new Double(s.getDouble("rebate_account")).intValue();
                    Recharge = new Double(s.getDouble("recharge_account")).intValue();
                    AllJAmount.setText(s.getString("total_account") + "枚");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A child screen that finishes without returning an Intent leaves this screen as it is,
        // even under request 2.
        if (data == null) {
            return;
        } else {
            switch (requestCode) {
                case 0:
                    pay_icon_type = data.getStringExtra("pay_icon_type");
                    // The pay type is stored before HasPwd because Submit, reached through it,
                    // forwards pay_icon_type.
                    HasPwd();
                    break;
                case 1:
                    // After a password is set, HasPwd checks again. pay_icon_type keeps the value
                    // from the earlier request 0.
                    HasPwd();
                    break;
                case 2:
                    Intent intent = new Intent();
                    intent.setClass(ConfirmOrdersActivity_1.this, IncomingOrdersActivity.class);
                    startActivity(intent);
                    finish();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the screen directly instead of passing the key to the base class.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void One(View view) {
        Intent intent = new Intent();
        intent.setClass(this, SetPayPassworkActivity.class);
        startActivityForResult(intent, 1);
    }

    /**
     * Status 1 (password exists) proceeds to Submit. Status 2 shows a dialog saying no pay
     * password is set, with a button to go set one. Any other status does nothing.
     */
    private void HasPwd() {
        String Url = MyApplication.PORT + "/appinletu/serhas_paypwd";
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("uid", shared.getString("uid"));
        hashMap.put("loginId", shared.getString("loginId"));
        Xutils.getInstance().post(this, Url, hashMap, false, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // status is read as a string and then parsed into an int.
                    int code = Integer.valueOf(jsonObject.getString("status"));
                    UserUtils.GetUser(ConfirmOrdersActivity_1.this, "grade_id");
                    switch (code) {
                        case 1:
                            Submit();
                            break;
                        case 2:
                            HashMap<String, Object> map = new HashMap<>();
                            map.put("title", "您还未设置支付密码");
                            map.put("msg", "请前往设置支付密码");
                            map.put("right", "前往设置");
                            DialogUtils cg = new DialogUtils(ConfirmOrdersActivity_1.this, map);
                            cg.showOneDialog();
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
