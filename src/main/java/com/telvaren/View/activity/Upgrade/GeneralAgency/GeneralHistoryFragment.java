/*
 * Shows a paged list of the upgrade applications this user has already reviewed, filtered by the
 * status that the InfoEntity argument carries. newInstance puts the InfoEntity into the arguments
 * and initVariables reads it back. initViews builds the list and its pull listeners, and initData
 * starts the first load. Each load runs getHistory after a short delay on the handler, appends
 * that page's rows to the shared Frist list and creates the adapter only when none exists. The
 * pull listeners and the response callback share the page, over and adapter fields, and the size
 * of each page decides whether pull-up may ask for more.
 */
package com.telvaren.View.activity.Upgrade.GeneralAgency;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.telvaren.View.activity.Fragment.BaseFragment;
import com.telvaren.View.activity.Fragment.InfoEntity;
import com.lixue.aibei.autolayoutlib.AutoLinearLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One tab of the reviewed upgrade applications: "0" agreed, "1" refused. The rows are
 * GeneralAdapter's history rows, and pages load through pull-down and pull-up.
 */
public class GeneralHistoryFragment extends BaseFragment {
    /**
     * Bundle key under which newInstance stores the InfoEntity and initVariables reads it back.
     */
    private static final String ARG_INFO_ENTITY = "arg_info_entity";
    /**
     * Delay in milliseconds before each request or end-of-data reaction is run through the
     * handler.
     */
    private static final int DELAY_TIME = 200;
    Handler handler = new Handler();
    private PullToRefreshListView Listview;
    private AutoLinearLayout NullLayout;
    private TextView NullText;
    private GeneralAdapter adapter;
    /**
     * Holds the rows of every page loaded since the last reset. The first response hands it to a
     * new GeneralAdapter, and later pages are appended here before notifyDataSetChanged is called.
     */
    private List<HashMap<String, String>> Frist = new ArrayList<>();
    /**
     * Pages start at 1. over becomes true once a short page marks the end of the data.
     */
    private int page = 1;
    private boolean over = false;
    /**
     * Taken from getActivity in onAttach; getHistory uses it for the preferences, the request and
     * the toasts.
     */
    private Context context;
    /**
     * Its getShowNumber value is the status sent with every request, which is how two instances of
     * this fragment show different tabs.
     */
    InfoEntity info;

    /**
     * Builds the fragment with the InfoEntity in its arguments, so initVariables can read the
     * entity back from the bundle.
     */
    public static GeneralHistoryFragment newInstance(InfoEntity info) {
        GeneralHistoryFragment fragment = new GeneralHistoryFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_INFO_ENTITY, info);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initVariables(Bundle args) {
        info = args.getParcelable(ARG_INFO_ENTITY);
    }

