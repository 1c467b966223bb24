/*
 * Shows one tab of stock entries as a pull-to-refresh list backed by a paged server request.
 * newInstance stores the tab's InfoEntity in the arguments and initVariables reads it back.
 * initViews wires the list and its refresh listener, and initData sends the first request after a
 * short delay. Each request sends the saved uid and loginId with the current page and the tab's
 * show number, appends the parsed Warehouse rows to Frist, then creates or refreshes the adapter.
 * Pull-down restarts from page 1, and pull-up asks for the next page until a short page sets over.
 */
package com.telvaren.View.activity.StockRemoval.Store;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.telvaren.Controller.MyApplication;
import com.telvaren.Model.Utils.SharedPreferencesUtil;
import com.telvaren.Model.Utils.ToastUtils;
import com.telvaren.Model.Utils.Xutils;
import com.telvaren.Model.adapter.StoreManagementAdapter;
import com.telvaren.Model.entity.Warehouse;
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

public class StoreFragment extends BaseFragment {


    /**
     * Key under which newInstance stores the InfoEntity and initVariables reads it back.
     */
    private static final String ARG_INFO_ENTITY = "arg_info_entity";
    InfoEntity info;
    /**
     * Delay in milliseconds before the first request in initData; the refresh handlers use 300
     * instead.
     */
    private static final int DELAY_TIME = 200;
    /**
     * Bound to the looper of the thread that constructs the fragment; it delays requests and
     * end-of-data messages.
     */
    Handler handler = new Handler();
    private PullToRefreshListView Listview;
    /**
     * Page number sent with each request, starting at 1. Pull-up raises it, a pull-down or a short
     * page resets it to 1, and a failed response lowers it again.
     */
    private int page = 1;
    private Context context;
    private StoreManagementAdapter adapter;
    /**
     * Every row loaded so far, across pages. The adapter is built on this list, so the list is
     * only cleared and appended to, never replaced after initData.
     */
    private List<Warehouse> Frist;
    /**
     * Set once a response holds 9 or fewer entries, meaning no further page; pull-up then only
     * ends the refresh.
     */
    private boolean over = false;
    private AutoLinearLayout NullLayout;
    private TextView NullText;

    /**
     * 创建自己Fragment的实例
     */

    public static StoreFragment newInstance(InfoEntity info) {

        StoreFragment fragment = new StoreFragment();

        // 可将需要传递的参数先放在一个bundle里，然后将bundle对象设置给fragment
        Bundle args = new Bundle();
        // InfoEntity is Parcelable, so it travels in the arguments Bundle, which the framework
        // keeps when it recreates the fragment.
        args.putParcelable(ARG_INFO_ENTITY, info);
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * 将参数从Bundle中取出来
     */
    @Override
    public void initVariables(Bundle bundle) {
        info = bundle.getParcelable(ARG_INFO_ENTITY);
    }

    /**
     * 初始化view
     */
    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_general, container, false);
        Listview = (PullToRefreshListView) view.findViewById(R.id.Listview);
        NullLayout = (AutoLinearLayout) view.findViewById(R.id.NullLayout);
        NullText = (TextView) view.findViewById(R.id.NullText);
        // init configures Listview, so it must run after the view lookups.
        init();

        Listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });

        Listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Mode BOTH turns pull-up back on after the end-of-data branch limited the list to
                // PULL_FROM_START.
                Listview.setMode(PullToRefreshBase.Mode.BOTH);
                // Clearing and notifying first empties the visible list at once. Nulling the
                // adapter then makes the next response build a new adapter and attach it.
                Frist.clear();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                adapter = null;
                page = 1;
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getMsg(info.getShowNumber());

                    }
                }, 300);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

                // Example: a first page of 10 entries leaves over false, so pull-up asks for page
                // 2. If that page holds 4 entries, over becomes true, and the next pull-up only
                // shows the "all data loaded" toast and disables pull-up.
                if (!over) {
                    page++;
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            getMsg(info.getShowNumber());


                        }
                    }, 300);


                } else {

                    // No request will end this refresh, so onRefreshComplete must be called here
                    // to hide the pull-up indicator.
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

    /**
     * 初始化数据源
     */
    @Override
    protected void initData() {
        // Frist is created here, and the refresh handlers and getMsg clear it and append to it, so
        // they rely on initData having run first.
        Frist = new ArrayList<>();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Forces the first response to create and attach the adapter.
                adapter = null;
                getMsg(info.getShowNumber());

            }
        }, DELAY_TIME);

    }

    private void getMsg(String showNumber) {


        // The user id and login id come from the "config" preferences; page and showNumber choose
        // the page and the tab's type.
        final SharedPreferencesUtil sharedPreferencesUtil = new SharedPreferencesUtil(context, "config");
        final String url = MyApplication.PORT + "/appinlet/UserStore/productlist";
        HashMap<String, Object> map = new HashMap<>();
        map.put("uid", sharedPreferencesUtil.getString("uid"));
        map.put("loginId", sharedPreferencesUtil.getString("loginId"));
        map.put("page", page);
        map.put("baseType", showNumber);

        Xutils.getInstance().post(context, url, map, true, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                try {
                    JSONObject object = new JSONObject(result);
                    // Only status "1" counts as success; any other status shows the server's msg
                    // text in the empty-state view.
                    if (object.getString("status").equals("1")) {

                        NullLayout.setVisibility(View.GONE);
                        Log.e("result", result);
                        String info = object.getString("info");

                        JSONArray array = new JSONArray(info);

                        // More than 9 entries (a full page of at least 10) means another page may
                        // follow.
                        if (array.length() > 9) {
                            over = false;

                        } else {
                            over = true;
                            page = 1;
                        }

                        // Rows are built from the whole response string, not from array, together
                        // with this tab's show number. The local info string hides the field,
                        // which is why StoreFragment.this is written out.
                        List<Warehouse> list = StoreManagementActivtiy.getList(result,
                                StoreFragment.this.info.getShowNumber());
                        for (Warehouse w : list
                                ) {
                            Frist.add(w);

                        }
                        if (adapter == null) {
                            adapter = new StoreManagementAdapter(context, Frist);

                            Listview.setAdapter(adapter);
                        } else {
                            adapter.notifyDataSetChanged();
                        }

                        // An empty Frist here means the first page returned no rows, so the "no
                        // records yet" text is shown.
                        if (Frist.size() > 0) {
                            NullLayout.setVisibility(View.GONE);
                        } else {
                            NullLayout.setVisibility(View.VISIBLE);
                            NullText.setText("您还没有相关记录");
                        }

                        Listview.onRefreshComplete();


                    } else {

                        // Undoes the pull-up increment so a retry asks for the same page; page 1
                        // stays at 1.
                        if (page > 1) {
                            page--;
                        }
                        Listview.onRefreshComplete();
                        NullLayout.setVisibility(View.VISIBLE);
                        NullText.setText(object.getString("msg"));

                    }
                } catch (JSONException e) {
                    // A malformed response only ends the refresh; the list and the empty-state
                    // view keep their previous state.
                    e.printStackTrace();
                    Listview.onRefreshComplete();
                }
            }
        });


    }

    /**
     * Sizes a ListView to fit all of its rows. Each row view is created, measured with measure(0,
     * 0), which means no size limit, and the heights are added up along with count minus one
     * divider heights. Example: 3 rows of 40 px with 2 px dividers give 120 + 4 = 124 px. The
     * method returns unchanged when the view or its adapter is null.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        if (listView == null) return;
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) {
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        listView.setLayoutParams(params);
    }


    /**
     * 如果默认的fragment title不满足需求，则覆盖这个方法
     */
    @Override
    protected void setDefaultFragmentTitle(String defaultFragmentTitle) {

    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Stores the host activity, not the parameter. getMsg and the toast use this context, so
        // requests need the fragment to be attached.
        this.context = getActivity();
    }

    private void init() {
        // getLoadingLayoutProxy(true, false) affects only the pull-down header and (false, true)
        // only the pull-up footer, so each end gets its own labels.
        ILoadingLayout start = Listview.getLoadingLayoutProxy(true, false);
        start.setPullLabel("下拉刷新...");
        start.setRefreshingLabel("正在载入...");
        start.setReleaseLabel("放开刷新...");

        ILoadingLayout endLabels = Listview.getLoadingLayoutProxy(false, true);
        endLabels.setPullLabel("上拉加载...");
        endLabels.setRefreshingLabel("正在加载...");
        endLabels.setReleaseLabel("放开加载...");
    }

}
