/*
 * Fetches the delivery addresses for the Base_Type given by the caller, shows them in a list and
 * returns the tapped one. getAddress fills AddressList from the reply and then binds it with a
 * SimpleAdapter; the item click reads the same list by position, so list and rows must stay in
 * step. A pick returns result code 0, the value of RESULT_CANCELED, with the address list as data;
 * leaving by the back button or key returns the same code with no data, so callers tell the two
 * apart by the data.
 */
package com.telvaren.View.activity.StockRemoval;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.telvaren.Controller.MyApplication;
import com.telvaren.Model.Utils.SharedPreferencesUtil;
import com.telvaren.Model.Utils.Xutils;
import com.telvaren.R;
import com.telvaren.base.BaseActivity;
import com.lixue.aibei.autolayoutlib.AutoLinearLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lets the user pick the consignee of a stock-out order from the delivery addresses. The choice
 * goes back to SaleOrderActivity as the positional list "address": consignee uid, address id,
 * phone, address text, province code, city code and the consignee name shown as the label.
 */
public class ChooseConsigneeActivity extends BaseActivity {
    private ImageView ConsigneeBack;
    private ListView ConsigneeListView;
    private AutoLinearLayout NullLayout;
    private TextView NullText;
    private SharedPreferencesUtil shared;
    /**
     * One map per address, with the keys the rows show plus the values sent back.
     */
    private List<HashMap<String, String>> AddressList = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_consignee);
        InitView();
        shared = new SharedPreferencesUtil(this, "config");
        // Base_Type is passed on as is, null included, as the base_type parameter.
        getAddress(getIntent().getStringExtra("Base_Type"));
        ConsigneeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes AddressList directly because the adapter was built on that list
                // with no header rows.
                HashMap<String, String> map = AddressList.get(position);
                // The entry order is the contract with the caller, which reads the entries by
                // index; inserting a field shifts every later index.
                ArrayList<String> list = new ArrayList<>();
                list.add(map.get("consignee_uid"));
                list.add(map.get("id"));
                list.add(map.get("take_phone"));
                list.add(map.get("address"));
                list.add(map.get("province_code"));
                list.add(map.get("city_code"));
                list.add(map.get("take_name"));
                Intent intent = new Intent();
                intent.putStringArrayListExtra("address", list);
                setResult(0, intent);
                finish();
            }
        });
        ConsigneeBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Loads the user's delivery addresses. The consignee is the user, so the uid from the
     * "config" preferences goes back as the consignee uid.
     */
    private void getAddress(String base_type) {
        String url = MyApplication.PORT + "/appinlet/address_consignee_list";
        HashMap<String, Object> param = new HashMap<>();
        param.put("uid", shared.getString("uid"));
        param.put("loginId", shared.getString("loginId"));
        param.put("base_type", base_type);
        Xutils.getInstance().post(this, url, param, true, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // info is read as a string and parsed again into an array; a missing or
                    // non-array info goes to the catch below.
                    JSONArray jsonArray = new JSONArray(jsonObject.getString("info"));
                    // Cleared before refilling, so a repeated load cannot duplicate rows.
                    AddressList.clear();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // Each element is round-tripped through its string form; any missing field
                        // throws and abandons the whole list, not just that row.
                        JSONObject object = new JSONObject(jsonArray.get(i).toString());
                        HashMap<String, String> map = new HashMap<>();
                        map.put("consignee_uid", shared.getString("uid"));
                        map.put("id", object.getString("id"));
                        map.put("take_name", object.getString("take_name"));
                        map.put("take_phone", object.getString("take_phone"));
                        map.put("province_code", object.getString("province_code"));
                        map.put("city_code", object.getString("city_code"));
                        // The address text runs from province to street, e.g. "广东省深圳市南山区xx路1号".
                        map.put("address", object.getString("province_name") + object.getString("city_name")
                                + object.getString("area_name") + object.getString("addr_detail"));
                        AddressList.add(map);
                    }
                    // An empty array is a normal answer with its own message, distinct from the
                    // failure message in the catch.
                    if (AddressList.size() > 0) {
                        NullLayout.setVisibility(View.GONE);
                        ConsigneeListView.setVisibility(View.VISIBLE);
                    } else {
                        ConsigneeListView.setVisibility(View.GONE);
                        NullLayout.setVisibility(View.VISIBLE);
                        NullText.setText("您还没有收货地址");
                    }
                    SimpleAdapter adapter = new SimpleAdapter(ChooseConsigneeActivity.this, AddressList, R.layout.item_choose_consignee,
                            new String[]{"take_name", "take_phone", "address"},
                            new int[]{R.id.ConsigneeName, R.id.ConsigneePhone, R.id.ConsigneeAddress});
                    // The adapter is built after the loop, so it only ever wraps a fully filled
                    // list.
                    ConsigneeListView.setAdapter(adapter);
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Rows added before the failing element are dropped, so nothing partial
                    // remains selectable.
                    AddressList.clear();
                    ConsigneeListView.setVisibility(View.GONE);
                    NullLayout.setVisibility(View.VISIBLE);
                    NullText.setText("收货地址加载失败");
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key finishes here without calling the base handler, and finish without
        // setResult leaves the caller no data.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void InitView() {
        ConsigneeBack = (ImageView) findViewById(R.id.ConsigneeBack);
        ConsigneeListView = (ListView) findViewById(R.id.ConsigneeListView);
        NullLayout = (AutoLinearLayout) findViewById(R.id.NullLayout);
        NullText = (TextView) findViewById(R.id.NullText);
    }
}
