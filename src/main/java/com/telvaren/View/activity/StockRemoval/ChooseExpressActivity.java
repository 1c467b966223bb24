/*
 * Fetches the express companies that serve a product and region and returns the one the user taps.
 * onCreate reads the ExpressList extra by position and passes its entries to getExpress.
 * getExpress fills the ExpressList field from the reply and binds it with a SimpleAdapter, and the
 * item click reads that same field by position. A pick returns result code 1 with three extras;
 * leaving by the back button or key returns no data.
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
 * Lets the user pick the express company of a stock-out order. "ExpressList" holds the product
 * id, the province code, the city code and the base type, in that order. The choice goes back to
 * SaleOrderActivity as "Ecpress_id", "name" and "isGAT" ("0" unless the address is in Hong Kong,
 * Macau or Taiwan).
 */
public class ChooseExpressActivity extends BaseActivity {
    private ImageView ExpressBack;
    private ListView ExpressListView;
    private AutoLinearLayout NullLayout;
    private TextView NullText;
    /**
     * One map per company holding postage_type_id, postage_express_name and isGAT; only the name
     * is shown in the rows.
     */
    private List<HashMap<String, String>> ExpressList = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_express);
        InitView();
        List<String> list = getIntent().getStringArrayListExtra("ExpressList");
        // The extra must be present with at least four entries, which are read by position.
        getExpress(list.get(0), list.get(1), list.get(2), list.get(3));
        ExpressListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position maps straight into ExpressList because the adapter is built on it
                // without header rows.
                HashMap<String, String> map = ExpressList.get(position);
                Intent intent = new Intent();
                intent.putExtra("Ecpress_id", map.get("postage_type_id"));
                intent.putExtra("name", map.get("postage_express_name"));
                intent.putExtra("isGAT", map.get("isGAT"));
                // Code 1 marks a pick; it differs from RESULT_OK (-1) and from RESULT_CANCELED
                // (0), which a plain finish returns.
                setResult(1, intent);
                finish();
            }
        });
        ExpressBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Asks which express companies deliver this product to the chosen province and city. The
     * parameter names follow /appinlet/Postage/postage.
     */
    private void getExpress(String product_id, String province_id, String city_id, String base_type) {
        // uid and loginId are read from the "config" preferences on each call rather than held in
        // a field.
        SharedPreferencesUtil shared = new SharedPreferencesUtil(this, "config");
        String url = MyApplication.PORT + "/appinlet/Postage/postage_type";
        HashMap<String, Object> params = new HashMap<>();
        params.put("uid", shared.getString("uid"));
        params.put("loginId", shared.getString("loginId"));
        params.put("product_id", product_id);
        params.put("province_id", province_id);
        params.put("city_id", city_id);
        params.put("base_type", base_type);
        Xutils.getInstance().post(this, url, params, true, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // status is compared as a string; getString turns a numeric 1 into "1", so
                    // both forms pass.
                    if (jsonObject.getString("status").equals("1")) {
                        // info is reparsed as an array; a row lacking one of the three keys throws
                        // partway, leaving ExpressList partly filled but never bound to the list
                        // view.
                        JSONArray jsonArray = new JSONArray(jsonObject.getString("info"));
                        ExpressList.clear();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = new JSONObject(jsonArray.get(i).toString());
                            HashMap<String, String> map = new HashMap<>();
                            map.put("postage_type_id", object.getString("postage_type_id"));
                            map.put("postage_express_name", object.getString("postage_express_name"));
                            map.put("isGAT", object.getString("isGAT"));
                            ExpressList.add(map);
                        }
                        // An empty list under status 1 means no courier serves the region and
                        // shows a message instead of a blank list.
                        if (ExpressList.size() > 0) {
                            NullLayout.setVisibility(View.GONE);
                            ExpressListView.setVisibility(View.VISIBLE);
                        } else {
                            ExpressListView.setVisibility(View.GONE);
                            NullLayout.setVisibility(View.VISIBLE);
                            NullText.setText("该地区暂无可选的快递方式");
                        }
                        SimpleAdapter adapter = new SimpleAdapter(ChooseExpressActivity.this, ExpressList, R.layout.item_choose_express,
                                new String[]{"postage_express_name"}, new int[]{R.id.ExpressName});
                        ExpressListView.setAdapter(adapter);
                    } else {
                        // Any other status shows the server's msg in the empty view.
                        ExpressListView.setVisibility(View.GONE);
                        NullLayout.setVisibility(View.VISIBLE);
                        // A reply without msg throws here, after the empty view was already made
                        // visible, so it stays without text.
                        NullText.setText(jsonObject.getString("msg"));
                    }
                } catch (JSONException e) {
                    // Parse failures are only logged; no message is shown and the views keep
                    // whatever state they had reached.
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Finishes without setResult, so the caller gets no data, as with the back button.
            finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void InitView() {
        ExpressBack = (ImageView) findViewById(R.id.ExpressBack);
        ExpressListView = (ListView) findViewById(R.id.ExpressListView);
        NullLayout = (AutoLinearLayout) findViewById(R.id.NullLayout);
        NullText = (TextView) findViewById(R.id.NullText);
    }
}
