/*
 * Lists the user's upgrade applications in a pull-to-refresh list fetched page by page from the
 * server. When the network check passes, onCreate sets up labels, item clicks and pull listeners
 * and makes the first request; otherwise it shows a network message. getHistory posts uid, loginId
 * and page, merges both returned arrays into the shared list through addlists and addlist, and
 * sets a new adapter. The fields page and over carry paging state between requests: pull-down
 * resets them, while pull-up either fetches the next page or, once over is set, stops offering
 * pull-up.
 */
package com.telvaren.View.activity.Upgrade;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.telvaren.Controller.MyApplication;
import com.telvaren.Controller.NetWorkUtils;
import com.telvaren.Model.Utils.SharedPreferencesUtil;
import com.telvaren.Model.Utils.ToastUtils;
import com.telvaren.Model.Utils.Xutils;
import com.telvaren.Model.adapter.UpgradeHistoryAdapter;
import com.telvaren.R;
import com.telvaren.base.BaseActivity;
import com.lixue.aibei.autolayoutlib.AutoLinearLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UpgradeHistoryActivity extends BaseActivity {

    //ListView 升级列表

    private PullToRefreshListView HistoryListview;
    // 返回
    private ImageView updateBack;
    /**
     * Rows shown by the adapter, each a map of string fields; each response appends to it, and
     * pull-down replaces it with a fresh list.
     */
    private List<HashMap<String, String>> list = new ArrayList<>();
    // 暂无记录显示的图片
    private ImageView NullImg;
    // 暂无记录显示的文字
    private TextView NullText;
    // 暂无记录显示的布局
    private AutoLinearLayout NullLayout;
    //分页加载
    private int page = 1;
    /**
     * Set when the last response held 9 or fewer rows; starts false, so the first pull-up still
     * sends a request.
     */
    private boolean over;

    /**
     * Main-thread handler used to delay the end-of-data handling on pull-up.
     */
    Handler handler = new Handler();
    private UpgradeHistoryAdapter adapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upgrade_history);
        InitView();
        // 返回
        updateBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The list listeners and first request are set up only when getAPNType reports above 0.
        // Otherwise the list stays hidden and only the network message shows.
        if (NetWorkUtils.getAPNType(this) > 0) {
            HistoryListview.setVisibility(View.VISIBLE);
            getHistory();
            init();
            HistoryListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    String id_ = "";
                    // Rows are the maps built in addlist or addlists, so they carry id and
                    // new_grade.
                    HashMap<String, String> map = (HashMap) parent.getItemAtPosition(position);
                    id_ = map.get("id");
                    Intent intent = new Intent();
                    intent.putExtra("id", id_);
                    Log.e("id", id_);
                    String mapName=map.get("new_grade");
                    // Rows whose new_grade equals the label UpgradeActivity shows for level 3 open
                    // ApplicationJuMiAcitvity, and all others open ApplicationStatusAcitvity; only
                    // the id is passed.
                    if(mapName.equalsIgnoreCase("联合创始人")){
                        intent.setClass(UpgradeHistoryActivity.this,ApplicationJuMiAcitvity.class);
                    }else{
                        intent.setClass(UpgradeHistoryActivity.this,ApplicationStatusAcitvity.class);
                    }

                    startActivity(intent);
                }
            });
            HistoryListview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
                @Override
                public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                    // Restores pull-up in case an earlier end-of-data pull switched the list to
                    // pull-down only.
                    HistoryListview.setMode(PullToRefreshBase.Mode.BOTH);
                    // A new list object, so the adapter built on the old list keeps its rows until
                    // the response sets a new adapter.
                    list = new ArrayList<>();
                    page = 1;
                    getHistory();
                }

                @Override
                public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                    if (over) {
                        // After 500 ms the refresh indicator is completed and mode PULL_FROM_START
                        // removes pull-up until the next pull-down switches back to BOTH.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                HistoryListview.onRefreshComplete();
                                HistoryListview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                                ToastUtils.showLongToast(UpgradeHistoryActivity.this, "数据加载完毕");
                            }
                        }, 500);
                    } else {
                        getHistory();
                    }
                }
            });
        } else {
            HistoryListview.setVisibility(View.GONE);
            NullLayout.setVisibility(View.VISIBLE);
            NullText.setText("获取信息失败，请检查您的网络！");
            Drawable drawable = getResources().getDrawable(R.drawable.illustrator);
            NullImg.setImageDrawable(drawable);
        }


    }

    // 请求list信息
    private void getHistory() {
        // Sends the current page, with uid and loginId read from the "config" preferences; the
        // callback updates list, page, over and the empty view.
        SharedPreferencesUtil spu = new SharedPreferencesUtil(this, "config");
        String url = MyApplication.PORT + "/appinlet/UserGradeLink/user_grade_list";
        HashMap<String, Object> params = new HashMap<>();
        params.put("uid", spu.getString("uid"));
        params.put("loginId", spu.getString("loginId"));
        params.put("page", page);
        Xutils.getInstance().post(this, url, params, true, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                try {
                    Log.e("result", result);
                    JSONObject obj = new JSONObject(result);
                    if (obj.getInt("status") == 1) {
                        String str = obj.getString("data");
                        String strs = obj.getString("datas");
                        JSONArray array = new JSONArray(str);
                        JSONArray arrays = new JSONArray(strs);
                        // Entries from datas are added before those from data, so they come first
                        // in each page's rows; the two kinds carry admin_check and check_status
                        // respectively.
                        addlists(arrays);
                        addlist(array);
                        // A page counts as full when both arrays together hold more than 9 rows: 6
                        // + 4 = 10 moves page from 1 to 2, while 5 + 3 = 8 sets over and resets
                        // page to 1.
                        if ((array.length() + arrays.length()) > 9) {
                            over = false;
                            page++;
                        } else {
                            over = true;
                            page = 1;
                        }

                        // The empty view and the list swap on the total list size, not on this
                        // page's count.
                        if (list.size() > 0) {
                            NullLayout.setVisibility(View.GONE);
                            HistoryListview.setVisibility(View.VISIBLE);
                        } else {
                            NullLayout.setVisibility(View.VISIBLE);
                            HistoryListview.setVisibility(View.GONE);
                        }
                        adapter = new UpgradeHistoryAdapter(UpgradeHistoryActivity.this, list);
                        HistoryListview.setAdapter(adapter);
                        HistoryListview.onRefreshComplete();

                    } else {
                        HistoryListview.onRefreshComplete();
                        NullLayout.setVisibility(View.VISIBLE);
                        NullText.setText(obj.getString("msg"));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    HistoryListview.onRefreshComplete();
                    ToastUtils.showLongToast(UpgradeHistoryActivity.this, "获取信息失败");
                }
            }
        });
    }

    /**
     * Appends rows from the data array; an element missing any of the read keys stops the loop
     * there, earlier rows are kept, and the exception is only logged.
     */
    private void addlist(JSONArray array) {
        String id_ = "";
        JSONObject obj;
        try {
            for (int i = 0; i < array.length(); i++) {
                obj = new JSONObject(array.get(i).toString());
                HashMap<String, String> map = new HashMap<>();
                id_ = obj.getString("id");
                map.put("id", id_);
                map.put("check_status", obj.getString("check_status"));
                map.put("application_time", obj.getString("application_time"));
                map.put("old_grade", obj.getString("old_grade"));
                map.put("new_grade", obj.getString("new_grade"));
                list.add(map);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Works like addlist but for datas entries, which carry admin_check instead of check_status.
     */
    private void addlists(JSONArray array) {
        JSONObject obj;
        String id_;
        try {
            for (int i = 0; i < array.length(); i++) {
                obj = new JSONObject(array.get(i).toString());
                HashMap<String, String> map = new HashMap<>();
                id_ = obj.getString("id");
                map.put("id", id_);
                map.put("admin_check", obj.getString("admin_check"));
                map.put("application_time", obj.getString("application_time"));
                map.put("old_grade", obj.getString("old_grade"));
                map.put("new_grade", obj.getString("new_grade"));
                list.add(map);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the pull, refreshing and release labels separately for the start (pull-down) and end
     * (pull-up) loading views.
     */
    private void init() {

        ILoadingLayout startLabels = HistoryListview.getLoadingLayoutProxy(true, false);
        startLabels.setPullLabel("下拉刷新...");// 刚下拉时，显示的提示
        startLabels.setRefreshingLabel("正在载入...");// 刷新时
        startLabels.setReleaseLabel("放开刷新...");// 下拉达到一定距离时，显示的提示

        ILoadingLayout endLabels = HistoryListview.getLoadingLayoutProxy(false, true);
        endLabels.setPullLabel("上拉加载...");// 刚上拉时，显示的提示
        endLabels.setRefreshingLabel("正在加载...");// 加载时
        endLabels.setReleaseLabel("放开加载...");// 上拉达到一定距离时，显示的提示
    }

    /**
     * Binds the view fields; runs before anything else in onCreate reads them.
     */
    private void InitView() {
        HistoryListview = (PullToRefreshListView) findViewById(R.id.HistoryListview);
        updateBack = (ImageView) findViewById(R.id.updateBack);
        NullLayout = (AutoLinearLayout) findViewById(R.id.NullLayout);
        NullImg = (ImageView) findViewById(R.id.NullImg);
        NullText = (TextView) findViewById(R.id.NullText);


    }
}
