/*
 * Shows one paged history list, either recharges or withdrawals, chosen by the "Type" intent
 * extra. onCreate sets the title, loads page 1 and installs pull listeners. Pulling down clears
 * the list and reloads from page 1. Pulling up fetches the next page unless the last response
 * marked the end. getRechargeList and getWithdrawList post uid, loginId and page, turn each JSON
 * row into a string map, append it to a list bound to a single RechargeHistoryAdapter, and switch
 * between the list and an empty-state layout; tapping a row opens the matching detail screen with
 * the row's id.
 */
package com.telvaren.View.activity.Account;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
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
import com.telvaren.Model.adapter.RechargeAaapter.RechargeHistoryAdapter;
import com.telvaren.R;
import com.telvaren.View.activity.Account.Recharge.RechargeDetailActivity;
import com.telvaren.View.activity.Account.Withdraw.WithdrawHistroyDetailActivity;
import com.telvaren.base.BaseActivity;
import com.lixue.aibei.autolayoutlib.AutoLinearLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HistoryActivity extends BaseActivity{


    private PullToRefreshListView RechargeHistoryListView;
    private ImageView HistoryBack;
    /**
     * One adapter per load cycle. Pull-down sets it to null so the next response builds a fresh
     * one over the cleared list; otherwise responses only notify it.
     */
    private RechargeHistoryAdapter adapter;
    private TextView TitleName;
    private List<HashMap<String,String>> Withdrawlist=new ArrayList<>();
    private List<HashMap<String,String>> Rechargelist=new ArrayList<>();
    /**
     * Only "Recharge" and "Withdraw" load data and get a refresh listener; any other value or null
     * leaves the list unloaded.
     */
    private String Type;
    private SharedPreferencesUtil shared;
    /**
     * 1-based page number sent with each request. Pull-up increments it; pull-down resets it to 1,
     * and so does any response with fewer than ten rows.
     */
    private int page=1;
    private AutoLinearLayout NullLayout;
    Handler handler=new Handler();
    /**
     * Becomes true once a response holds nine rows or fewer, meaning there is no further page.
     * Pull-up then only ends the refresh and turns off pulling from the end.
     */
    private boolean over=false;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge_history);
        TitleName= (TextView) findViewById(R.id.TitleName);
        Type=getIntent().getStringExtra("Type");
        RechargeHistoryListView= (PullToRefreshListView) findViewById(R.id.RechargeHistoryListview);
        HistoryBack= (ImageView) findViewById(R.id.HistoryBack);
        NullLayout= (AutoLinearLayout) findViewById(R.id.NullLayout);
        // init configures the list view's header labels, so it must run after the view is looked
        // up.
        init();
        if(Type!=null&&Type.equals("Recharge")){

            TitleName.setText("充值历史");
            getRechargeList();
            RechargeHistoryListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
                @Override
                public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                    // Re-enables pull-up, which the end-of-data branch switches off.
                    RechargeHistoryListView.setMode(PullToRefreshBase.Mode.BOTH);

                    Rechargelist.clear();
                    // The list view still holds the old adapter, so notifying it before dropping
                    // it redraws the list empty at once instead of keeping stale rows until the
                    // reload arrives.
                    if(adapter!=null) adapter.notifyDataSetChanged();
                    adapter=null;
                    page=1;
                    // The 300 ms delay lets the refresh header start before the request; the
                    // response then appends to the now empty list.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            getRechargeList();
                        }
                    },300);


                }

                @Override
                public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

                    if(!over){
                        // For example, page 1 returned 10 rows, so over is false and this requests
                        // page 2.
                        page++;
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {

                                getRechargeList();
                            }
                        },300);

                    }
                    else {
                        // No request is made. After the same delay the spinner stops, the mode
                        // drops back to pull-down only, and a toast reports that loading is
                        // finished.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {

                                RechargeHistoryListView.onRefreshComplete();
                                RechargeHistoryListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                                ToastUtils.showLongToast(HistoryActivity.this,"数据加载完毕");
                            }
                        },300);

                    }




                }
            });

        }else if (Type!=null&&Type.equals("Withdraw")){
            TitleName.setText("提现历史");
            Withdrawlist=new ArrayList<>();
            getWithdrawList();
            RechargeHistoryListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
                @Override
                public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                    RechargeHistoryListView.setMode(PullToRefreshBase.Mode.BOTH);

                    Withdrawlist.clear();
                    if(adapter!=null) adapter.notifyDataSetChanged();
                    adapter=null;
                    page=1;
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            getWithdrawList();
                        }
                    },300);

                }

                @Override
                public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

                    if(!over){
                        page++;
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {

                                getWithdrawList();
                            }
                        },300);

                    }
                    else {
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {

                                RechargeHistoryListView.onRefreshComplete();
                                RechargeHistoryListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                                ToastUtils.showLongToast(HistoryActivity.this,"数据加载完毕");
                            }
                        },300);

                    }

                }
            });


        }


        // A "Withdraw" type opens the withdrawal detail screen and any other type opens the
        // recharge one; both receive only the row's "id" value.
        RechargeHistoryListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                HashMap<String,String> selectMap= (HashMap<String, String>) parent.getItemAtPosition(position);
                Intent intent=new Intent();
                if(Type.equals("Withdraw")){
                    intent.setClass(HistoryActivity.this, WithdrawHistroyDetailActivity.class);
                }else {
                    intent.setClass(HistoryActivity.this, RechargeDetailActivity.class);
                }
                intent.putExtra("id",selectMap.get("id"));
                startActivity(intent);

            }
        });
        HistoryBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void getWithdrawList() {
        // Credentials are read again from the "config" preferences on every call.
        shared=new SharedPreferencesUtil(this,"config");
        HashMap<String,Object> map=new HashMap<>();
        String url=MyApplication.PORT + "/appinlet/getList";
        map.put("uid",shared.getString("uid"));
        map.put("loginId",shared.getString("loginId"));
        map.put("page",page);
        Xutils.getInstance().post(this, url, map, false, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {

                try {
                    JSONObject jss =null;
                    String info = new JSONObject(result).getString("data");
                    JSONArray array=new JSONArray(info);

                    // Ten or more rows count as a full page that may have a successor. Example:
                    // page 3 returns 4 rows, so over becomes true and page goes back to 1, ready
                    // for the next pull-down.
                    if (array.length()>9){
                        over=false;
                    }
                    else {
                        over=true;
                        page=1;
                    }

                    if (array.length()>0) {


                        for (int i = 0; i < array.length(); i++) {


                            jss = new JSONObject(array.get(i).toString());

                            HashMap<String,String> map=new HashMap<>();
                            map.put("Type","Withdraw");
                            // Every row must carry all seven keys. getString throws on a missing
                            // key, which abandons the rest of the page. Rows already added stay
                            // in the list.
                            map.put("id",jss.getString("id"));
                            map.put("money",jss.getString("money"));
                            map.put("check_status",jss.getString("check_status"));
                            map.put("apply_time",jss.getString("apply_time"));
                            map.put("check_time",jss.getString("check_time"));
                            map.put("bank_code",jss.getString("bank_code"));
                            map.put("check_remark",jss.getString("check_remark"));
                            Withdrawlist.add(map);
                            // The adapter is built on the first row appended in a cycle, and later
                            // rows only notify it, so one adapter serves the whole accumulated
                            // list.
                            if(adapter==null){
                                adapter = new RechargeHistoryAdapter(HistoryActivity.this, Withdrawlist);
                                RechargeHistoryListView.setAdapter(adapter);
                            }
                            else {
                                adapter.notifyDataSetChanged();
                            }


                        }
                    }

                    // Visibility follows the accumulated list, not this page, so an empty later
                    // page keeps earlier rows on screen.
                    if(Withdrawlist.size()>0){
                        RechargeHistoryListView.setVisibility(View.VISIBLE);
                        NullLayout.setVisibility(View.GONE);
                    }
                    else {
                        RechargeHistoryListView.setVisibility(View.GONE);
                        NullLayout.setVisibility(View.VISIBLE);
                    }
                    // onRefreshComplete runs on both success and parse failure; otherwise the
                    // header spinner would stay visible.
                    RechargeHistoryListView.onRefreshComplete();
                } catch (JSONException e) {
                    // A parse failure leaves the list, adapter and visibility as they were.
                    e.printStackTrace();
                    RechargeHistoryListView.onRefreshComplete();
                }

            }
        });

    }

    private void getRechargeList() {
        shared=new SharedPreferencesUtil(this,"config");
        HashMap<String,Object> map=new HashMap<>();
        // Same paging contract as getWithdrawList, but with a different endpoint and row keys.
        String url=MyApplication.PORT + "/appinlet/recharge_list";
        map.put("uid",shared.getString("uid"));
        map.put("loginId",shared.getString("loginId"));
        map.put("page",page);
        Xutils.getInstance().post(this, url, map, false, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {

                try {
                    JSONObject jss =null;
                    String info = new JSONObject(result).getString("data");
                    JSONArray array=new JSONArray(info);

                   if (array.length()>9){
                       over=false;
                   }
                   else {
                       over=true;
                       page=1;
                   }

                    if (array.length()>0) {


                        for (int i = 0; i < array.length(); i++) {


                            jss = new JSONObject(array.get(i).toString());

                            // Recharge rows carry total_money instead of money and have no bank or
                            // remark fields. A missing key throws and drops the rest of the page.
                            HashMap<String,String> map=new HashMap<>();
                            map.put("Type","Recharge");
                            map.put("id",jss.getString("id"));
                            map.put("total_money",jss.getString("total_money"));
                            map.put("check_status",jss.getString("check_status"));
                            map.put("apply_time",jss.getString("apply_time"));
                            map.put("check_time",jss.getString("check_time"));
                            Rechargelist.add(map);

                        }
                        // Unlike the withdrawal path, the adapter is bound or notified once, after
                        // the whole page is appended.
                        if(adapter==null){
                            adapter = new RechargeHistoryAdapter(HistoryActivity.this, Rechargelist);
                            RechargeHistoryListView.setAdapter(adapter);
                        }
                        else {
                            adapter.notifyDataSetChanged();
                        }
                    }

                    if(Rechargelist.size()>0){
                        RechargeHistoryListView.setVisibility(View.VISIBLE);
                        NullLayout.setVisibility(View.GONE);
                    }
                    else {
                        RechargeHistoryListView.setVisibility(View.GONE);
                        NullLayout.setVisibility(View.VISIBLE);
                    }
                    RechargeHistoryListView.onRefreshComplete();
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A failed parse still binds or refreshes the adapter over whatever rows the
                    // list already holds, but leaves visibility unchanged.
                    if(adapter==null){
                        adapter = new RechargeHistoryAdapter(HistoryActivity.this, Rechargelist);
                        RechargeHistoryListView.setAdapter(adapter);
                    }
                    else {
                        adapter.notifyDataSetChanged();
                    }
                    RechargeHistoryListView.onRefreshComplete();
                }

            }
        });

    }


    /**
     * getLoadingLayoutProxy(true, false) addresses the start (pull-down) header and (false, true)
     * the end (pull-up) header, and each gets its own pull, refreshing and release texts.
     */
    private void init() {
        ILoadingLayout startLabels = RechargeHistoryListView.getLoadingLayoutProxy(true, false);
        startLabels.setPullLabel("下拉刷新...");// 刚下拉时
        startLabels.setRefreshingLabel("正在载入...");// 刷新时
        startLabels.setReleaseLabel("放开刷新..."); // 下来达到一定
        // 距离时，显示的提示

        ILoadingLayout endLabels = RechargeHistoryListView.getLoadingLayoutProxy(
                false, true);
        endLabels.setPullLabel("上拉加载...");// 刚上拉时
        endLabels.setRefreshingLabel("正在加载...");// 刷新时
        endLabels.setReleaseLabel("放开加载...");// 上拉达到一定距离

    }
}
