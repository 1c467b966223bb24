/*
 * Searches the locally stored products by name, lists the matches, and opens product details when
 * one is tapped. The search button takes the keyword, loads every product row from
 * DatabasesMethod, keeps the rows whose second column contains the keyword, and builds a Product
 * for each match. A logged-out user gets the list at once in mode "0". A logged-in user goes
 * through getEquity, whose response chooses mode "0", mode "1" with a list of showIds, or mode "2"
 * for SeekProductAdapter. Empty input and an empty result each show a dialog instead of a list.
 */
package com.telvaren.View.activity.Product;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.telvaren.Controller.MyApplication;
import com.telvaren.Model.DatabaseHelper.DatabasesMethod;
import com.telvaren.Model.Utils.SharedPreferencesUtil;
import com.telvaren.Model.Utils.ToastUtils;
import com.telvaren.Model.Utils.Xutils;
import com.telvaren.Model.adapter.SeekProductAdapter;
import com.telvaren.Model.entity.Product;
import com.telvaren.R;
import com.telvaren.View.view.RegExp;
import com.telvaren.base.BaseActivity;
import com.lixue.aibei.autolayoutlib.AutoRelativeLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SeekProductActivity extends BaseActivity {
    private EditText SeekMsg;
    private ListView SeekListView;
    private AutoRelativeLayout SeekBtn;
    private ImageView SeekBack;
    /**
     * The "config" preferences; getEquity reads uid and loginId from here.
     */
    private SharedPreferencesUtil shared;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seek_layout);
        shared = new SharedPreferencesUtil(this, "config");
        SeekMsg = (EditText) findViewById(R.id.SeekMsg);
        SeekListView = (ListView) findViewById(R.id.SeekListView);
        SeekBtn = (AutoRelativeLayout) findViewById(R.id.SeekBtn);
        SeekBack = (ImageView) findViewById(R.id.SeekBack);
        //搜索返回按钮
        SeekBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SeekProductActivity.this.finish();
            }
        });
        //搜索结果列表点击事件
        SeekListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Each adapter item is a Product. Details open with Type "1" and the product_id of
                // the first entry in its products list.
                Product product = (Product) adapterView.getItemAtPosition(i);
                Intent intent = new Intent();
                intent.setClass(SeekProductActivity.this, ProductDetailsActivity.class);
                intent.putExtra("Type", "1");
                intent.putExtra("Id", product.getProducts().get(0).getProduct_id());
                startActivity(intent);
            }
        });
        SeekBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String PrductName = SeekMsg.getText().toString();
                // Only an empty string is turned away; input made only of spaces is still searched
                // as typed.
                if (!PrductName.equalsIgnoreCase("")) {
                    DatabasesMethod dm = new DatabasesMethod(SeekProductActivity.this);
                    // The whole product table is read and filtered in memory on every click.
                    List<List<String>> Products = dm.QueryPorducts();
                    List<Product> SeekAdapter = new ArrayList<>();
                    for (int k = 0; k < Products.size(); k++) {
                        List<String> ProductItem = Products.get(k);
                        // This is a case-sensitive substring test on element 1. For example, "ab"
                        // matches "xaby" but does not match "XABY".
                        if (ProductItem.get(1).indexOf(PrductName) >= 0) {
                            SeekAdapter.add(dm.QueryPrductMsg(ProductItem));
                        }
                    }
                    if (SeekAdapter.size() > 0) {
                        // Only a logged-in user has their rights fetched from the server before
                        // the list is shown.
                        if (MyApplication.isLOGIN()) {//已登录查询权限
                            getEquity(SeekAdapter);
                        } else {
                            JSONArray EquityIds = new JSONArray();
                            SeekProductAdapter adapter = new SeekProductAdapter(SeekProductActivity.this, SeekAdapter, EquityIds, "0");
                            SeekListView.setVisibility(View.VISIBLE);
                            SeekListView.setAdapter(adapter);
                        }
                    } else {
                        // Results from the previous search are hidden before the dialog appears.
                        SeekListView.setVisibility(View.GONE);
                        RegExp.ShowDialog(SeekProductActivity.this, "未搜索到该产品！");
                    }
                } else {
                    RegExp.ShowDialog(SeekProductActivity.this, "请输入搜索关键字");
                }
            }
        });
    }

    /*
     * 登录状态查询权限
     * */
    public void getEquity(final List<Product> SeekAdapter) {
        // The request sends only uid and loginId; the matches passed in wait in the callback until
        // the response arrives.
        String url = MyApplication.PORT + "/appinlet/Equity/getEquity";
        final HashMap<String, Object> MapNum = new HashMap<String, Object>();
        MapNum.put("uid", shared.getString("uid"));
        MapNum.put("loginId", shared.getString("loginId"));
        Xutils.getInstance().post(SeekProductActivity.this, url, MapNum, true, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                try {
                    JSONObject ResponseJson = new JSONObject(result);
                    if (ResponseJson.getString("status").equals("1")) {
                        // "data" arrives as a JSON string and is parsed again. Its "isShow" value
                        // chooses the adapter mode.
                        JSONObject EquityJson = new JSONObject(ResponseJson.getString("data"));
                        if (EquityJson.getString("isShow").equals("0")) {
                            JSONArray EquityIds = new JSONArray();
                            SeekProductAdapter adapter = new SeekProductAdapter(SeekProductActivity.this, SeekAdapter, EquityIds, "0");
                            SeekListView.setVisibility(View.VISIBLE);
                            SeekListView.setAdapter(adapter);
                        } else if (EquityJson.getString("isShow").equals("1")) {
                            // In mode "1", the "showIds" string is parsed into the id array that
                            // is handed to the adapter.
                            JSONArray EquityIds = new JSONArray(EquityJson.getString("showIds"));
                            SeekProductAdapter adapter = new SeekProductAdapter(SeekProductActivity.this, SeekAdapter, EquityIds, "1");
                            SeekListView.setVisibility(View.VISIBLE);
                            SeekListView.setAdapter(adapter);
                        } else {
                            JSONArray EquityIds = new JSONArray();
                            SeekProductAdapter adapter = new SeekProductAdapter(SeekProductActivity.this, SeekAdapter, EquityIds, "2");
                            SeekListView.setVisibility(View.VISIBLE);
                            SeekListView.setAdapter(adapter);
                        }
                    } else {
                        // A status other than "1" lists the results with prices hidden ("0") and
                        // shows the server message.
                        SeekListView.setVisibility(View.VISIBLE);
                        SeekListView.setAdapter(new SeekProductAdapter(SeekProductActivity.this, SeekAdapter, new JSONArray(), "0"));
                        ToastUtils.showLongToast(SeekProductActivity.this, ResponseJson.getString("msg"));
                    }
                    // The whole response is logged after either branch. On a JSONException nothing
                    // is logged and no new adapter is set, so the list keeps its earlier state.
                    Log.e("json", ResponseJson.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
