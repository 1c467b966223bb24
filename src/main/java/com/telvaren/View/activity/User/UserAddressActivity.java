/*
 * Loads the user's saved delivery addresses from the server and shows them in a list, or an
 * empty-state layout when there are none. The uid and loginId sent with each request come from the
 * "config" preferences. getAddress posts the request and passes a non-empty "info" array to
 * showList, which builds AddressDomain entries and a new adapter. The adapter calls
 * PositionComplete with an address id to make it the default, and a successful reply reloads the
 * list through getAddress. Both add buttons open UserAddressAddActivity and finish this screen.
 */
package com.telvaren.View.activity.User;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import com.telvaren.Controller.MyApplication;
import com.telvaren.Model.Utils.SharedPreferencesUtil;
import com.telvaren.Model.Utils.ToastUtils;
import com.telvaren.Model.Utils.Xutils;
import com.telvaren.Model.adapter.AddressAdapter;
import com.telvaren.Model.entity.AddressDomain;
import com.telvaren.R;
import com.telvaren.base.BaseActivity;
import com.lixue.aibei.autolayoutlib.AutoLinearLayout;
import com.lixue.aibei.autolayoutlib.AutoRelativeLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserAddressActivity extends BaseActivity implements AddressAdapter.PositionListener {

    private ListView AddressListView;
    /**
     * 地址适配器
     */
    private AddressAdapter adapter;
    /**
     * 地址集合
     */
    private List<AddressDomain> AddressList;
    /**
     * 参数工具类
     */
    private SharedPreferencesUtil shared;
    /**
     * 有地址布局
     */
    private AutoLinearLayout HasAddressLayout;
    /**
     * 无地址布局
     */
    private AutoRelativeLayout AddressAddLayout;
    /**
     * 新增地址
     */
    private Button AddressAdd;
    /**
     * 控件返回
     */
    private ImageView UserAddressBack;

    /**
     * 添加按钮
     */
    private Button Add_Btn;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_address);

        // Must run before getAddress and the listeners, which all use the fields it fills.
        InitView();

        // The list is fetched once at creation; after that it is reloaded only when setting a
        // default address succeeds.
        getAddress();

        Add_Btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(UserAddressActivity.this, UserAddressAddActivity.class);
                startActivity(intent);
                // Finishing here keeps this list off the back stack behind the add screen.
                finish();
            }
        });


        AddressAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(UserAddressActivity.this, UserAddressAddActivity.class);
                startActivity(intent);
                finish();
            }
        });

        UserAddressBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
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
     * 获取地址
     */
    private void getAddress() {
        // The uid and loginId read from these preferences identify the user in the request below.
        shared = new SharedPreferencesUtil(UserAddressActivity.this, "config");

        // A new list on every call, so a reload after a default change starts empty instead of
        // appending to the old entries.
        AddressList = new ArrayList<AddressDomain>();

        String url = MyApplication.PORT + "/appinlet/address_consignee_list";
        HashMap<String, Object> param = new HashMap<>();
        param.put("uid", shared.getString("uid"));
        param.put("loginId", shared.getString("loginId"));

        Xutils.getInstance().post(UserAddressActivity.this, url, param, false, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                try {

                    JSONObject jsonObject = new JSONObject(result);
                    //info 地址集合
                    String info = jsonObject.getString("info");
                    JSONArray jsonArray = new JSONArray(info);
                    if (jsonArray.length() > 0) {
                        //展示地址列表
                        showList(jsonArray);
                    } else {
                        // An empty array hides the list and shows the add-address layout instead.
                        HasAddressLayout.setVisibility(View.GONE);
                        AddressAddLayout.setVisibility(View.VISIBLE);
                    }

                } catch (
                        JSONException e) {
                    e.printStackTrace();
                }
            }
        });


    }


    /**
     * Called by the adapter with an address id; sends default "1" for that id. Status 1 reloads
     * the whole list so the new default shows, status 2 toasts the server's msg, and any other
     * status is ignored.
     */
    @Override
    public void PositionComplete(String Id) {
        shared = new SharedPreferencesUtil(UserAddressActivity.this, "config");

        String url = MyApplication.PORT + "/appinlet/edit_address_consignee";
        HashMap<String, Object> param = new HashMap<>();
        param.put("uid", shared.getString("uid"));
        param.put("loginId", shared.getString("loginId"));
        param.put("id", Id);
        param.put("default", "1");

        Xutils.getInstance().post(UserAddressActivity.this, url, param, false, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    switch (jsonObject.getInt("status")) {
                        case 1:
                            getAddress();
                            break;
                        case 2:
                            ToastUtils.ToastMessage(UserAddressActivity.this, jsonObject.getString("msg"));
                            break;
                    }


                } catch (
                        JSONException e) {
                    e.printStackTrace();
                }
            }
        });


    }


    /**
     * 展示列表
     */

    private void showList(JSONArray jsonArray) {
        // Each element is parsed again as an object. An element missing any of the eleven keys
        // throws; the exception is logged, that element is skipped, and the rest are still added.
        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                JSONObject object = new JSONObject(jsonArray.get(i).toString());
                //数据实体
                AddressDomain Address = new AddressDomain(
                        object.getString("id"),//地址标识
                        object.getString("take_name"),//联系人昵称
                        object.getString("take_phone"),//联系人电话
                        object.getString("province_code"),//省份编码
                        object.getString("province_name"),//省份名称
                        object.getString("city_code"),//市区编号
                        object.getString("city_name"),//市区名称
                        object.getString("area_code"),//区域编号
                        object.getString("area_name"),//区域名称
                        object.getString("addr_detail"),//收货地址详情
                        object.getString("default"));//是否默认

                AddressList.add(Address);

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        // Both branches show the list and build a fresh adapter; they differ only in Add_Btn,
        // which is shown for 1 to 4 addresses and hidden otherwise. For example, 3 addresses keep
        // the button, while 5 hide it, as does a list where every entry failed to parse.
        if(AddressList.size()>0&&AddressList.size()<5){
            Add_Btn.setVisibility(View.VISIBLE);
            AddressAddLayout.setVisibility(View.GONE);
            HasAddressLayout.setVisibility(View.VISIBLE);
            adapter = new AddressAdapter(UserAddressActivity.this, AddressList);
            AddressListView.setAdapter(adapter);
        }else{
            Add_Btn.setVisibility(View.GONE);
            AddressAddLayout.setVisibility(View.GONE);
            HasAddressLayout.setVisibility(View.VISIBLE);
            adapter = new AddressAdapter(UserAddressActivity.this, AddressList);
            AddressListView.setAdapter(adapter);
        }



    }


    /**
     * 初始化控件
     */
    private void InitView() {
        AddressListView = (ListView) findViewById(R.id.AddressListView);
        HasAddressLayout = (AutoLinearLayout) findViewById(R.id.HasAddressLayout);
        AddressAddLayout = (AutoRelativeLayout) findViewById(R.id.AddressAddLayout);
        AddressAdd = (Button) findViewById(R.id.AddressAdd);
        UserAddressBack = (ImageView) findViewById(R.id.UserAddressBack);
        Add_Btn = (Button)findViewById(R.id.Add_Btn);
    }
}
