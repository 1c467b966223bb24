/*
 * Lets the user add a bank card, or edit a saved one when the starting intent carries extras, then
 * posts the form and opens ConfirmActivity on success. onCreate binds the views, starts the
 * asynchronous bank-list request that fills BankStr and BankMap, and calls isChanged to pick the
 * mode and prefill the fields. The shared map gathers the dialog choices (bank name and type from
 * ChooseComplete, region codes from the address dialog) and later becomes the request body. isNull
 * validates the form before either request is sent. Back, from the icon or the key, opens
 * MyBankActivity in add mode and only closes the screen in edit mode.
 */
package com.telvaren.View.activity.Account;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvaren.Controller.HasMap;
import com.telvaren.Controller.MyApplication;
import com.telvaren.Controller.OnAddressSelectedListener;
import com.telvaren.Model.Utils.SharedPreferencesUtil;
import com.telvaren.Model.Utils.UserUtils;
import com.telvaren.Model.Utils.Xutils;
import com.telvaren.Model.entity.Area;
import com.telvaren.Model.entity.City;
import com.telvaren.Model.entity.Province;
import com.telvaren.R;
import com.telvaren.View.activity.ConfirmActivity;
import com.telvaren.View.view.BottomDialog;
import com.telvaren.View.view.DialogUtils;
import com.telvaren.View.view.RegExp;
import com.telvaren.base.BaseActivity;
import com.lixue.aibei.autolayoutlib.AutoLinearLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述信息：添加银行卡
 */

public class AddBankActivity extends BaseActivity implements View.OnClickListener, DialogUtils.ChooseListener, DialogUtils.RightOnclick {

