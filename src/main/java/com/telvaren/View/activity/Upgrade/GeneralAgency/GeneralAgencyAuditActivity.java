/*
 * Shows pending upgrade requests that the server returns page by page for prepare_grade 5, and
 * lets the user approve or reject each one or open the history screen. getMsg appends each
 * response's rows to list, then either builds a GeneralAdapter over that list or notifies the
 * existing one. update and the approval path both replace list, null the adapter and reset page
 * before fetching again, so the next getMsg builds a fresh adapter. Pull-up paging advances page
 * only while over is false. GeneralAdapter calls back clickSure, which opens a confirm dialog that
 * leads to Argee, or clickReject, which opens RejectReasonActivity.
 */
package com.telvaren.View.activity.Upgrade.GeneralAgency;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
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
import com.telvaren.Model.adapter.GeneralAdapter;
import com.telvaren.R;
import com.telvaren.View.activity.Upgrade.RejectReasonActivity;
import com.telvaren.View.view.DialogUtils;
import com.telvaren.base.BaseActivity;
import com.lixue.aibei.autolayoutlib.AutoLinearLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//公司总代审核
public class GeneralAgencyAuditActivity extends BaseActivity implements GeneralAdapter.CallSure,
        GeneralAdapter.CallReject {

    private PullToRefreshListView GeneralListview;
    private ImageView GeneralBack;
    private TextView GeneralHistory;
    /**
     * Rows shown by the adapter, which keeps the list object it was built with; any code that
     * replaces this field must also null adapter, or the screen keeps showing the old list.
     */
    private List<HashMap<String, String>> list = new ArrayList<>();
    private GeneralAdapter adapter;
    private TextView nulltext;
    private AutoLinearLayout NullLayout;

    private SharedPreferencesUtil shared;
    /**
     * 1-based page number sent with each fetch: pull-up raises it, a failed response lowers it
     * again if above 1, and reloads reset it to 1.
     */
    private int page = 1;
    /**
     * Set true once a fetch returns 9 or fewer rows; while true, pull-up makes no request.
     */
    private boolean over;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_general_agency_audit);

        GeneralListview = (PullToRefreshListView) findViewById(R.id.GeneralListview);
        GeneralBack = (ImageView) findViewById(R.id.GeneralBack);
        NullLayout = (AutoLinearLayout) findViewById(R.id.NullLayout);
        GeneralHistory = (TextView) findViewById(R.id.GeneralHistory);
        nulltext = (TextView) findViewById(R.id.nulltext);

        // The first fetch is asynchronous, so the adapter is only attached later, in its callback.
        getMsg();
        init();

        GeneralBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        GeneralHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(GeneralAgencyAuditActivity.this, GeneralAgencyAuditHistoryActivity.class);
                startActivity(intent);
            }
        });
        GeneralListview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                update();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // When over is true, the delayed task ends the refresh animation and limits the
                // list to pull-from-start, so pull-up stays off until update() sets BOTH again.
                if (!over) {
                    page++;
                    getMsg();
                } else {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            GeneralListview.onRefreshComplete();
                            GeneralListview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                            ToastUtils.showLongToast(GeneralAgencyAuditActivity.this, "数据加载完毕");
                        }
                    }, 300);
                }

            }
        });
    }

    private void getMsg() {
        // Reads uid and loginId from the "config" preferences each time a request is built.
        shared = new SharedPreferencesUtil(GeneralAgencyAuditActivity.this, "config");

        String url = MyApplication.PORT + "/appinlet/UserGradeLink/user_grade_check";
        HashMap<String, Object> map = new HashMap<>();
        map.put("uid", shared.getString("uid"));
        map.put("loginId", shared.getString("loginId"));
        map.put("page", page);
        map.put("prepare_grade", 5);
        Xutils.getInstance().post(this, url, map, true, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                try {
                    JSONObject object = new JSONObject(result);
                    if (object.getInt("status") == 1) {

                        NullLayout.setVisibility(View.GONE);

                        String data = object.getString("data");
                        JSONArray array = new JSONArray(data);

                        for (int i = 0; i < array.length(); i++) {

                            // Each element is reparsed from its string form; getString throws
                            // JSONException if any of the eight keys is missing, which ends the
                            // callback in the catch block, and rows added before that stay in
                            // list.
                            JSONObject jsonObject = new JSONObject(array.get(i).toString());

                            HashMap<String, String> map = new HashMap<String, String>();
                            map.put("id", jsonObject.getString("id"));
                            map.put("uid", jsonObject.getString("uid"));
                            map.put("application_time", jsonObject.getString("application_time"));
                            map.put("old_grade", jsonObject.getString("old_grade"));
                            map.put("new_grade", jsonObject.getString("new_grade"));
                            map.put("real_name", jsonObject.getString("real_name"));
                            map.put("wei_xin", jsonObject.getString("wei_xin"));
                            map.put("app_head_url", jsonObject.getString("app_head_url"));
                            list.add(map);
                        }

                        // A page of more than 9 rows counts as full: 10 rows sets over false, so
                        // the next pull-up asks for page+1; 4 rows sets over true and resets page
                        // to 1.
                        if (array.length() > 9) {
                            over = false;
                        } else {
                            over = true;
                            page = 1;
                        }

                        // adapter is null on the first load and after a reset; otherwise the same
                        // list object was appended to, so a notify is enough.
                        if (adapter == null) {
                            adapter = new GeneralAdapter(GeneralAgencyAuditActivity.this, list);
                            GeneralListview.setAdapter(adapter);
                        } else {
                            adapter.notifyDataSetChanged();
                        }

                        // list holds every page loaded so far, so the empty message shows only
                        // when no rows are loaded at all.
                        if (list.size() > 0) {
                            NullLayout.setVisibility(View.GONE);
                            GeneralListview.setVisibility(View.VISIBLE);
                        } else {
                            NullLayout.setVisibility(View.VISIBLE);
                            nulltext.setText("您还没有相关记录");
                            GeneralListview.setVisibility(View.GONE);
                        }

                        GeneralListview.onRefreshComplete();
                    } else {
                        // Undoes the pull-up increment so the next pull-up asks for the same page
                        // again, e.g. a failed page 3 sets page back to 2; the server's msg goes
                        // into the empty-state text.
                        if (page > 1) {
                            page--;
                        }
                        GeneralListview.onRefreshComplete();
                        NullLayout.setVisibility(View.VISIBLE);
                        nulltext.setText(object.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Builds a two-button dialog that can't be cancelled by back or outside touch; only the right
     * button approves the given row.
     */
    public void showTwoDialog(HashMap<String, String> map) {
        AlertDialog.Builder builder = new AlertDialog.Builder(GeneralAgencyAuditActivity.this);
        View view = LayoutInflater.from(GeneralAgencyAuditActivity.this).inflate(R.layout.dialog_twobtn, null);
        builder.setView(view);
        builder.setCancelable(false);
        Button ensure = (Button) view.findViewById(R.id.RightButton);
        Button cancel = (Button) view.findViewById(R.id.LeftButton);
        TextView Title = (TextView) view.findViewById(R.id.Title);
        TextView Msg = (TextView) view.findViewById(R.id.Msg);

        Title.setText("同意申请");
        Msg.setText("确认同意该申请吗？");
        ensure.setText("确定");
        cancel.setText("取消");

        final AlertDialog dia = builder.show();

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dia.dismiss();
            }
        });

        ensure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Argee posts asynchronously, so the dialog closes at once and the result arrives
                // later in Argee's callback.
                Argee(map);
                dia.dismiss();
            }
        });
    }

    @Override
    public void clickSure(View view, int position, HashMap<String, String> map) {
        showTwoDialog(map);
    }

    @Override
    public void clickReject(View view, int position, HashMap<String, String> map) {

        // Passes the row's id at index 0 and the applicant uid at index 1 under the key "list";
        // this screen finishes, so it is not on the back stack behind the rejection screen.
        Intent intent = new Intent();
        List<String> list = new ArrayList<>();
        list.add(map.get("id"));
        list.add(map.get("uid"));
        intent.putStringArrayListExtra("list", (ArrayList<String>) list);
        intent.setClass(GeneralAgencyAuditActivity.this, RejectReasonActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Posts an approval with status 1 and an empty reason, sending the row id, the applicant's uid
     * as nojumi_id, and the current user's uid and loginId.
     */
    private void Argee(HashMap<String, String> map) {
        shared = new SharedPreferencesUtil(GeneralAgencyAuditActivity.this, "config");

        String url = MyApplication.PORT + "/appinlet/UserGradeLink/jm_check";
        HashMap<String, Object> maps = new HashMap<>();
        maps.put("id", map.get("id"));
        maps.put("uid", shared.getString("uid"));
        maps.put("nojumi_id", map.get("uid"));
        maps.put("loginId", shared.getString("loginId"));
        maps.put("status", 1);
        maps.put("total_grade_reason", "");

        Xutils.getInstance().post(this, url, maps, false, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                try {
                    JSONObject object = new JSONObject(result);
                    // Status 1 confirms and reloads at once; 3, 4 and 5 show the server msg and
                    // reload after a 300 ms delay through update(); any other status leaves the
                    // screen as it is.
                    switch (object.getInt("status")) {
                        case 1:
                            HashMap<String, Object> map = new HashMap<String, Object>();
                            map.put("titleimg", getResources().getDrawable(R.drawable.dui));
                            map.put("msg", "您已同意该申请");
                            DialogUtils utils = new DialogUtils(GeneralAgencyAuditActivity.this, map);
                            utils.showBlankDialog();

                            // A new list and null adapter make getMsg() build a new adapter with
                            // only the fresh response rows. page is reset so the reload starts at 1.
                            list = new ArrayList<>();
                            adapter = null;
                            page = 1;
                            getMsg();
                            break;
                        case 3:
                            ToastUtils.showLongToast(GeneralAgencyAuditActivity.this, object.getString("msg"));
                            update();
                            break;
                        case 4:
                            update();
                            ToastUtils.showLongToast(GeneralAgencyAuditActivity.this, object.getString("msg"));
                            break;
                        case 5:
                            update();
                            ToastUtils.showLongToast(GeneralAgencyAuditActivity.this, object.getString("msg"));
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key closes the screen directly; other keys get the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Created as a field while the activity is constructed on the main thread, so its delayed
     * tasks run on the UI thread and can touch views.
     */
    Handler handler = new Handler();

    /**
     * Puts pull-up back on in case the end of the data turned it off, drops all loaded rows and
     * the adapter, and reloads page 1 after 300 ms.
     */
    private void update() {
        GeneralListview.setMode(PullToRefreshBase.Mode.BOTH);
        list = new ArrayList<>();
        adapter = null;
        page = 1;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                getMsg();
            }
        }, 300);
    }

    /**
     * Sets the texts shown by the header during pull-down and by the footer during pull-up.
     */
    private void init() {
        // 上下拉标签
        ILoadingLayout startLabels = GeneralListview.getLoadingLayoutProxy(true, false);// 获取下拉
        startLabels.setPullLabel("下拉刷新...");// 刚好可以下拉的提示文字
        startLabels.setRefreshingLabel("正在载入...");// 下拉到刷新的时候

        startLabels.setReleaseLabel("放开刷新...");// 下拉，但未放开

        ILoadingLayout endLabels = GeneralListview.getLoadingLayoutProxy(false, true);// 获取上拉
        endLabels.setPullLabel("上拉加载...");// 刚好可以上拉的提示文字
        endLabels.setRefreshingLabel("正在加载...");// 上拉到刷新的时候

        endLabels.setReleaseLabel("放开加载...");// 上拉，但未放开
    }
}