    @Override
    protected void setDefaultFragmentTitle(String title) {

    }

    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_general, container, false);
        Listview = (PullToRefreshListView) view.findViewById(R.id.Listview);
        NullLayout = (AutoLinearLayout) view.findViewById(R.id.NullLayout);
        NullText = (TextView) view.findViewById(R.id.NullText);
        init();
        Listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Starts over from page 1 with a fresh adapter.
                Listview.setMode(PullToRefreshBase.Mode.BOTH);
                // The mode set above turns pull-up back on after the end was reached. The rows are
                // cleared and the old adapter is told, so stale rows disappear while the first
                // page loads.
                Frist.clear();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                // With no adapter, the next successful response builds a new one and sets it on
                // the list.
                adapter = null;
                page = 1;
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getHistory(info.getShowNumber());
                    }
                }, DELAY_TIME);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                if (!over) {
                    // The page number rises before the request; if the server answers with a
                    // status other than 1, getHistory lowers it again so the same page is asked
                    // for next time.
                    page++;
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            getHistory(info.getShowNumber());
                        }
                    }, DELAY_TIME);
                } else {
                    // No request is made, but onRefreshComplete must still run or the footer would
                    // keep spinning. PULL_FROM_START then turns off pull-up until a pull-down sets
                    // the mode back to BOTH.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Listview.onRefreshComplete();
                            Listview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                            ToastUtils.showLongToast(context, "数据加载完毕");
                        }
                    }, DELAY_TIME);
                }
            }
        });
        return view;
    }

    @Override
    protected void initData() {
        Frist.clear();
        adapter = null;
        page = 1;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                getHistory(info.getShowNumber());
            }
        }, DELAY_TIME);
    }

    /**
     * Loads one page of the applications this user reviewed, with status "0" for agreed and "1"
     * for refused. A page holds 10 rows.
     */
    private void getHistory(String status) {
        // The uid and loginId stored in the "config" preferences identify the user to the server.
        SharedPreferencesUtil shared = new SharedPreferencesUtil(context, "config");
        String url = MyApplication.PORT + "/appinlet/UserGradeLink/user_grade_check_history";
        HashMap<String, Object> map = new HashMap<>();
        map.put("uid", shared.getString("uid"));
        map.put("loginId", shared.getString("loginId"));
        map.put("page", page);
        map.put("status", status);
        Xutils.getInstance().post(context, url, map, true, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                try {
                    JSONObject object = new JSONObject(result);
                    if (object.getInt("status") == 1) {
                        // data is read as a string and parsed again, so either a JSON array or a
                        // string holding one is accepted.
                        JSONArray array = new JSONArray(object.getString("data"));
                        for (int i = 0; i < array.length(); i++) {
                            // A missing key throws JSONException; rows already added from this
                            // page stay in Frist, and the catch block refreshes the list with
                            // them.
                            JSONObject jsonObject = array.getJSONObject(i);
                            HashMap<String, String> row = new HashMap<>();
                            // A "history" entry makes GeneralAdapter show the decided result.
                            row.put("history", "1");
                            row.put("id", jsonObject.getString("id"));
                            row.put("uid", jsonObject.getString("uid"));
                            row.put("real_name", jsonObject.getString("real_name"));
                            row.put("wei_xin", jsonObject.getString("wei_xin"));
                            row.put("app_head_url", jsonObject.getString("app_head_url"));
                            row.put("application_time", jsonObject.getString("application_time"));
                            row.put("total_grade_time", jsonObject.getString("total_grade_time"));
                            row.put("old_grade", jsonObject.getString("old_grade"));
                            row.put("new_grade", jsonObject.getString("new_grade"));
                            row.put("total_grade_check", jsonObject.getString("total_grade_check"));
                            Frist.add(row);
                        }
                        // A full page of 10 rows means more may follow. For example, a third page
                        // with 7 rows sets over to true, and the next pull-up only shows the end
                        // toast.
                        if (array.length() > 9) {
                            over = false;
                        } else {
                            over = true;
                            // Once the end is reached, page goes back to 1; pull-up sends no
                            // request while over is true, and pull-down sets page to 1 again
                            // anyway.
                            page = 1;
                        }
                        if (adapter == null) {
                            adapter = new GeneralAdapter(context, Frist);
                            Listview.setAdapter(adapter);
                        } else {
                            adapter.notifyDataSetChanged();
                        }
                        // Checks the whole list, not just this page, so an empty later page still
                        // keeps earlier rows visible.
                        if (Frist.size() > 0) {
                            NullLayout.setVisibility(View.GONE);
                        } else {
                            NullText.setText("您还没有相关记录");
                            NullLayout.setVisibility(View.VISIBLE);
                        }
                        Listview.onRefreshComplete();
                    } else {
                        // Undoes the increment from pull-up, never going below 1; for example, a
                        // failed page 3 returns page to 2 and the next pull-up asks for 3 again.
                        if (page > 1) {
                            page--;
                        }
                        Listview.onRefreshComplete();
                        // The server's msg is shown in the empty-state layout.
                        NullLayout.setVisibility(View.VISIBLE);
                        NullText.setText(object.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // On a parse error, any rows added before it are shown and the refresh
                    // indicator is stopped.
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    Listview.onRefreshComplete();
                }
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = getActivity();
    }

    private void init() {
        // The proxy for the header (true, false) gets the pull-down labels, and the proxy for the
        // footer (false, true) below gets the pull-up labels.
        ILoadingLayout startLabels = Listview.getLoadingLayoutProxy(true, false);
        startLabels.setPullLabel("下拉刷新...");
        startLabels.setRefreshingLabel("正在载入...");
        startLabels.setReleaseLabel("放开刷新...");
        ILoadingLayout endLabels = Listview.getLoadingLayoutProxy(false, true);
        endLabels.setPullLabel("上拉加载...");
        endLabels.setRefreshingLabel("正在加载...");
        endLabels.setReleaseLabel("放开加载...");
    }
}
