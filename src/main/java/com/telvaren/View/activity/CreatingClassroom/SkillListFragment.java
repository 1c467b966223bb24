/*
 * Shows a paged list of SkillBean rows fetched by POST from the icon_list endpoint, filtered by
 * the class id and type that the factory stores in the arguments. initView reads those arguments,
 * asks for page 0, hands the list to the adapter and wires pull-to-refresh and auto load-more:
 * refresh resets page to 0, load-more adds one, and both go through getList. The reply callback
 * replaces the rows for page 0 or appends them for later pages. It ignores a later-page reply once
 * page has moved on, and on failure it steps page back so the same page is asked for again.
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
import com.telvaren.Model.adapter.SkillListAdapter;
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

public class SkillListFragment extends  BaseFragment {
    private SkillListAdapter adapter = null;
    /**
     * Backing list shared with the adapter by reference, so replies clear and append to it in
     * place and then notify the adapter.
     */
    private List<SkillBean> list = new ArrayList<>();
    /**
     * Number of the last page asked for, starting at 0; load-more raises it before its request,
     * and onListFailed lowers it after a failed later page.
     */
    private int page=0;

    @BindView(R.id.pullRefreshContainer)
    protected PtrClassicFrameLayout mPtrFrameLayout;
    @BindView(R.id.loadMoreListViewContainer)
    protected LoadMoreListViewContainer loadMoreListViewContainer;

    @BindView(R.id.brand_listview)ListView listView;
    @BindView(R.id.errorContainer)RelativeLayout rl_error;

    private SharedPreferencesUtil shared;
    private String class_id;
    private String type;


    /**
     * Stores class_id and type under the keys that initView reads back with getArguments.
     */
    public static SkillListFragment inStance(Context context, String class_id,String type) {
        SkillListFragment fragment = new SkillListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("class_id", class_id);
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
        class_id = getArguments().getString("class_id");
        type = getArguments().getString("type");
        shared = new SharedPreferencesUtil(getActivity(), "config");
        // The first request goes out before the adapter is built; the adapter gets the same list
        // object that the reply fills.
        getList(page);
        adapter = new SkillListAdapter(getActivity(),list);
        listView.setAdapter(adapter);
        mPtrFrameLayout.setLoadingMinTime(-1);
        mPtrFrameLayout.setRatioOfHeaderHeightToRefresh(-4);
        mPtrFrameLayout.setResistance(2.7f);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        // The update-time key is the current time to the minute, taken once when the view is set
        // up.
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
                // page is raised before the request so the reply can compare its own page with the
                // current one.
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
     * For a later page, page is set to one less than the failed page: a failed page 3 leaves page
     * at 2, so the next load-more asks for 3 again. A failure on page 0 leaves page alone.
     */
    private void onListFailed(int page) {
        mPtrFrameLayout.refreshComplete();
        if (page > 0) {
            this.page = page - 1;
            loadMoreListViewContainer.loadMoreFinish(list.isEmpty(), true);
        }
        rl_error.setVisibility(View.VISIBLE);
        showErrorLayout(rl_error,null,-100,"");
    }

    /**
     * The page argument is the page this request asks for; the reply callback compares it with the
     * field page, which may have changed meanwhile.
     */
    private void getList(int page){
        String url=MyApplication.PORT+ "/course/CourseApi/icon_list";
        HashMap<String, String> params = new HashMap<>();
        params.put("page", "" + page);
        params.put("type",type);
        params.put("class_id",class_id);
        Xutils.getInstance().post(getActivity(), url, params, true, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                // A later-page reply for a page other than the current one is out of date and is
                // dropped.
                if (page != 0 && page != SkillListFragment.this.page) {
                    return;
                }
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
                                showErrorLayout(rl_error,null,-100,"");
                                loadMoreListViewContainer.loadMoreFinish(false, false);
                            } else {
                                loadMoreListViewContainer.loadMoreFinish(list.isEmpty(), false);
                            }
                        }
                    } else {
                        // Any status other than 1, including an absent one that optInt reads as 0,
                        // takes the failure path.
                        onListFailed(page);
                    }
                } catch (JSONException e) {
                    // A reply that is not valid JSON is logged and handled like a failed reply.
                    e.printStackTrace();
                    adapter.notifyDataSetChanged();
                    onListFailed(page);
                }
            }
        });
    }
}
