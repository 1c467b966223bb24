/*
 * Fragment that lists the user's recharge history page by page in a pull-to-refresh list. Tapping
 * a row opens RechargeDetailActivity for that row's id. Each request posts uid, loginId and the
 * current page to recharge_list and appends the returned rows to Rechargelist, which the adapter
 * shares. Pulling down clears the list, drops the adapter and fetches page 1 again. Pulling up
 * fetches the next page unless the last reply marked the end. The page, over, Rechargelist and
 * adapter fields carry this state between requests and the refresh callbacks.
 */
package com.telvaren.View.activity.Account.Recharge.RechargeHistory;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.telvaren.Controller.MyApplication;
import com.telvaren.Model.Utils.SharedPreferencesUtil;
import com.telvaren.Model.Utils.ToastUtils;
import com.telvaren.Model.Utils.Xutils;
import com.telvaren.Model.adapter.RechargeAaapter.RechargeHistoryAdapter;
import com.telvaren.R;
import com.telvaren.View.activity.Account.Recharge.RechargeDetailActivity;
import com.lixue.aibei.autolayoutlib.AutoLinearLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LineActivity extends Fragment {
    private PullToRefreshListView listview;
    private RechargeHistoryAdapter adapter;
    private View inflate;
    /**
     * One-based page number sent to the server. Pulling up increments it, and pulling down or a
     * short final page resets it to 1. A parse failure rolls it back by one.
     */
    private int page = 1;
    Handler handler = new Handler();
    /**
     * Set when the last reply had 9 or fewer rows; while true, pulling up sends no request.
     */
    private boolean over = false;
    /**
     * The adapter is built on this same list, so rows appended here appear after
     * notifyDataSetChanged.
     */
    private List<HashMap<String, String>> Rechargelist = new ArrayList<HashMap<String, String>>();
    private AutoLinearLayout History_Layout;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        inflate = inflater.inflate(R.layout.activity_online_rechargehistory, null);
        listview = (PullToRefreshListView) inflate.findViewById(R.id.listView_online);
        History_Layout = (AutoLinearLayout) inflate.findViewById(R.id.History_Layout);
        // Runs before init sets the labels, but the reply arrives asynchronously, so the list is
        // filled afterwards.
        getRechargeList();
        init();
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item is the HashMap built in getRechargeList; its "id" string is what
                // RechargeDetailActivity parses as an integer.
                Map<String, String> map = (Map<String, String>) parent.getItemAtPosition(position);
                Intent intent = new Intent();
                intent.setClass(getActivity(), RechargeDetailActivity.class);
                intent.putExtra("id", map.get("id"));
                LineActivity.this.startActivity(intent);
            }
        });
        listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            // 下拉刷新具体事件
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Restores pull-up loading, which the end-of-data branch restricts to
                // PULL_FROM_START.
                listview.setMode(PullToRefreshBase.Mode.BOTH);
                Rechargelist.clear();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                // With the adapter null, the next non-empty reply creates a fresh adapter and
                // calls setAdapter.
                adapter = null;
                page = 1;
                // The fetch runs 300 ms later on this fragment's Handler.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        getRechargeList();
                    }
                }, 300);
            }


            @Override
            public void onPullUpToRefresh(final PullToRefreshBase<ListView> refreshView) {
                // When over is true, no request is sent: the refresh indicator is closed, pull-up
                // is turned off and a toast says all data is loaded.
                if (!over) {
                    page++;
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            getRechargeList();
                        }
                    }, 300);
                } else {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            listview.onRefreshComplete();

                            listview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                            ToastUtils.showLongToast(getActivity(), "数据加载完毕");
                        }
                    }, 300);
                }

            }
        });

        return inflate;
    }

    private void getRechargeList() {

        SharedPreferencesUtil sharedPreferencesUtil = new SharedPreferencesUtil(
                getActivity(), "config");
        HashMap<String, Object> paramMap_data = new HashMap<>();
        String url = MyApplication.PORT + "/appinlet/recharge_list";

        paramMap_data.put("uid", sharedPreferencesUtil.getString("uid"));
        paramMap_data.put("loginId", sharedPreferencesUtil.getString("loginId"));
        paramMap_data.put("page", page);
        Xutils.getInstance().post(getActivity(), url, paramMap_data, false, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {

                try {
                    JSONObject jsonObject = new JSONObject(result);

                    Log.e("json", "" + jsonObject);
                    String datastr = jsonObject.getString("data");

                    JSONArray jsonArray = new JSONArray(datastr);
                    // Ten or more rows mean another page may exist. For example, a reply with 7
                    // rows sets over to true and resets page to 1.
                    if (jsonArray.length() > 9) {
                        over = false;
                    } else {
                        over = true;
                        page = 1;
                    }
                    // An empty reply adds nothing and leaves the adapter as it is.
                    if (jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject1 = new JSONObject(jsonArray.get(i).toString());
                            Map<String, String> RechargeMap = new HashMap<String, String>();
                            RechargeMap.put("Type", "Recharge");
                            RechargeMap.put("id", jsonObject1.getString("id"));
                            RechargeMap.put("total_money", jsonObject1.getString("total_money"));
                            RechargeMap.put("check_status", jsonObject1.getString("check_status"));
                            RechargeMap.put("apply_time", jsonObject1.getString("apply_time"));
                            RechargeMap.put("check_time", jsonObject1.getString("check_time"));
                            Rechargelist.add((HashMap<String, String>) RechargeMap);
                        }
                        Log.e("Rechargelist", "" + Rechargelist);
                        if (adapter == null) {
                            adapter = new RechargeHistoryAdapter(getActivity(), Rechargelist);
                            listview.setAdapter(adapter);
                        } else {
                            adapter.notifyDataSetChanged();
                        }
                    }
                    // Shows the empty-history layout instead of the list when no rows have been
                    // loaded at all.
                    if (Rechargelist.size() > 0) {
                        listview.setVisibility(View.VISIBLE);
                        History_Layout.setVisibility(View.GONE);
                    } else {
                        listview.setVisibility(View.GONE);
                        History_Layout.setVisibility(View.VISIBLE);
                    }
                    // Ends the pull indicator whether or not rows arrived.
                    listview.onRefreshComplete();
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Undoes the pull-up increment so that the next pull-up asks for the same page
                    // again.
                    if (page > 1) {
                        page--;
                    }
                    listview.onRefreshComplete();
                }

            }
        });
    }

    /**
     * getLoadingLayoutProxy(true, false) reaches the top header used by pull-down, and (false,
     * true) reaches the bottom footer used by pull-up.
     */
    private void init() {

        //获取刷新视图
        ILoadingLayout startlabels = listview
                .getLoadingLayoutProxy(true, false);
        startlabels.setPullLabel("下拉刷新...");// 刚下拉时，显示的提示
        startlabels.setRefreshingLabel("正在载入...");// 刷新时
        startlabels.setReleaseLabel("放开刷新...");// 下拉达到一定距离时，显示的提示
        //获取加载视图
        ILoadingLayout endLabels = listview
                .getLoadingLayoutProxy(false, true);
        endLabels.setPullLabel("上拉加载...");// 刚上拉时，显示的提示
        endLabels.setRefreshingLabel("正在加载...");// 加载时
        endLabels.setReleaseLabel("放开加载...");// 上拉达到一定距离时，显示的提示
    }

}
