/*
 * Form to add a new shipping address or edit an existing one, which is then sent to the server.
 * onCreate fills the fields from an AddressDomain passed in the extras, or starts with an empty
 * one. The area dialog writes its codes and names straight into that object. Save calls isNull,
 * which validates the text fields and copies them into the object, and only then posts it. Saving,
 * the back button and the hardware back key all go through back, which reopens the address list.
 */
package com.telvaren.View.activity.User;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvaren.Controller.HasMap;
import com.telvaren.Controller.MyApplication;
import com.telvaren.Controller.OnAddressSelectedListener;
import com.telvaren.Model.Utils.SharedPreferencesUtil;
import com.telvaren.Model.Utils.ToastUtils;
import com.telvaren.Model.Utils.Xutils;
import com.telvaren.Model.entity.AddressDomain;
import com.telvaren.Model.entity.Area;
import com.telvaren.Model.entity.City;
import com.telvaren.Model.entity.Province;
import com.telvaren.R;
import com.telvaren.View.view.BottomDialog;
import com.telvaren.View.view.RegExp;
import com.telvaren.base.BaseActivity;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新增/编辑收货地址
 */
public class UserAddressAddActivity extends BaseActivity {
    /**
     * Without extras a new address is added. With the bundle's "Address" (a HasMap holding an
     * AddressDomain, from AddressAdapter) that address is edited. The list screen closes itself
     * before opening this one, so both saving and leaving open it again.
     */
    private EditText AddressName, AddressPhone, AddressDetail;
    private TextView AddressArea;
    private CheckBox AddressDefault;
    private Button AddressSave;
    private ImageView AddressBack;
    /**
     * The one object posted by Save: the area dialog sets its area fields and isNull sets the
     * rest.
     */
    private AddressDomain address;
    /**
     * Chooses the edit endpoint and adds the address id to the request.
     */
    private boolean isEdit = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_address_add);
        InitView();
        Bundle bundle = getIntent().getExtras();
        // Opening without any extras means adding, so the bundle itself may be null.
        if (bundle != null && bundle.get("Address") != null) {
            isEdit = true;
            address = ((HasMap) bundle.get("Address")).getAddress();
            AddressName.setText(address.getTake_name());
            AddressPhone.setText(address.getTake_phone());
            // The names are joined without a separator, the same way the area dialog shows a new
            // choice.
            AddressArea.setText(address.getProvince_name() + address.getCity_name() + address.getArea_name());
            AddressDetail.setText(address.getAddr_detail());
            // Only a defaultFlag of "1" ticks the box; any other value, null included, leaves it
            // unticked.
            AddressDefault.setChecked("1".equals(address.getDefaultFlag()));
        } else {
            address = new AddressDomain();
        }
        AddressArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A chosen province, city and county replace the area text and all six area
                // fields; their Ids are stored as strings.
                final BottomDialog dialog = new BottomDialog(UserAddressAddActivity.this);
                dialog.setOnAddressSelectedListener(new OnAddressSelectedListener() {
                    @Override
                    public void onAddressSelected(Province province, City city, Area county) {
                        AddressArea.setText(province.province_name + city.City_name + county.Area_name);
                        address.setProvince_code(String.valueOf(province.Id));
                        address.setProvince_name(province.province_name);
                        address.setCity_code(String.valueOf(city.Id));
                        address.setCity_name(city.City_name);
                        address.setArea_code(String.valueOf(county.Id));
                        address.setArea_name(county.Area_name);
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });
        AddressSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isNull returns true only when every check passes, and by then it has already
                // copied the fields into address.
                if (isNull()) {
                    Save();
                }
            }
        });
        AddressBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
    }

    private void InitView() {
        AddressName = (EditText) findViewById(R.id.AddressName);
        AddressPhone = (EditText) findViewById(R.id.AddressPhone);
        AddressDetail = (EditText) findViewById(R.id.AddressDetail);
        AddressArea = (TextView) findViewById(R.id.AddressArea);
        AddressDefault = (CheckBox) findViewById(R.id.AddressDefault);
        AddressSave = (Button) findViewById(R.id.AddressSave);
        AddressBack = (ImageView) findViewById(R.id.AddressBack);
    }

    /**
     * Checks run in this order and only the first failure is shown. The RegExp checks return true
     * for a bad format.
     */
    private boolean isNull() {
        String name = AddressName.getText().toString().trim();
        String phone = AddressPhone.getText().toString().trim();
        String detail = AddressDetail.getText().toString().trim();
        if (name.equals("")) {
            RegExp.ShowDialog(this, "收货人姓名不能为空");
            return false;
        }
        if (RegExp.isRealName(name)) {
            RegExp.ShowDialog(this, "收货人姓名格式不正确");
            return false;
        }
        if (phone.equals("")) {
            RegExp.ShowDialog(this, "手机号不能为空");
            return false;
        }
        if (RegExp.isPhone(phone)) {
            RegExp.ShowDialog(this, "手机号格式不正确");
            return false;
        }
        // A new address has no province until the area dialog is used; an edited one keeps the
        // name it was loaded with.
        if (address.getProvince_name() == null) {
            RegExp.ShowDialog(this, "请选择收货地址");
            return false;
        }
        // Detail has no separate empty check, so whether an empty detail is accepted is left to
        // RegExp.isDetailsAddress.
        if (RegExp.isDetailsAddress(detail)) {
            RegExp.ShowDialog(this, "详细地址格式不正确");
            return false;
        }
        address.setTake_name(name);
        address.setTake_phone(phone);
        address.setAddr_detail(detail);
        // The checkbox becomes "1" or "0", the same values read back in onCreate.
        address.setDefaultFlag(AddressDefault.isChecked() ? "1" : "0");
        return true;
    }

    /**
     * A new address goes to add_address_consignee; an edited one to edit_address_consignee with
     * its id, the endpoint the list uses to set the default. Status 1 returns to the list; any
     * other status shows the server's msg.
     */
    private void Save() {
        SharedPreferencesUtil shared = new SharedPreferencesUtil(this, "config");
        String url = MyApplication.PORT + (isEdit ? "/appinlet/edit_address_consignee" : "/appinlet/add_address_consignee");
        HashMap<String, Object> param = new HashMap<>();
        param.put("uid", shared.getString("uid"));
        param.put("loginId", shared.getString("loginId"));
        if (isEdit) {
            param.put("id", address.getId());
        }
        param.put("take_name", address.getTake_name());
        param.put("take_phone", address.getTake_phone());
        param.put("province_code", address.getProvince_code());
        param.put("province_name", address.getProvince_name());
        param.put("city_code", address.getCity_code());
        param.put("city_name", address.getCity_name());
        param.put("area_code", address.getArea_code());
        param.put("area_name", address.getArea_name());
        param.put("addr_detail", address.getAddr_detail());
        // The server receives the default flag under the key "default".
        param.put("default", address.getDefaultFlag());
        Xutils.getInstance().post(this, url, param, true, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getInt("status") == 1) {
                        ToastUtils.showShortToast(UserAddressAddActivity.this, "保存成功");
                        // Only a status of 1 leaves the form; any other status keeps the user here
                        // with the entered values.
                        back();
                    } else {
                        ToastUtils.showLongToast(UserAddressAddActivity.this, jsonObject.getString("msg"));
                    }
                } catch (JSONException e) {
                    // An unreadable response shows nothing and keeps the form open.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Opens a new address list, since the list closed itself before opening this form, and then
     * finishes this screen.
     */
    private void back() {
        Intent intent = new Intent();
        intent.setClass(this, UserAddressActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is sent to back() instead of the default handling in super, so the list
        // opens again here too.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
