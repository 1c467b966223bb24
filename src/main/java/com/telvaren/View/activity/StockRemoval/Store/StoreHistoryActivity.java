/*
 * Shows the stock change history for one item, passed as the "id" extra, in a pull-to-refresh list
 * that loads pages from the server. onCreate binds the views, reads the extras, sends the first
 * request and wires up back navigation and the refresh listener. getMsg posts uid, loginId, page
 * and id, copies each returned record into a string map appended to list, and then creates or
 * refreshes the StoreHistoryAdapter. Pull-down restarts at page 1, and pull-up asks for the next
 * page until a page of 9 or fewer records sets over.
 */
package com.telvaren.View.activity.StockRemoval.Store;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.telvaren.Controller.MyApplication;
import com.telvaren.Model.Utils.SharedPreferencesUtil;
import com.telvaren.Model.Utils.ToastUtils;
import com.telvaren.Model.Utils.Xutils;
import com.telvaren.Model.adapter.StoreHistoryAdapter;
import com.telvaren.R;
import com.telvaren.base.BaseActivity;
import com.lixue.aibei.autolayoutlib.AutoLinearLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StoreHistoryActivity extends BaseActivity {
    private PullToRefreshListView lisView;
    private ImageView StoreHistoryBack;
    /**
     * Every loaded record across pages, each a map of string fields. The adapter wraps this list,
     * so it is only cleared and appended to, never replaced.
     */
    private List<HashMap<String, String>> list = new ArrayList<>();
    private StoreHistoryAdapter adapter;
    Handler handler = new Handler();
    /**
     * Page number sent with each request, starting at 1. Pull-up raises it, a pull-down or a short
     * page resets it to 1, and a failed response lowers it again.
     */
    private int page = 1;
    /**
     * Set once a response holds 9 or fewer records; pull-up then only ends the refresh.
     */
    private boolean over = false;
    private String id;
    private AutoLinearLayout NullLayout;
    private TextView nulltext;
    private String base_type;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_store_history);

        // The views must be bound before getMsg and init touch lisView and NullLayout.
        InitView();

        Intent intent = getIntent();

        id = intent.getStringExtra("id");
        base_type = intent.getStringExtra("base_type");

        // page still holds its starting value of 1, so this asks for the first page.
        getMsg(id);


        StoreHistoryBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // A click on the list widget itself also closes the screen, as the back icon does.
        lisView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();

            }
        });

        init();

        lisView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Mode BOTH turns pull-up back on after the end-of-data branch limited the list to
                // PULL_FROM_START.
                lisView.setMode(PullToRefreshBase.Mode.BOTH);
                // Clearing and notifying first empties the visible list at once. Nulling the
                // adapter then makes the next response create and attach a new one.
                list.clear();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                adapter = null;
                page = 1;
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getMsg(id);

                    }
                }, 300);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

                // Example: a first page of 10 records leaves over false, so pull-up asks for page
                // 2. If that page holds 3, over becomes true, and the next pull-up only shows the
                // "all data loaded" toast.
                if (!over) {
                    page++;
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            getMsg(id);


                        }
                    }, 300);


                } else {
                    // No request will end this refresh, so onRefreshComplete is called here to
                    // hide the pull-up indicator.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            lisView.onRefreshComplete();
                            lisView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                            ToastUtils.showLongToast(StoreHistoryActivity.this, "数据加载完毕");
                        }
                    }, 300);
                }

            }
        });


    }

    private void InitView() {

        nulltext = (TextView) findViewById(R.id.nulltext);

        lisView = (PullToRefreshListView) findViewById(R.id.StoreLisView);
        StoreHistoryBack = (ImageView) findViewById(R.id.StoreHistoryBack);
        NullLayout = (AutoLinearLayout) findViewById(R.id.NullLayout);
    }

    private void getMsg(String id) {

        // The user id and login id come from the "config" preferences and are sent with the page
        // and the item id.
        final SharedPreferencesUtil sharedPreferencesUtil = new SharedPreferencesUtil(this, "config");
        String url = MyApplication.PORT + "/appinlet/UserStore/history";
        HashMap<String, Object> map = new HashMap<>();
        map.put("uid", sharedPreferencesUtil.getString("uid"));
        map.put("loginId", sharedPreferencesUtil.getString("loginId"));
        map.put("page", page);
        map.put("id", id);
        Xutils.getInstance().post(this, url, map, true, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                try {
                    JSONObject object = new JSONObject(result);
                    // Only status "1" counts as success; any other status shows the server's msg
                    // text in the empty-state view.
                    if (object.getString("status").equals("1")) {

                        NullLayout.setVisibility(View.GONE);


                        String info = object.getString("info");
                        JSONArray array = new JSONArray(info);

                        // More than 9 records (a full page of at least 10) means another page may
                        // follow.
                        if (array.length() > 9) {
                            over = false;

                        } else {
                            over = true;
                            page = 1;
                        }
                        // Each record is copied field by field into a string map. getString throws
                        // JSONException if any listed key is missing, and records added before
                        // that point stay in list.
                        if (array.length() > 0) {

                            for (int i = 0; i < array.length(); i++) {
                                JSONObject jsonObject = new JSONObject(array.get(i).toString());

                                HashMap<String, String> map = new HashMap<>();
                                map.put("sign", jsonObject.getString("sign"));
                                map.put("attributes_desc", jsonObject.getString("attributes_desc"));
                                map.put("change_unit", jsonObject.getString("change_unit"));
                                map.put("change_numbers", jsonObject.getString("change_numbers"));
                                map.put("origin_numbers", jsonObject.getString("origin_numbers"));
                                map.put("product_name", jsonObject.getString("product_name"));
                                map.put("add_time", jsonObject.getString("add_time"));
                                map.put("change_type", jsonObject.getString("change_type"));
                                map.put("change_reason", jsonObject.getString("change_reason"));
                                map.put("base_type", jsonObject.getString("base_type"));
                                list.add(map);


                            }

                            if (adapter == null) {
                                adapter = new StoreHistoryAdapter(StoreHistoryActivity.this, list);

                                lisView.setAdapter(adapter);
                            } else {
                                adapter.notifyDataSetChanged();
                            }


                            if (list.size() > 0) {
                                NullLayout.setVisibility(View.GONE);
                            } else {
                                NullLayout.setVisibility(View.VISIBLE);
                                nulltext.setText("您还没有相关记录");

                            }

                        }
                        // Covers an empty first page, when nothing has ever been loaded. If a
                        // later page comes back empty, the earlier rows stay visible and the empty
                        // view stays hidden.
                        if (list.isEmpty()) {
                            NullLayout.setVisibility(View.VISIBLE);
                            nulltext.setText("您还没有相关记录");
                        }
                        lisView.onRefreshComplete();


                    } else {

                        // Undoes the pull-up increment so a retry asks for the same page; page 1
                        // stays at 1.
                        if (page > 1) {
                            page--;
                        }
                        lisView.onRefreshComplete();
                        NullLayout.setVisibility(View.VISIBLE);
                        nulltext.setText(object.getString("msg"));

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // The adapter is still attached or refreshed so that records added before a
                    // parse failure are shown.
                    if (adapter == null) {
                        adapter = new StoreHistoryAdapter(StoreHistoryActivity.this, list);
                        lisView.setAdapter(adapter);
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                    lisView.onRefreshComplete();
                }
            }
        });


    }

    private void init() {
        // getLoadingLayoutProxy(true, false) affects only the pull-down header and (false, true)
        // only the pull-up footer, so each end gets its own labels.
        ILoadingLayout start = lisView.getLoadingLayoutProxy(true, false);
        start.setPullLabel("下拉刷新...");
        start.setRefreshingLabel("正在载入...");
        start.setReleaseLabel("放开刷新...");

        ILoadingLayout endLabels = lisView.getLoadingLayoutProxy(false, true);
        endLabels.setPullLabel("上拉加载...");
        endLabels.setRefreshingLabel("正在加载...");
        endLabels.setReleaseLabel("放开加载...");
    }
}
