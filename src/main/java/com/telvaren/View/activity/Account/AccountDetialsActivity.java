/*
 * Shows a paged list of account change records: the recharge log when the "Type" extra equals
 * "recharge" in any case, otherwise the rebate log. Pull-down reloads from page 1 and pull-up asks
 * for the next page. Both fetches post uid, loginId and page, then hand the response to showMsg.
 * showMsg appends rows to List, creates or notifies the adapter, switches between the list and the
 * empty layout, and sets over when a page has fewer than 10 rows. page, over, List and adapter are
 * shared between the refresh listener and showMsg. Tapping a row opens a detail screen for that
 * record.
 */
package com.telvaren.View.activity.Account;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.telvaren.Controller.HasMap;
import com.telvaren.Controller.MyApplication;
import com.telvaren.Model.Utils.SharedPreferencesUtil;
import com.telvaren.Model.Utils.ToastUtils;
import com.telvaren.Model.Utils.Xutils;
import com.telvaren.Model.adapter.RechargeAaapter.RechargeDetailAdapter;
import com.telvaren.Model.entity.AccountDetails;
import com.telvaren.R;
import com.telvaren.base.BaseActivity;
import com.lixue.aibei.autolayoutlib.AutoLinearLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AccountDetialsActivity extends BaseActivity {
    private com.lixue.aibei.autolayoutlib.AutoLinearLayout NullLayout;

    private TextView TitleName;
    private TextView Nulltext;
    private ImageView AccountBack;
    private PullToRefreshListView ListView;
    private static final String ARG_INFO_ENTITY = "arg_info_entity";
    /**
     * Delay in milliseconds, used for the first automatic load and for ending a pull-up once all
     * data is loaded.
     */
    private static final int DELAY_TIME = 300;

    private Handler handler = new Handler();
    private RechargeDetailAdapter adapter;

    /**
     * Backing list of the adapter: cleared on pull-down and appended to by every successful
     * response.
     */
    private List<AccountDetails> List = new ArrayList<>();
    /**
     * The page number requested next. Pull-up increments it; pull-down, and any page with fewer
     * than 10 rows, reset it to 1.
     */
    private int page = 1;
    /**
     * Becomes true after a page with fewer than 10 rows, after which pull-up makes no request and
     * only ends the refresh.
     */
    private boolean over = false;
    private SharedPreferencesUtil shared;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_acount_details);

        InitView();

        // Runs after InitView, because it needs ListView to be found first.
        init();

        // Starts the first load automatically, showing the refresh state.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ListView.setRefreshing(true);
                // setRefreshing (pull-to-refresh 2.1.1) calls no refresh listener, so the first
                // page is asked for here, as a pull-down does.
                if (getIntent().getStringExtra("Type").equalsIgnoreCase("recharge")) {
                    // page is still 1 here, so the first load asks for page 1.
                    getRechargeDetail(page);
                    TitleName.setText("充值账户明细");
                } else {
                    getWithdrawDetail(page);
                    TitleName.setText("奖金账户明细");
                }
            }
        }, DELAY_TIME);

        // Read once and captured by the refresh listener; any value other than "recharge",
        // ignoring case, selects the rebate log.
        final String type = getIntent().getStringExtra("Type");


        ListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<android.widget.ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<android.widget.ListView> refreshView) {
                // Restores pull-up, which the end-of-data branch below switches off by setting
                // PULL_FROM_START.
                ListView.setMode(PullToRefreshBase.Mode.BOTH);
                // The list is cleared and the old adapter notified, so the view empties. The
                // adapter is then dropped so showMsg builds a new one for the fresh first page.
                List.clear();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                adapter = null;
                page = 1;
                if (type.equalsIgnoreCase("recharge")) {
                    getRechargeDetail(page);
                    TitleName.setText("充值账户明细");
                } else {
                    getWithdrawDetail(page);
                    TitleName.setText("奖金账户明细");
                }

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<android.widget.ListView> refreshView) {

                // Example: page 1 returned 10 rows, so over is false; page becomes 2 and that page
                // is requested, with its rows appended after the first ten.
                if (!over) {
                    page++;
                    if (type.equalsIgnoreCase("recharge")) {
                        getRechargeDetail(page);
                        TitleName.setText("充值账户明细");
                    } else {
                        getWithdrawDetail(page);
                        TitleName.setText("奖金账户明细");
                    }
                } else {
                    // With no more data, the refresh ends after the delay, pull-up is disabled
                    // until the next pull-down, and a toast says loading is finished.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ListView.onRefreshComplete();
                            ListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                            ToastUtils.showLongToast(AccountDetialsActivity.this, "数据加载完毕");

                        }
                    }, DELAY_TIME);
                }

            }
        });
        ListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The detail screen opens only when Xutils.isNotFastClick returns true.
                if (Xutils.getInstance().isNotFastClick()) {
                    AccountDetails accountDetails = (AccountDetails) parent.getItemAtPosition(position);
                    Intent intent = new Intent();
                    intent.setClass(AccountDetialsActivity.this, DetailsItemActivity.class);
                    // The clicked record is wrapped in a HasMap and passed as the Serializable
                    // extra "details".
                    HasMap hasMap = new HasMap();
                    hasMap.setDetails(accountDetails);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("details", hasMap);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });
        AccountBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();


            }
        });

    }

    private void InitView() {
        Nulltext = (TextView) findViewById(R.id.Nulltext);
        TitleName = (TextView) findViewById(R.id.TitleName);
        AccountBack = (ImageView) findViewById(R.id.AccountBack);
        ListView = (PullToRefreshListView) findViewById(R.id.ListView);
        NullLayout = (com.lixue.aibei.autolayoutlib.AutoLinearLayout) findViewById(R.id.NullLayout);
    }


    /**
     * 获取充值
     */
    private void getRechargeDetail(int page) {

        // The rebate variant below differs only in the endpoint path; both pass the response to
        // showMsg.
        shared = new SharedPreferencesUtil(this, "config");
        String path = MyApplication.PORT + "/appinlet/user/account/rechargelog";
        HashMap<String, Object> header = new HashMap<>();
        header.put("uid", shared.getString("uid"));
        header.put("loginId", shared.getString("loginId"));
        // page is stored as an Integer in the request map.
        header.put("page", page);
        Xutils.getInstance().post(this, path, header, true, new Xutils.XCallBack() {
            @Override
            public void onResponse(String msg) {
                showMsg(msg);
            }
        });
    }


    private void getWithdrawDetail(int page) {
        shared = new SharedPreferencesUtil(this, "config");
        String path = MyApplication.PORT + "/appinlet/user/account/rebatelog";
        HashMap<String, Object> header = new HashMap<>();
        header.put("uid", shared.getString("uid"));
        header.put("loginId", shared.getString("loginId"));
        header.put("page", page);
        Xutils.getInstance().post(this, path, header, true, new Xutils.XCallBack() {
            @Override
            public void onResponse(String msg) {
                showMsg(msg);
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                finish();
                // Back finishes the activity directly; returning false skips the default back
                // handling for this key.
                return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Expects {"status":"1","info":...}, where info is a JSON array or its string form. A status
     * other than "1" shows the server's msg in the empty layout.
     */
    private void showMsg(String msg) {


            try {
                JSONObject json = new JSONObject(msg);
                if (json.getString("status").equals("1")) {
                String info=json.getString("info");
                    JSONArray array = new JSONArray(info);
                    // Ten or more rows means more pages may follow. Example: a page of 7 rows sets
                    // over to true and resets page to 1, so the next pull-up only shows the
                    // finished message.
                    if (array.length()>9) {
                        over = false;
                    } else {
                        over = true;
                        page = 1;
                    }
                    // An empty page leaves List and the adapter untouched, and visibility then
                    // depends on rows already loaded.
                    if (array.length() > 0) {
                        for (int i = 0; i < array.length(); i++) {
                            // Each row must carry all six keys; a missing one throws, and the
                            // catch block keeps the rows added before it.
                            JSONObject jsonObject = new JSONObject(array.get(i).toString());
                            Map<String, String> map1 = new HashMap<>();

                            AccountDetails BeanList = new AccountDetails(
                                    jsonObject.getString("origin_coin"),
                                    jsonObject.getString("change_coin"),
                                    jsonObject.getString("change_reason"),
                                    jsonObject.getString("add_time"),
                                    jsonObject.getString("type_name"),
                                    jsonObject.getString("sign")
                            );
                            List.add(BeanList);
                        }
                        // The first response after a reset creates and attaches the adapter; later
                        // pages only notify it, since List is shared with the adapter.
                        if (adapter == null) {
                            adapter = new RechargeDetailAdapter(AccountDetialsActivity.this, List);
                            ListView.setAdapter(adapter);
                        } else {
                            adapter.notifyDataSetChanged();
                        }
                    }
                    // Visibility depends on the total rows loaded, not on this page, so an empty
                    // later page keeps earlier rows on screen.
                    if (List.size() > 0) {
                        ListView.setVisibility(View.VISIBLE);
                        NullLayout.setVisibility(View.GONE);
                    } else {
                        ListView.setVisibility(View.GONE);
                        NullLayout.setVisibility(View.VISIBLE);
                        Nulltext.setText("您还没有相关记录");
                    }

                    ListView.onRefreshComplete();
                } else {
                    ListView.onRefreshComplete();
                    NullLayout.setVisibility(View.VISIBLE);
                    Nulltext.setText(json.getString("msg"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // After a parse error, rows appended before the failure are still shown, and the
                // refresh indicator is always ended.
                if (List.size() > 0) {
                    if (adapter == null) {
                        adapter = new RechargeDetailAdapter(AccountDetialsActivity.this, List);
                        ListView.setAdapter(adapter);
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                    ListView.setVisibility(View.VISIBLE);
                    NullLayout.setVisibility(View.GONE);
                }
                ListView.onRefreshComplete();
            }
        }


    private void init() {
        // 设置下拉刷新文本
        ILoadingLayout startLabels = ListView.getLoadingLayoutProxy(true, false);
        // Labels for the pull-down (start) end of the list.
        startLabels.setPullLabel("下拉刷新...");
        startLabels.setRefreshingLabel("正在载入...");
        startLabels.setReleaseLabel("放开刷新...");

        // 设置上拉刷新文本
        ILoadingLayout endLabels = ListView.getLoadingLayoutProxy(false, true);
        // Labels for the pull-up (end) end, used while loading further pages.
        endLabels.setPullLabel("上拉加载...");
        endLabels.setRefreshingLabel("正在加载...");
        endLabels.setReleaseLabel("放开加载...");


    }

}
