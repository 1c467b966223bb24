/*
 * Shows one brand's products from the local database, with a row of brand tabs built from the
 * intent's list. onCreate reads the starting brand type and the brand list, then draws the tabs. A
 * logged-out user gets the list at once. A logged-in user gets it only after getEquity has asked
 * the server which prices may show. Ishow and showIds are shared state: getEquity writes them and
 * ShowList reads them each time it builds an adapter, so a later tab switch keeps the same price
 * mode. A tab tap changes brand_type and redraws both the tabs and the list.
 */
package com.telvaren.View.activity.productlist;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.telvaren.Controller.MyApplication;
import com.telvaren.Model.DatabaseHelper.DatabasesMethod;
import com.telvaren.Model.Utils.SharedPreferencesUtil;
import com.telvaren.Model.Utils.ToastUtils;
import com.telvaren.Model.Utils.Xutils;
import com.telvaren.Model.adapter.AppleAdapter;
import com.telvaren.Model.entity.Product;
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
 * Products of one brand from the local catalogue, with a tab per brand of the "arrayList" extra
 * ({brand_name, brand_type, home_img}) to switch brands. "id" is the brand_type shown first.
 */
public class BrandListActivity extends BaseActivity {
    private ImageView BrandBack;
    private TextView BrandTitle;
    private AutoLinearLayout BrandTabLayout;
    private ListView BrandListView;
    private AutoLinearLayout NullLayout;
    private TextView NullText;
    /**
     * Starts empty, so ShowTabs draws no tabs when the "arrayList" extra is absent.
     */
    private ArrayList<HashMap<String, String>> brands = new ArrayList<>();
    private String brand_type;
    /**
     * Price mode for AppleAdapter: "0" hides every price, "1" shows only the ids in showIds and
     * "2" shows all. Logged out it stays "0".
     */
    private String Ishow = "0";
    /**
     * Replaced only when the server answers with isShow "1"; in every other case it stays an empty
     * array.
     */
    private JSONArray showIds = new JSONArray();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_brand_list);
        BrandBack = (ImageView) findViewById(R.id.BrandBack);
        BrandTitle = (TextView) findViewById(R.id.BrandTitle);
        BrandTabLayout = (AutoLinearLayout) findViewById(R.id.BrandTabLayout);
        BrandListView = (ListView) findViewById(R.id.BrandListView);
        NullLayout = (AutoLinearLayout) findViewById(R.id.NullLayout);
        NullText = (TextView) findViewById(R.id.NullText);
        brand_type = getIntent().getStringExtra("id");
        // The cast is unchecked. Each map must hold a brand_type value, because ShowTabs calls
        // equals on it.
        if (getIntent().getExtras().get("arrayList") != null) {
            brands = (ArrayList<HashMap<String, String>>) getIntent().getExtras().get("arrayList");
        }
        // Tabs are drawn before the list so the highlight is right even while the equity request
        // is still running.
        ShowTabs();
        // When logged in, ShowList runs from the reply callback, so the first adapter already has
        // the server's price mode.
        if (MyApplication.isLOGIN()) {
            getEquity();
        } else {
            ShowList();
        }
        BrandBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * One tab per brand; the current brand is red. Tapping a tab switches the list to that brand.
     */
    private void ShowTabs() {
        // ShowTabs runs again on every tap, so the old tabs must go first or each tap would append
        // a second set.
        BrandTabLayout.removeAllViews();
        for (final HashMap<String, String> brand : brands) {
            TextView tab = new TextView(this);
            tab.setText(brand.get("brand_name"));
            tab.setTextSize(15);
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(30, 20, 30, 20);
            tab.setTextColor(brand.get("brand_type").equals(brand_type) ? Color.RED : Color.GRAY);
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each listener keeps its own final map, so a tap reads the brand_type of the
                    // tab that was touched.
                    brand_type = brand.get("brand_type");
                    // Redrawing moves the red colour to the new brand before the list changes.
                    ShowTabs();
                    ShowList();
                }
            });
            BrandTabLayout.addView(tab);
        }
    }

    /**
     * A brand without products is stored as one row with empty fields; that row is not listed.
     */
    private void ShowList() {
        // A null result leaves the list empty and the title unchanged, which leads to the
        // empty-state text below.
        Product product = new DatabasesMethod(this).QueryPrduct(brand_type);
        List<Product.ProductsBean> list = new ArrayList<>();
        if (product != null) {
            BrandTitle.setText(product.getBrand_name());
            for (Product.ProductsBean bean : product.getProducts()) {
                // For example, a brand stored as a single row whose product_id is "" yields an
                // empty list and shows NullLayout.
                if (!bean.getProduct_id().equals("")) {
                    list.add(bean);
                }
            }
        }
        // A new adapter is built on each call, so it picks up the current showIds and Ishow.
        BrandListView.setAdapter(new AppleAdapter(this, list, showIds, Ishow));
        if (list.size() > 0) {
            NullLayout.setVisibility(View.GONE);
            BrandListView.setVisibility(View.VISIBLE);
        } else {
            BrandListView.setVisibility(View.GONE);
            NullLayout.setVisibility(View.VISIBLE);
            NullText.setText("该品类暂无产品");
        }
    }

    /*
     * 登录状态查询权限
     * */
    private void getEquity() {
        SharedPreferencesUtil shared = new SharedPreferencesUtil(this, "config");
        String url = MyApplication.PORT + "/appinlet/Equity/getEquity";
        HashMap<String, Object> map = new HashMap<>();
        map.put("uid", shared.getString("uid"));
        map.put("loginId", shared.getString("loginId"));
        Xutils.getInstance().post(this, url, map, true, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                try {
                    JSONObject ResponseJson = new JSONObject(result);
                    // On any other status the server's msg is toasted and Ishow keeps its previous
                    // value.
                    if (ResponseJson.getString("status").equals("1")) {
                        JSONObject EquityJson = new JSONObject(ResponseJson.getString("data"));
                        if (EquityJson.getString("isShow").equals("0")) {
                            Ishow = "0";
                        } else if (EquityJson.getString("isShow").equals("1")) {
                            Ishow = "1";
                            // showIds arrives as a string that holds a JSON array, so it is parsed
                            // a second time.
                            showIds = new JSONArray(EquityJson.getString("showIds"));
                        } else {
                            Ishow = "2";
                        }
                    } else {
                        ToastUtils.showLongToast(BrandListActivity.this, ResponseJson.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // This runs after the try/catch, so the list appears even when the reply is not
                // valid JSON. The price mode then stays at its last value, which is "0" on the
                // first load.
                ShowList();
            }
        });
    }
}
