/*
 * Shows a paged list of SkillBean rows fetched by POST from the ranking_list endpoint, filtered by
 * the type that the factory stores in the arguments. initView asks for page 0, hands the list to
 * the adapter and wires pull-to-refresh and auto load-more: refresh resets page to 0, load-more
 * adds one, and both go through getList. Each reply replaces the rows for page 0 or appends them
 * for later pages. A failed or unparseable reply ends the refresh, keeps load-more open, and steps
 * page back only when page still equals the failed page; a bad status also shows the error
 * container.
 */
package com.telvaren.View.activity.CreatingClassroom;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.google.gson.Gson;
import com.telvaren.Controller.MyApplication;
import com.telvaren.Model.Utils.SharedPreferencesUtil;
import com.telvaren.Model.Utils.Xutils;
import com.telvaren.Model.adapter.SkillListAdapter1;
import com.telvaren.Model.entity.SkillBean;
import com.telvaren.R;
import com.telvaren.base.BaseFragment;

import in.srain.cube.views.loadmore.LoadMoreContainer;
import in.srain.cube.views.loadmore.LoadMoreHandler;
import in.srain.cube.views.loadmore.LoadMoreListViewContainer;
import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SkillListFragment1 extends  BaseFragment {
    private SkillListAdapter1 adapter = null;
    /**
     * Backing list shared with the adapter by reference; replies clear and append to it in place
     * and then notify the adapter.
     */
    private List<SkillBean> list = new ArrayList<>();
    /**
     * Number of the last page asked for, starting at 0; load-more raises it before its request,
     * and failures may step it back by one.
     */
    private int page=0;

    @BindView(R.id.pullRefreshContainer)
    protected PtrClassicFrameLayout mPtrFrameLayout;
    @BindView(R.id.loadMoreListViewContainer)
    protected LoadMoreListViewContainer loadMoreListViewContainer;

    @BindView(R.id.brand_listview)ListView listView;
    @BindView(R.id.errorContainer)RelativeLayout rl_error;

    private SharedPreferencesUtil shared;
    private String type;


    /**
     * Stores type under the key that initView reads back with getArguments.
     */
    public static SkillListFragment1 inStance(Context context, String type) {
        SkillListFragment1 fragment = new SkillListFragment1();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        return mView;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_skill;
    }

    @Override
    protected void initView(View view) {
        type = getArguments().getString("type");
        shared = new SharedPreferencesUtil(getActivity(), "config");
        // Asks for page 0 directly, which matches the starting value of page; the adapter built
        // next wraps the same list that the reply fills.
        getList(0);
        adapter = new SkillListAdapter1(getActivity(),list);
        listView.setAdapter(adapter);
        mPtrFrameLayout.setLoadingMinTime(-1);
        mPtrFrameLayout.setRatioOfHeaderHeightToRefresh(-4);
        mPtrFrameLayout.setResistance(2.7f);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        mPtrFrameLayout.setLastUpdateTimeKey(format.format(new Date()));
        mPtrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull starts a refresh only when listView, not the passed content view, is
                // scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, listView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A refresh starts over at page 0 and re-opens load-more with hasMore true before
                // the request, so a list that had reached its end can page again.
                page = 0;
                loadMoreListViewContainer.loadMoreFinish(list.isEmpty(), true);
                getList(page);
            }
        });
        mPtrFrameLayout.setEnabledNextPtrAtOnce(true);
        integralUseDefaultHeader_1(mPtrFrameLayout, loadMoreListViewContainer);
        loadMoreListViewContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                // page is raised before the request, so the failure paths can tell whether this
                // page is still the current one.
                page = page + 1;
                getList(page);
            }
        });
        loadMoreListViewContainer.setAutoLoadMore(true);
    }

    @Override
    protected void initData() {

    }

    /**
     * Posts page and type; the reply is applied whatever page the field holds by then, and only
     * the page argument decides between replace and append.
     */
    private void getList(int page){
        String url=MyApplication.PORT+ "/course/CourseApi/ranking_list";
        HashMap<String, String> params = new HashMap<>();
        params.put("page", "" + page);
        params.put("type",type);
        Xutils.getInstance().post(getActivity(), url, params, true, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int status = jsonObject.optInt("status");
                    if (status == 1) {
                        JSONArray jsonArray = jsonObject.optJSONArray("info");
                        // Page 0 replaces the rows; later pages append to them.
                        if (page == 0) {
                            list.clear();
                        }
                        rl_error.setVisibility(View.GONE);
                        mPtrFrameLayout.refreshComplete();
                        if (jsonArray != null && jsonArray.length() > 0) {
                            List<SkillBean> temp = new ArrayList<>();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                SkillBean entity = new Gson().fromJson(jsonArray.getJSONObject(i).toString(), SkillBean.class);
                                temp.add(entity);
                            }
                            list.addAll(temp);
                            // Load-more stays on only when this reply held at least 10 rows: 10
                            // rows keep it on, and 7 rows mark the end.
                            loadMoreListViewContainer.loadMoreFinish(list.isEmpty(), list.isEmpty() || temp.size() < 10 ? false : true);
                            adapter.notifyDataSetChanged();
                        } else {
                            // An empty first page clears the rows, shows the error container and
                            // turns load-more off; an empty later page only marks the end.
                            if (page == 0) {
                                list.clear();
                                adapter.notifyDataSetChanged();
                                rl_error.setVisibility(View.VISIBLE);
                                loadMoreListViewContainer.loadMoreFinish(false, false);
                            } else {
                                loadMoreListViewContainer.loadMoreFinish(list.isEmpty(), false);
                            }
                        }
                    } else {
                        // A non-1 status, or none at all (optInt gives 0), shows the error
                        // container and ends the pending refresh or load.
                        rl_error.setVisibility(View.VISIBLE);
                        mPtrFrameLayout.refreshComplete();
                        // Steps back only when no newer request has changed page: a failed page 2
                        // with page still 2 sets it to 1, so the next load-more asks for 2 again.
                        // If a refresh has reset page to 0 meanwhile, page is left as it is.
                        if (page > 0 && SkillListFragment1.this.page == page) {
                            SkillListFragment1.this.page = page - 1;
                        }
                        // hasMore is passed as true after a failure, so load-more can be tried
                        // again.
                        loadMoreListViewContainer.loadMoreFinish(list.isEmpty(), true);
                    }
                } catch (JSONException e) {
                    // Invalid JSON is logged and ends the pending refresh or load.
                    e.printStackTrace();
                    adapter.notifyDataSetChanged();
                    mPtrFrameLayout.refreshComplete();
                    // Same rollback as for a bad status: page is stepped back only for a later
                    // page that is still current.
                    if (page > 0 && SkillListFragment1.this.page == page) {
                        SkillListFragment1.this.page = page - 1;
                    }
                    loadMoreListViewContainer.loadMoreFinish(list.isEmpty(), true);
                }
            }
        });
    }
}
