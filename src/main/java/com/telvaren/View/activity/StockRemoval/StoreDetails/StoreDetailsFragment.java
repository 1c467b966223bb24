/*
 * Loads a paged list of store-detail rows from the server and shows it in a pull-to-refresh list,
 * with an empty-state panel when there is nothing to show. initData makes the first fetch. A
 * pull-down clears the rows and fetches page 1 again. A pull-up fetches the next page unless the
 * last reply marked the end. Every fetch goes through getList, which appends rows to the shared
 * list Frist, creates the adapter on the first success or notifies it afterwards, and updates the
 * paging fields page and over. Tapping a row opens StoreHistoryActivity with that row's id and
 * base_type.
 */
package com.telvaren.View.activity.StockRemoval.StoreDetails;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.telvaren.Controller.MyApplication;
import com.telvaren.Model.Utils.SharedPreferencesUtil;
import com.telvaren.Model.Utils.ToastUtils;
import com.telvaren.Model.Utils.Xutils;
import com.telvaren.Model.adapter.StoreDetailAdapter;
import com.telvaren.R;
import com.telvaren.View.activity.Fragment.BaseFragment;
import com.telvaren.View.activity.Fragment.InfoEntity;
import com.telvaren.View.activity.StockRemoval.Store.StoreHistoryActivity;
import com.lixue.aibei.autolayoutlib.AutoLinearLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A simple {@link Fragment} subclass.
 */
