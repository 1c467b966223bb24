/*
 * Shows a paged history of monthly team-achievement records, fetched from a server endpoint, in a
 * pull-to-refresh list. onCreate binds the views, sets the header and footer labels through init,
 * loads page 1 through setindex and then registers the refresh listener. Pulling down clears the
 * shared Rechargelist, drops the adapter and resets page to 1. Pulling up advances page. Both
 * gestures call setindex after a 300 ms delay. setindex posts uid, loginId and page, adds each
 * returned record to Rechargelist as a string map, and then either builds the adapter or notifies
 * it.
 */
package com.telvaren.View.activity.User;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.telvaren.Controller.MyApplication;
import com.telvaren.Model.Utils.SharedPreferencesUtil;
import com.telvaren.Model.Utils.ToastUtils;
import com.telvaren.Model.Utils.Xutils;
import com.telvaren.Model.adapter.Item_orderhistoryAdapter;
import com.telvaren.R;
import com.telvaren.base.BaseActivity;
import com.lixue.aibei.autolayoutlib.AutoLinearLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Order_historyActivity extends BaseActivity implements View.OnClickListener {
    /*
   下拉刷新
    */
    private PullToRefreshListView lv_find_edit;
    /**
     * One-based page number sent with each request. Pull-up increments it, pull-down resets it to
     * 1, and setindex moves it back by one on a non-success status, never going below 1.
     */
    private int page = 1;
    private ImageView incomOrderDeatilBack;
    private Item_orderhistoryAdapter adapter;
    /**
     * Rows shown by the adapter, accumulated across pages. The adapter is given this same list
     * instance, so the ListView updates by changing this list and then calling
     * notifyDataSetChanged.
     */
    private List<HashMap<String, String>> Rechargelist = new ArrayList<>();
    /**
     * Created on the main thread, so the delayed Runnables run there and may touch views directly.
     */
    Handler handler = new Handler();//这是更新ui用的
    private AutoLinearLayout NullLayout;

    /**
     * When true, a pull-up loads nothing: it only ends the refresh, limits the list to pull-down
     * and shows a toast.
     */
    private boolean over = false;//加个判断

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.activity_order_history);
        lv_find_edit = (PullToRefreshListView) findViewById(R.id.lv_find_edit);
        incomOrderDeatilBack = (ImageView) findViewById(R.id.incomOrderDeatilBack);
        NullLayout = (AutoLinearLayout) findViewById(R.id.NullLayout);
        incomOrderDeatilBack.setOnClickListener(this);
        init();
        setindex();
        lv_find_edit.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            // 下拉刷新时激发
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Restores both pull directions, because the end-of-data branch may have narrowed
                // the mode to PULL_FROM_START.
                lv_find_edit.setMode(PullToRefreshBase.Mode.BOTH);
                // The old adapter is notified while its list is empty so the ListView drops stale
                // rows. Nulling the adapter afterwards makes setindex create a new one and call
                // setAdapter.
                Rechargelist.clear();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                adapter = null;
                page = 1;
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setindex();
                    }
                }, 300);
            }

            // 上拉加载更多时激发
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

                if (!over) {//如果这里没加载完毕，继续加载。

                    // The page advances before the request is made. If the server answers with a
                    // non-success status, setindex decrements it so the next pull-up retries the
                    // same page.
                    page++;
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            setindex();
                        }
                    }, 300);

                } else {//已经加载完毕了，加个吐司提示一下用户

                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Without onRefreshComplete the footer would stay in its loading
                            // state.
                            lv_find_edit.onRefreshComplete();
                            lv_find_edit.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                            ToastUtils.showLongToast(Order_historyActivity.this, "数据加载完毕");
                        }
                    }, 300);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.incomOrderDeatilBack:
                finish();
                break;
        }
    }

    /**
     * Appends one page of results to Rechargelist and never replaces them, so a caller that wants
     * a fresh list must clear it and reset page first.
     */
    public void setindex() {
        SharedPreferencesUtil sWemp = new SharedPreferencesUtil(this, "config");
        String url = MyApplication.PORT + "/appinlet/RebateTeamAchievement/history";
        HashMap<String, Object> map = new HashMap<>();
        map.put("uid", sWemp.getString("uid"));
        map.put("loginId", sWemp.getString("loginId"));
        map.put("page", page);
        Xutils.getInstance().post(this, url, map, false, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    Log.e("json", json + "");
                    // A status of "1" is treated as success. Any other status ends the refresh,
                    // rolls back the page and toasts the server's msg field.
                    if (json.getString("status").equals("1")) {
                        // data arrives as a string and is parsed into an array. If an element
                        // lacks any of the six keys, getString throws and the catch branch runs,
                        // and rows already added from that page stay in the list.
                        JSONArray arry = new JSONArray(json.getString("data"));
                        for (int i = 0; i < arry.length(); i++) {
                            HashMap<String, String> map = new HashMap<>();
                            map.put("user_good_num", arry.getJSONObject(i).getString("user_good_num"));
                            map.put("team_good_num", arry.getJSONObject(i).getString("team_good_num"));
                            map.put("count_good_num", arry.getJSONObject(i).getString("count_good_num"));
                            map.put("achievement_month", arry.getJSONObject(i).getString("achievement_month"));
                            map.put("achievement_year_month", arry.getJSONObject(i).getString("achievement_year_month"));
                            map.put("unit", arry.getJSONObject(i).getString("unit"));
                            Rechargelist.add(map);
                        }
                        // Visibility depends on the accumulated total, not on this page. If page 1
                        // gave 10 rows and page 2 returns [], the size is still 10 and the list
                        // stays visible. NullLayout appears only when nothing has loaded since the
                        // last reset.
                        if (Rechargelist.size() > 0) {
                            NullLayout.setVisibility(View.GONE);
                            lv_find_edit.setVisibility(View.VISIBLE);
                        } else {
                            lv_find_edit.setVisibility(View.GONE);
                            NullLayout.setVisibility(View.VISIBLE);
                        }
                        // The adapter is null on the first load and after a pull-down, and only
                        // then is setAdapter called.
                        if (adapter == null) {
                            adapter = new Item_orderhistoryAdapter(Order_historyActivity.this, Rechargelist);
                            Log.e("11111111", "333333333333333");
                            lv_find_edit.setAdapter(adapter);
                        } else {
                            adapter.notifyDataSetChanged();
                        }
                        lv_find_edit.onRefreshComplete();
                    } else {
                        lv_find_edit.onRefreshComplete();
                        // Example: a pull-up moved page from 2 to 3 and the server rejected it, so
                        // page drops back to 2. A failed first load keeps page at 1.
                        if (page > 1) {
                            page--;
                        }
                        ToastUtils.showLongToast(Order_historyActivity.this, json.getString("msg"));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    // The view is refreshed so it matches the list even if parsing stopped partway
                    // through a page.
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    lv_find_edit.onRefreshComplete();
                    ToastUtils.showLongToast(Order_historyActivity.this, "数据加载失败");
                }
            }
        });
    }

    /*
   初始化
    */
    private void init() {
        // 设置下拉和上拉时显示的提示标签
        ILoadingLayout startLabels = lv_find_edit.getLoadingLayoutProxy(true, false);// 刷新时
        startLabels.setPullLabel("下拉刷新...");// 刚下拉时，显示的提示
        startLabels.setRefreshingLabel("正在载入...");// 刷新时
        startLabels.setReleaseLabel("放开刷新...");// 下来达到一定距离时，显示的提示

        // Passing (false, true) targets only the footer, so these labels leave the header labels
        // set above unchanged.
        ILoadingLayout endLabels = lv_find_edit.getLoadingLayoutProxy(false, true);// 加载时
        endLabels.setPullLabel("上拉加载...");// 刚上拉时，显示的提示
        endLabels.setRefreshingLabel("正在加载...");// 加载时
        endLabels.setReleaseLabel("放开加载...");// 上拉达到一定距离时，显示的提示
    }
}
