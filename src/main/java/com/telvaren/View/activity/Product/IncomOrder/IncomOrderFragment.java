/*
 * Shows one paged list of incoming orders, of the kind given by the InfoEntity argument, in a
 * pull-to-refresh list. initData starts the first load after a short delay. Pulling down clears
 * the shared Frist list, drops the adapter and reloads page 1. Pulling up asks for the next page
 * unless the last response marked the end. getOrder posts uid, loginId, page and listType, appends
 * the parsed rows to Frist, and builds the adapter on the first non-empty response or notifies it
 * after that. The page and over fields carry the paging state between the refresh callbacks and
 * the response handler.
 */
package com.telvaren.View.activity.Product.IncomOrder;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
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
import com.telvaren.Model.adapter.IncomOrderAdapter;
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

public class IncomOrderFragment extends BaseFragment {
    private static final String ARG_INFO_ENTITY = "arg_info_entity";
    /**
     * Delay in milliseconds before the first load in initData; the pull callbacks use their own
     * 300 ms delay.
     */
    private static final int DELAY_TIME = 200;
    /**
     * The no-argument Handler binds to the looper of the thread that creates the fragment, so
     * every delayed getOrder call runs on that thread.
     */
    Handler handler = new Handler();
    private PullToRefreshListView Listview;
    /**
     * Holds the rows of all pages loaded so far. The adapter is built over this same list, so
     * clearing or appending here is what notifyDataSetChanged shows.
     */
    private List<HashMap<String, Object>> Frist;
    private IncomOrderAdapter adapter;
    private TextView NullText;
    /**
     * One-based page number sent as "page". It goes up on pull-up and is reset to 1 on pull-down
     * and whenever a response returns 4 rows or fewer.
     */
    private int page = 1;
    /**
     * Set to true once a response returns 4 rows or fewer. Pull-up then sends no request.
     */
    private boolean over = false;
    private Context context;
    private AutoLinearLayout NullLayout;
    InfoEntity info;

    /**
     * Stores info in the arguments bundle under ARG_INFO_ENTITY so that initVariables can read it
     * back from args.
     */
    public static IncomOrderFragment newInstance(InfoEntity info) {
        IncomOrderFragment fragment = new IncomOrderFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_INFO_ENTITY, info);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void setDefaultFragmentTitle(String title) {

    }

    @Override
    public void initVariables(Bundle args) {
        // Every getOrder call takes its listType from this entity through getShowNumber.
        info = args.getParcelable(ARG_INFO_ENTITY);
    }

    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_general, container, false);
        Listview = (PullToRefreshListView) view.findViewById(R.id.Listview);
        NullText = (TextView) view.findViewById(R.id.NullText);
        // init sets labels on Listview, so it has to run after Listview is looked up.
        init();
        NullLayout = (AutoLinearLayout) view.findViewById(R.id.NullLayout);
        Listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Switching back to BOTH turns pull-up loading on again after the end-of-data
                // branch limited the list to PULL_FROM_START.
                Listview.setMode(PullToRefreshBase.Mode.BOTH);
                // Clearing Frist and notifying the old adapter empties the screen at once. Nulling
                // the adapter then makes the next response create and set a fresh one.
                Frist.clear();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                adapter = null;
                page = 1;
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getOrder(info.getShowNumber());
                    }
                }, 300);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                if (over == false) {
                    // The page is raised before the request goes out. For example, after page 1
                    // has loaded, this pull-up requests page 2.
                    page++;
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            getOrder(info.getShowNumber());
                        }
                    }, 300);
                } else {
                    // At the end of the data no request is made: the refresh is closed, pull-up is
                    // disabled until the next pull-down, and a toast is shown.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Listview.onRefreshComplete();
                            Listview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                            ToastUtils.showLongToast(context, "数据加载完毕");
                        }
                    }, 300);
                }
            }
        });
        return view;
    }

    @Override
    protected void initData() {
        // Frist is created here, before the delayed load, because the pull callbacks and the
        // response handler use it without a null check.
        Frist = new ArrayList<>();
        adapter = null;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                getOrder(info.getShowNumber());
            }
        }, DELAY_TIME);
    }

    private void getOrder(final String type) {
        // uid and loginId are read from the "config" preferences on each call.
        SharedPreferencesUtil util = new SharedPreferencesUtil(context, "config");
        String url = MyApplication.PORT + "/appinlet/OrderIn/lists";
        HashMap<String, Object> map = new HashMap<>();
        map.put("uid", util.getString("uid"));
        map.put("loginId", util.getString("loginId"));
        map.put("page", page);
        map.put("listType", type);
        Xutils.getInstance().post(context, url, map, true, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getString("status").equals("1")) {
                        String list = jsonObject.getString("info");
                        JSONArray array = new JSONArray(list);
                        // More than 4 rows means more pages may follow. For example, 5 rows leaves
                        // over false, while 3 rows sets over true and resets page to 1.
                        if (array.length() > 4) {
                            over = false;
                        } else {
                            over = true;
                            page = 1;
                        }
                        if (array.length() > 0) {
                            // The rows are parsed from the whole result string by
                            // IncomingOrdersActivity.getList; array is used here only for its
                            // length.
                            List<HashMap<String, Object>> list1 = IncomingOrdersActivity.getList(result);
                            for (HashMap<String, Object> hashMap : list1) {
                                Frist.add(hashMap);
                            }
                            if (adapter == null) {
                                Log.e("111111111", Frist.size() + "");
                                adapter = new IncomOrderAdapter(context, Frist);
                                Listview.setAdapter(adapter);
                            } else {
                                adapter.notifyDataSetChanged();
                            }
                        }
                        // The empty state depends on the rows gathered so far, so a later empty
                        // page keeps the earlier rows visible.
                        if (Frist.size() > 0) {
                            NullLayout.setVisibility(View.GONE);
                        } else {
                            NullText.setText("您还没有相关记录");
                            NullLayout.setVisibility(View.VISIBLE);
                        }
                        Listview.onRefreshComplete();
                    } else {
                        // For a status other than "1", the server's "msg" text is shown in the
                        // empty layout.
                        Listview.onRefreshComplete();
                        NullLayout.setVisibility(View.VISIBLE);
                        NullText.setText(jsonObject.getString("msg"));
                    }
                } catch (JSONException e) {
                    // A JSONException, for example a missing "status" or an "info" value that is
                    // not an array, ends the refresh and shows a failure toast.
                    e.printStackTrace();
                    Listview.onRefreshComplete();
                    ToastUtils.showLongToast(context, "数据加载失败");
                }
            }
        });

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // getOrder, the adapter and the toasts all use this stored activity as their Context.
        this.context = getActivity();
    }

    private void init() {
        // The proxy (true, false) changes the header labels for pull-down; (false, true) below
        // changes the footer labels for pull-up.
        ILoadingLayout startLabels = Listview
                .getLoadingLayoutProxy(true, false);
        startLabels.setPullLabel("下拉刷新...");
        startLabels.setRefreshingLabel("正在载入...");
        startLabels.setReleaseLabel("放开刷新...");
        ILoadingLayout endLabels = Listview.getLoadingLayoutProxy(false, true);
        endLabels.setPullLabel("上拉加载...");
        endLabels.setRefreshingLabel("正在加载...");
        endLabels.setReleaseLabel("放开加载...");
    }
}