public class StoreDetailsFragment extends BaseFragment {
    private PullToRefreshListView Listview;
    Handler handler = new Handler();
    /**
     * Backing list for the adapter. The adapter is built over this same reference, so rows
     * appended in getList show up after notifyDataSetChanged. A pull-down clears it, and initData
     * replaces it before any adapter exists.
     */
    List<HashMap<String, String>> Frist = new ArrayList<>();
    private static final String ARG_INFO_ENTITY = "arg_info_entity";
    private AutoLinearLayout NullLayout;
    private TextView NullText;
    private static final int DELAY_TIME = 200;
    private StoreDetailAdapter adapter;
    /**
     * One-based page number sent to the server. A pull-up increments it before fetching, and a
     * non-success reply rolls it back.
     */
    private int page = 1;
    /**
     * Becomes true once a reply holds 9 or fewer rows, which stops further pull-up fetches until
     * the next pull-down.
     */
    private boolean over = false;
    /**
     * Restored from the arguments in initVariables; its getShowNumber() value is sent as storeType
     * on every request.
     */
    InfoEntity info;

    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_general2, container, false);
        Listview = (PullToRefreshListView) view.findViewById(R.id.Listview);
        NullLayout = (AutoLinearLayout) view.findViewById(R.id.NullLayout);
        NullText = (TextView) view.findViewById(R.id.NullText);
        // Sets the header and footer labels; it needs Listview to be found first.
        init();
        Listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (Xutils.getInstance().isNotFastClick()) {
                    // Rows are the HashMaps held in Frist, so "id" and "base_type" are the keys
                    // the list rows carry.
                    HashMap<String, String> thisitem = (HashMap<String, String>) parent.getItemAtPosition(position);
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), StoreHistoryActivity.class);
                    intent.putExtra("id", thisitem.get("id"));
                    intent.putExtra("base_type", thisitem.get("base_type"));
                    startActivity(intent);

                }

            }

        });
        Listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Switches the mode back to BOTH, because the end-of-data branch below limits it
                // to PULL_FROM_START.
                Listview.setMode(PullToRefreshBase.Mode.BOTH);
                Frist.clear();
                // The adapter is notified before being dropped so the cleared list is drawn empty
                // while the new request is pending; with adapter null, the next success builds a
                // fresh adapter.
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                adapter = null;
                page = 1;
                // The fetch is delayed 300 ms and runs on the fragment's Handler.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getList(info.getShowNumber());
                    }
                }, 300);

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                if (over != true) {
                    // page is incremented before the request, so a pull-up from page 1 asks for
                    // page 2.
                    page++;
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            getList(info.getShowNumber());
                        }
                    }, 300);


                } else {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Completing the refresh hides the footer spinner, and PULL_FROM_START
                            // disables pull-up until a pull-down sets BOTH again.
                            Listview.onRefreshComplete();
                            Listview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                            ToastUtils.showLongToast(getActivity(), "数据加载完毕");
                        }
                    }, 300);

                }

            }
        });
        return view;
    }

    public StoreDetailsFragment() {

    }

    @Override
    protected void setDefaultFragmentTitle(String title) {
    }

    @Override
    protected void initData() {
        // Starts from a fresh empty list; adapter is also nulled in the delayed task, so the first
        // successful reply creates the adapter.
        Frist = new ArrayList<>();
        //第一次拿到数据
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                adapter = null;
                getList(info.getShowNumber());

            }
        }, DELAY_TIME);
    }

    /**
     * Stores the entity under ARG_INFO_ENTITY, the key initVariables reads back.
     */
    public static StoreDetailsFragment newInstance(InfoEntity entity) {
        StoreDetailsFragment fragment = new StoreDetailsFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(ARG_INFO_ENTITY, entity);

        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initVariables(Bundle arguments) {
        info = arguments.getParcelable(ARG_INFO_ENTITY);
    }


    /**
     * The parameter is the storeType value, not the field of the same name. It posts uid and
     * loginId from the "config" preferences together with page.
     */
    public void getList(String info) {
        SharedPreferencesUtil shared = new SharedPreferencesUtil(getActivity(), "config");
        String url = MyApplication.PORT + "/appinlet/UserStore/storeDetail";
        HashMap<String, Object> params = new HashMap<>();
        params.put("uid", shared.getString("uid"));
        params.put("loginId", shared.getString("loginId"));
        params.put("page", page);
        params.put("storeType", info);
        Xutils.getInstance().post(getActivity(), url, params, true, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getInt("status") == 1) {
                        NullLayout.setVisibility(View.GONE);
                        JSONArray jsonArray = new JSONArray(jsonObject.getString("info"));
                        // A full page counts as 10 or more rows. For example, 10 rows keeps over
                        // false, while 9 rows sets over true and resets page to 1.
                        if (jsonArray.length() > 9) {
                            over = false;
                        } else {
                            over = true;
                            page = 1;
                        }


                        List<HashMap<String, String>> data = StoreDeatilActivity.getMsg(jsonArray);
                        Frist.addAll(data);
                        if (adapter == null) {
                            adapter = new StoreDetailAdapter(getActivity(), Frist);
                            Listview.setAdapter(adapter);
                        } else {
                            adapter.notifyDataSetChanged();
                        }
                        Log.e("Frist", Frist.size() + "");
                        // Because this checks the accumulated list, a later page with zero rows
                        // still hides the empty panel when earlier rows exist.
                        if (Frist.size() > 0) {
                            NullLayout.setVisibility(View.GONE);
                        } else {
                            NullText.setText("您还没有相关记录");
                            NullLayout.setVisibility(View.VISIBLE);
                        }

                        Listview.onRefreshComplete();
                    } else {
                        // Undoes the pull-up increment so a retry asks for the same page. For
                        // example, a failed fetch of page 3 leaves page at 2, and the next pull-up
                        // asks for 3 again. The server's "msg" is shown in the empty panel.
                        if (page > 1) {
                            page--;
                        }
                        NullLayout.setVisibility(View.VISIBLE);
                        Listview.onRefreshComplete();
                        NullText.setText(jsonObject.getString("msg"));
                    }
                } catch (JSONException e) {
                    // On a parse failure the spinner is stopped and a toast is shown, but page is
                    // not rolled back.
                    e.printStackTrace();
                    Listview.onRefreshComplete();
                    ToastUtils.showLongToast(getActivity(), "数据解析失败");
                }

            }
        });
    }

    private void init() {
        // getLoadingLayoutProxy(true, false) targets the pull-down header, and (false, true)
        // targets the pull-up footer.
        com.handmark.pulltorefresh.library.ILoadingLayout startLabels_enter = Listview
                .getLoadingLayoutProxy(true, false);
        startLabels_enter.setPullLabel("下拉刷新...");// 刚下拉时，显示的提示
        startLabels_enter.setRefreshingLabel("正在载入...");// 刷新时
        startLabels_enter.setReleaseLabel("放开刷新...");// 下拉达到一定距离时，显示的提示
        com.handmark.pulltorefresh.library.ILoadingLayout endLabels_enter = Listview
                .getLoadingLayoutProxy(false, true);
        endLabels_enter.setPullLabel("上拉加载...");// 刚上拉时，显示的提示
        endLabels_enter.setRefreshingLabel("正在加载...");// 加载时
        endLabels_enter.setReleaseLabel("放开加载...");// 上拉达到一定距离时，显示的提示
    }
}