    private EditText BankCardNum, Cardholder,BankPhone,BankDetailedAddress;
    private TextView BankName,AddbankAddress,BankTitleText;
    /**
     * Bank names in the order the server sent them, used as the radio-dialog options; it stays
     * null until the bank-list response has been parsed.
     */
    private String[] BankStr;
    /**
     * Bank name to bank_id, used to turn the chosen name into bank_type; with duplicate names the
     * later bank_id wins.
     */
    private HashMap<String, String> BankMap = new HashMap<String, String>();
    /**
     * Request parameters gathered across callbacks: add mode sends this map itself, while edit
     * mode empties it and refills it with only the changed fields.
     */
    private HashMap<String, Object> map = new HashMap<String, Object>();
    private DialogUtils dialog;
    private SharedPreferencesUtil shared;
    private Button BankNext;
    private AutoLinearLayout CardholderLayout;
    /**
     * Holds the maps from the intent's HasMap; only the first entry, kept in Changemap, is used as
     * the card's saved values.
     */
    private List<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
    private HashMap<String, String> Changemap;
    /**
     * True only when the intent had extras; onClick, onKeyDown and isNull all branch on it.
     */
    private boolean isChange = false;
    private ImageView AddBankBack;
    private String Area,City,Province;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_bank);
        // Must run first, because the listeners and isChanged below use the view fields it sets.
        InitView();

        // The request is asynchronous, so the bank options exist only after its callback runs.
        getBank();
        BankNext.setOnClickListener(this);
        BankName.setOnClickListener(this);
        AddbankAddress.setOnClickListener(this);
        AddBankBack.setOnClickListener(this);
        // Runs after InitView because it writes the saved values into the views and sets the
        // title.
        isChanged();
        BankDetailedAddress.setImeOptions(EditorInfo.IME_ACTION_SEND);
        // 屏蔽回车键
        BankDetailedAddress.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Returning true for ENTER key-down consumes it; every other key, and ENTER
                // key-up, returns false so the default handling still runs.
                return KeyEvent.KEYCODE_ENTER == keyCode && event.getAction() == KeyEvent.ACTION_DOWN;
            }
        });

    }

    /**
     * Binds every view field; no other method may touch them before this has run.
     */
    private void InitView() {
        BankName = (TextView) findViewById(R.id.BankName);
        BankNext = (Button) findViewById(R.id.BankNext);
        AddbankAddress = (TextView) findViewById(R.id.AddbankAddress);
        BankDetailedAddress = (EditText) findViewById(R.id.BankDetailedAddress);
        BankCardNum = (EditText) findViewById(R.id.BankCardNum);
        Cardholder = (EditText) findViewById(R.id.Cardholder);
        BankPhone = (EditText) findViewById(R.id.BankPhone);
        CardholderLayout = (AutoLinearLayout) findViewById(R.id.CardholderLayout);
        BankTitleText = (TextView) findViewById(R.id.BankTitleText);
        AddBankBack = (ImageView) findViewById(R.id.AddBankBack);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.AddBankBack: {
                Intent intents = new Intent();
                // Edit mode only finishes; add mode opens MyBankActivity first and then finishes.
                if (isChange){
                    this.finish();

                }else {
                    intents.setClass(this,MyBankActivity.class);
                    startActivity(intents);
                    this.finish();
                }
                break;
            }
            case R.id.AddbankAddress: {
                BottomDialog dialog = new BottomDialog(this);
                //监听返回来的地址
                dialog.setOnAddressSelectedListener(new OnAddressSelectedListener() {
                    @Override
                    public void onAddressSelected(Province province, City city, Area area) {
                        // The display text and pca_name join the three names with no separator,
                        // e.g. "A", "B" and "C" give "ABC"; the ids go into map as the region
                        // codes.
                        AddbankAddress.setText(province.province_name + city.City_name + area.Area_name);
                        Province = province.province_name;
                        City = city.City_name;
                        Area = area.Area_name;
                        map.put("province_code", province.Id);
                        map.put("city_code", city.Id);
                        map.put("area_code", area.Id);
                        map.put("pca_name", province.province_name + city.City_name + area.Area_name);
                        dialog.dismiss();
                    }
                });
                dialog.show();
                break;
            }

            case R.id.BankName: {
                // A local map that shadows the field, so building the dialog leaves the request
                // map untouched; the choice comes back through ChooseComplete.
                HashMap<String, Object> map = new HashMap<String, Object>();
                map.put("title","选择开卡银行");
                map.put("array",BankStr);
                this.dialog = new DialogUtils(AddBankActivity.this, map);
                this.dialog.showRadioDialog();
                break;
            }
            case R.id.BankNext:
                if (isChange){
                    // Edit mode rebuilds the request from scratch; the dialog choices are kept in
                    // picked. Only fields whose text differs from Changemap are sent, and the
                    // province, city and area codes go along with a changed pca_name.
                    HashMap<String, Object> picked = new HashMap<String, Object>(map);
                    map.clear();
                    // Compared after trimming; when the name differs, bank_type is looked up in
                    // BankMap by the trimmed name and is null if that name is not in the loaded
                    // list.
                    if (!BankName.getText().toString().trim().equals(Changemap.get("bank_name").trim())){
                        map.put("bank_name", BankName.getText().toString());
                        map.put("bank_type", BankMap.get(BankName.getText().toString().trim()));
                    }

                    // A new address pick changes this text, so pca_name goes out with all three
                    // codes kept in picked.
                    if (!AddbankAddress.getText().toString().trim().equals(Changemap.get("pca_name").trim().toString())){
                        map.put("pca_name", AddbankAddress.getText().toString());
                        map.put("province_code", picked.get("province_code"));
                        map.put("city_code", picked.get("city_code"));
                        map.put("area_code", picked.get("area_code"));
                    }
                    if (!BankDetailedAddress.getText().toString().trim().equals(Changemap.get("bank_addr").trim().toString())){
                        map.put("bank_addr", BankDetailedAddress.getText().toString());
                    }
                    if (!BankPhone.getText().toString().trim().equals(Changemap.get("bank_phone").trim())){
                        map.put("bank_phone", BankPhone.getText().toString());
                    }
                    // Card number and owner name are compared untrimmed, so an added trailing
                    // space alone counts as a change here, unlike the fields above.
                    if (!BankCardNum.getText().toString().equals(Changemap.get("bank_code"))){
                        System.out.println("BankCardNum"+BankCardNum.getText().toString()+"Changemap"+Changemap.get("bank_code"));
                        map.put("bank_code", BankCardNum.getText().toString());
                    }

                    if (!Cardholder.getText().toString().equals(Changemap.get("owner_name"))){
                        map.put("owner_name", Cardholder.getText().toString());
                    }
                    // With nothing changed, a two-button dialog asks whether to save anyway; the
                    // activity implements DialogUtils.RightOnclick, whose Right only finishes.
                    if (map.size()==0){
                        HashMap<String, Object> hashMap = new HashMap<String, Object>();
                        hashMap.put("title", "修改银行卡");
                        hashMap.put("msg", "您没有修改任何信息，确认保存吗");
                        hashMap.put("right", "确定");
                        hashMap.put("left", "取消");
                        hashMap.put("classname", "com.jumi.View.activity.Account.MyBankActivity");
                        DialogUtils dialog = new DialogUtils(this, hashMap);
                        dialog.showTwoDialog(R.color.red, R.color.red);
                    }
                    // The modify request goes out only with at least one change and only when
                    // isNull passes.
                    if (map != null && map.size()>0){
                        if (isNull()){
                            shared = new SharedPreferencesUtil(this, "config");
                            String URL = MyApplication.PORT + "/appinlet/userbank_modify";
                            // Copies the changed fields, then adds uid and loginId from the
                            // "config" preferences and the card's id from Changemap, which names
                            // the record being edited.
                            HashMap<String, Object> mMap = new HashMap<>();
                            for (String key : map.keySet()) {
                                mMap.put(key, map.get(key));
                            }
                            mMap.put("uid", shared.getString("uid"));
                            mMap.put("loginId", shared.getString("loginId"));
                            mMap.put("id", Changemap.get("id"));
                            Xutils.getInstance().post(this, URL, mMap, false, new Xutils.XCallBack() {
                                @Override
                                public void onResponse(String result) {
                                    try {
                                        // A status other than 1, or a reply that is not JSON, ends
                                        // here and leaves the user on the form.
                                        if (new JSONObject(result).getInt("status") != 1) {
                                            return;
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        return;
                                    }
                                    Intent intent = new Intent();
                                    List<String> list = new ArrayList<String>();
                                    list.add("修改成功");
                                    list.add("您已成功修改银行卡信息");
                                    list.add("我知道了");
                                    list.add("com.telvaren.View.activity.Account.MyBankActivity");
                                    // Passed to ConfirmActivity as the MSG extra, in the order
                                    // title, message, button label, class name.
                                    intent.putStringArrayListExtra("MSG", (ArrayList<String>) list);
                                    intent.setClass(AddBankActivity.this, ConfirmActivity.class);
                                    startActivity(intent);
                                    finish();
                                }
                            });
                        }
                    }
                }else {
                    // In add mode isNull also requires bank_type and area_code, so a bank and an
                    // address must have been picked from the dialogs.
                    if (isNull()) {
                        shared = new SharedPreferencesUtil(this, "config");
                        String weixin = UserUtils.GetUser(this, "wei_xin");
                        String URL = MyApplication.PORT + "/appinlet/userbank_add";
                        // map already holds bank_name, bank_type and the region codes; these lines
                        // add the account keys and the typed fields, overwriting the same keys on
                        // each tap, so a retry sends the current text.
                        map.put("uid", shared.getString("uid"));
                        map.put("loginId", shared.getString("loginId"));
                        map.put("weixin", weixin);
                        map.put("bank_addr", BankDetailedAddress.getText().toString());
                        map.put("bank_phone", BankPhone.getText().toString());
                        map.put("owner_name", Cardholder.getText().toString());
                        map.put("bank_code", BankCardNum.getText().toString());
                        map.put("certificate", UserUtils.GetUser(this, "certificate"));
                        Xutils.getInstance().post(this, URL, map, false, new Xutils.XCallBack() {
                            @Override
                            public void onResponse(String result) {
                                try {
                                    JSONObject j = new JSONObject(result);
                                    int status  = j.getInt("status");
                                    // Only status 1 moves on; other statuses and JSON errors leave
                                    // the form as it is.
                                    if (status==1){
                                        Intent intent = new Intent();

                                        List<String> list = new ArrayList<String>();
                                        list.add("添加成功");
                                        list.add("您已成功添加银行卡");
                                        list.add("我知道了");
                                        list.add("com.telvaren.View.activity.Account.MyBankActivity");
                                        intent.putStringArrayListExtra("MSG", (ArrayList<String>) list);
                                        intent.setClass(AddBankActivity.this, ConfirmActivity.class);
                                        startActivity(intent);
                                        finish();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });

                    }
                }
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 按下的如果是BACK
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Mirrors the AddBankBack icon: edit mode only finishes, add mode opens MyBankActivity
            // first.
            Intent intents = new Intent();
            if (isChange){
                this.finish();
            }else {
                intents.setClass(AddBankActivity.this, MyBankActivity.class);
                startActivity(intents);
                AddBankActivity.this.finish();
            }
            return false;
        }
        // Any key other than BACK gets the default handling.
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Posts uid and loginId to the bank-list endpoint; the reply's info field is a JSON array
     * string whose elements each carry bank_name and bank_id. For example, info
     * [{"bank_name":"X","bank_id":"3"}] gives BankStr {"X"} and BankMap X to 3.
     */
    private void getBank() {
        shared = new SharedPreferencesUtil(this, "config");
        String URL = MyApplication.PORT + "/appinlet/Common_banklist";
        HashMap<String, Object> map = new HashMap<>();
        map.put("uid", shared.getString("uid"));
        map.put("loginId", shared.getString("loginId"));

        Xutils.getInstance().post(this, URL, map, false, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String info = jsonObject.getString("info");
                    JSONArray jsonarray = new JSONArray(info);
                    // Sized before the loop, so a JSONException partway through leaves the later
                    // slots null and BankMap holding only the earlier banks.
                    BankStr = new String[jsonarray.length()];
                    for (int i = 0; i < jsonarray.length(); i++)
                    {
                        JSONObject json = new JSONObject(jsonarray.get(i).toString());
                        BankMap.put(json.getString("bank_name"), json.getString("bank_id"));
                        BankStr[i] = json.getString("bank_name");
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * 选择银行回调接口
     * @param mText
     */
    @Override
    public void ChooseComplete(String mText) {
        // Receives the picked bank name and stores it with its bank_type id in map; add mode needs
        // this pair, while edit mode compares the BankName text instead.
        BankName.setText(mText);
        map.put("bank_name", mText);
        map.put("bank_type", BankMap.get(mText));

    }

    private void isChanged() {
        // Any extras bundle means edit mode; it must hold a HasMap under "KEY" whose first map has
        // the card's owner_name, bank_name, pca_name, bank_addr, bank_code, bank_phone and id.
        Bundle b = getIntent().getExtras();
        if (b != null) {
            BankTitleText.setText("修改银行卡");
            list = ((HasMap) b.get("KEY")).getMap();
            Changemap = list.get(0);
            Cardholder.setText(Changemap.get("owner_name"));
            BankName.setText(Changemap.get("bank_name"));
            AddbankAddress.setText(Changemap.get("pca_name"));
            BankDetailedAddress.setText(Changemap.get("bank_addr"));
            BankCardNum.setText(Changemap.get("bank_code"));
            BankPhone.setText(Changemap.get("bank_phone"));
            isChange = true;
        } else {
            // Only add mode sets the cardholder row visible; edit mode leaves its layout default.
            CardholderLayout.setVisibility(View.VISIBLE);
            isChange = false;
        }
    }



    /**
     * Returns true when the form is complete; otherwise it shows a dialog for the first failing
     * rule and returns false. The checks run in this order: bank and address picks (add mode only,
     * since edit mode is prefilled), branch address, card number, holder name, holder equal to the
     * stored real_name, card format, phone, phone format.
     */
    private boolean isNull() {
        if(!isChange) {
            if (map.get("bank_type") == null) {
                RegExp.ShowDialog(this, "请选择开卡行");
                return false;
            }

            if (map.get("area_code") == null) {
                RegExp.ShowDialog(this, "请选择开卡行地址");

                return false;
            }
        }
        if (BankDetailedAddress.getText().toString().trim().equalsIgnoreCase("")) {

            RegExp.ShowDialog(this, "请填写开户行地址(网点号)");
            return false;
        }
        String BANK = BankCardNum.getText().toString().trim();
        if (BANK.equalsIgnoreCase("")) {

            RegExp.ShowDialog(this, "请填写银行卡号");
            return false;
        }
        String name = Cardholder.getText().toString().trim();
        if (name.equalsIgnoreCase("")) {
            RegExp.ShowDialog(this, "真实姓名不能为空");
            return false;
        }
        // The holder name must equal the real_name stored by UserUtils, ignoring case.
        if (!UserUtils.GetUser(this, "real_name").equalsIgnoreCase(name)) {
            RegExp.ShowDialog(this, "持卡人必须是注册时填入的真实姓名!");
            return false;
        }
        if (RegExp.isBankNum(BANK)) {
            RegExp.ShowDialog(this, "银行卡号格式不正确");
            return false;
        }
        String phone = BankPhone.getText().toString().trim();
        if (phone.equalsIgnoreCase("")) {
            RegExp.ShowDialog(this, "手机号不能为空");
            return false;
        }
        if (RegExp.isPhone(phone)) {
            RegExp.ShowDialog(this, "手机号格式不正确");
            return false;
        }
        return true;

    }

    /**
     * Closes the screen without saving or opening any other activity.
     */
    @Override
    public void Right(View view) {
        this.finish();
    }
}
