/*
 * Loads claims from express_apply one page at a time into the Frist list, which is shown by the
 * ReceivePostageAdapter built on the first successful response. page, over and adapter hold the
 * paging state: pull-down resets page and adapter and clears the list, pull-up advances page
 * unless over is set, and getList sets over from each page's size. Each load after a pull is
 * posted to the handler with a 300 ms delay. Tapping a row hands its Postage and status to the
 * details screen.
 */
package com.telvaren.View.activity.Account.Postage.ReceivePostageHistory;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.telvaren.Controller.MyApplication;
import com.telvaren.Model.Utils.SharedPreferencesUtil;
import com.telvaren.Model.Utils.ToastUtils;
import com.telvaren.Model.Utils.Xutils;
import com.telvaren.Model.adapter.ReceivePostageAdapter;
import com.telvaren.Model.entity.Postage;
import com.telvaren.R;
import com.telvaren.View.activity.Account.Postage.SeekPostageActivity;
import com.telvaren.base.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 邮费领取记录
 */
public class ReceivePostageHistoryActivity extends BaseActivity {
    /**
     * Lists every postage claim (status "-1") page by page. Pull-down reloads from page 1 and
     * pull-up loads the next page while the last one had 10 or more rows. The search icon opens
     * SeekPostageActivity, and a row opens its details.
     */
    private PullToRefreshListView PostageListView;
    private ImageView PostageHistoryBack, PostageSeek;
    private TextView NullText;
    private ReceivePostageAdapter adapter;
    /**
     * The adapter is built over this same list, so rows added here appear once
     * notifyDataSetChanged is called.
     */
    private List<Postage> Frist = new ArrayList<>();
    /**
     * This main-thread handler delays each load after a pull by 300 ms.
     */
    private Handler handler = new Handler();
    /**
     * The 1-based page number sent as the page parameter; it is incremented before each pull-up
     * load.
     */
    private int page = 1;
    /**
     * Set to true once a page comes back with fewer than 10 rows; a pull-up then only shows the
     * end toast.
     */
    private boolean over = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_receive_postage_history);
        PostageListView = (PullToRefreshListView) findViewById(R.id.PostageListView);
        PostageHistoryBack = (ImageView) findViewById(R.id.PostageHistoryBack);
        PostageSeek = (ImageView) findViewById(R.id.PostageSeek);
        NullText = (TextView) findViewById(R.id.NullText);
        // BOTH allows pull-down and pull-up; it narrows to PULL_FROM_START once all pages are
        // loaded and is restored on pull-down.
        PostageListView.setMode(PullToRefreshBase.Mode.BOTH);
        PostageListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The whole Postage is passed as a Serializable; its status also goes separately
                // because the details screen reads the status extra.
                Postage postage = (Postage) parent.getItemAtPosition(position);
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putSerializable("details", postage);
                intent.putExtras(bundle);
                intent.putExtra("status", postage.getStatus());
                intent.setClass(ReceivePostageHistoryActivity.this, ReceivePostageDetailsActivity.class);
                startActivity(intent);
            }
        });
        PostageListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The mode is restored first because a finished list had narrowed it to pull-down
                // only.
                PostageListView.setMode(PullToRefreshBase.Mode.BOTH);
                // Clearing and notifying before dropping the adapter empties the visible list at
                // once; with adapter set to null, the next successful getList builds a new adapter
                // and sets it on the list view.
                Frist.clear();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                adapter = null;
                // The load restarts at page 1; over stays unchanged until the next response sets
                // it.
                page = 1;
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getList();
                    }
                }, 300);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                if (!over) {
                    // page advances before the request, for example from 1 to 2 on the first
                    // pull-up.
                    page++;
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            getList();
                        }
                    }, 300);
                } else {
                    // onRefreshComplete is still needed to end the pull; the mode then allows only
                    // pull-down, so no further pull-up is offered.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            PostageListView.onRefreshComplete();
                            PostageListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                            ToastUtils.showLongToast(ReceivePostageHistoryActivity.this, "数据加载完毕");
                        }
                    }, 300);
                }
            }
        });
        PostageSeek.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(ReceivePostageHistoryActivity.this, SeekPostageActivity.class);
                startActivity(intent);
            }
        });
        PostageHistoryBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The first load runs at once for page 1, without the 300 ms delay.
        getList();
    }

    /**
     * Rows with status "0" are still under review and carry no check fields; every other row also
     * needs check_time, can_upd and remarks_admin, as in SeekPostageActivity.
     */
    private void getList() {
        SharedPreferencesUtil sharedPreferencesUtil = new SharedPreferencesUtil(this, "config");
        String url = MyApplication.PORT + "/appinlet/express_apply";
        HashMap<String, Object> map = new HashMap<>();
        map.put("uid", sharedPreferencesUtil.getString("uid"));
        map.put("loginId", sharedPreferencesUtil.getString("loginId"));
        // The status stays fixed at "-1" and express_number stays empty; only page changes between
        // calls.
        map.put("status", "-1");
        map.put("express_number", "");
        map.put("page", String.valueOf(page));
        Xutils.getInstance().post(this, url, map, false, new Xutils.XCallBack() {
            @Override
            public void onResponse(String res) {
                try {
                    JSONObject jsonObject = new JSONObject(res);
                    if (jsonObject.getInt("status") == 1) {
                        JSONArray jsonArray = new JSONArray(jsonObject.getString("data"));
                        // More than 9 rows means another page may follow, and 9 or fewer sets
                        // over. A last page with exactly 10 rows still allows one more pull-up,
                        // which returns an empty page and then sets over.
                        if (jsonArray.length() > 9) {
                            over = false;
                        } else {
                            over = true;
                        }
                        for (int i = 0; i < jsonArray.length(); i++) {
                            // Each element is turned back into a string and parsed again as a
                            // JSONObject.
                            JSONObject jsonObject1 = new JSONObject(jsonArray.get(i).toString());
                            Postage postage;
                            // A missing key makes getString throw JSONException, which ends the
                            // page: rows already added stay in Frist, and the adapter update and
                            // onRefreshComplete are skipped.
                            if (jsonObject1.getString("status").equalsIgnoreCase("0")) {
                                // Pending rows use the seven-argument constructor, which leaves
                                // the check fields unset.
                                postage = new Postage(jsonObject1.getString("id"),
                                        jsonObject1.getString("express_numbers"),
                                        jsonObject1.getString("express_img"),
                                        jsonObject1.getString("addtime"),
                                        jsonObject1.getString("remarks"),
                                        jsonObject1.getString("postage_money"),
                                        jsonObject1.getString("status"));
                            } else {
                                postage = new Postage(jsonObject1.getString("id"),
                                        jsonObject1.getString("express_numbers"),
                                        jsonObject1.getString("express_img"),
                                        jsonObject1.getString("addtime"),
                                        jsonObject1.getString("check_time"),
                                        jsonObject1.getString("remarks"),
                                        jsonObject1.getString("postage_money"),
                                        jsonObject1.getString("can_upd"),
                                        jsonObject1.getString("remarks_admin"),
                                        jsonObject1.getString("status"));
                            }
                            Frist.add(postage);
                        }
                        // The adapter is created once per reload cycle over Frist with "-1"; later
                        // pages only notify it.
                        if (adapter == null) {
                            adapter = new ReceivePostageAdapter(ReceivePostageHistoryActivity.this, Frist, "-1");
                            PostageListView.setAdapter(adapter);
                        } else {
                            adapter.notifyDataSetChanged();
                        }
                        // NullText follows the whole accumulated list, not the last page, so an
                        // empty later page leaves the rows visible.
                        if (Frist.size() > 0) {
                            NullText.setVisibility(View.GONE);
                        } else {
                            NullText.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // Any status other than 1 shows the server's msg and leaves the list and
                        // over unchanged.
                        ToastUtils.showLongToast(ReceivePostageHistoryActivity.this, jsonObject.getString("msg"));
                    }
                    // This runs for both response statuses so that the pull indicator stops.
                    PostageListView.onRefreshComplete();
                } catch (JSONException e) {
                    // Parse errors are only logged.
                    e.printStackTrace();
                }
            }
        });
    }
}
