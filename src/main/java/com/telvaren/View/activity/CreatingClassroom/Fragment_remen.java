/*
 * Shows a paged list of entries fetched by POST from "/appinlet/teacher/list". Pull-to-refresh
 * reloads page 0, and scrolling to the bottom loads the next page. Both paths set page and call
 * jiangshi, whose callback parses the JSON into zuixinist, the list the adapter shows, and updates
 * the load-more footer and the error view. Tapping a row opens TutorDetailsActivity with that
 * row's lectureId. GuanzhuEcent events from EventBus rewrite the matching rows' follow value.
 * EventBus registration in onCreateView is paired with unregistration in onDestroyView.
 */
package com.telvaren.View.activity.CreatingClassroom;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telvaren.Controller.MyApplication;
import com.telvaren.Model.Utils.SharedPreferencesUtil;
import com.telvaren.Model.Utils.Xutils;
import com.telvaren.Model.adapter.CreatingClassroomAdapter.ItemJiangshiAdapter;
import com.telvaren.R;
import com.telvaren.View.view.ISLoadMoreFooterView;
import com.telvaren.View.view.WindmillHeader1;
import com.telvaren.event.GuanzhuEcent;
import com.lixue.aibei.autolayoutlib.AutoRelativeLayout;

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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Fragment_remen extends Fragment {

    @BindView(R.id.pullRefreshContainer)
    public PtrClassicFrameLayout mPtrFrameLayout;
    @BindView(R.id.loadMoreListViewContainer)
    public LoadMoreListViewContainer loadMoreListViewContainer;
    @BindView(R.id.list_shopping_cart)
    public ListView list_shopping_cart;
    @BindView(R.id.errorContainer)
    public AutoRelativeLayout errorContainer;
    /**
     * One map per row with the keys id, pic, lecturer_name, lecturer_title, fans_num, lectureId
     * and follow. The adapter is built over this same list, so changes appear after
     * notifyDataSetChanged.
     */
    private List<HashMap<String,String>> zuixinist=new ArrayList<>();
    private View inflate;
    private ItemJiangshiAdapter adapter;
    /**
     * Zero-based page number sent with each request. Refresh sets it to 0, load-more increments
     * it, and a failed later page steps it back.
     */
    private int page=0;
    private SharedPreferencesUtil shared;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
        inflate = inflater.inflate(R.layout.fragment_aiijiangshi, null);
        ButterKnife.bind(this, inflate);
        shared=new SharedPreferencesUtil(getActivity(),"config");
        //    此处triggerloader用于首次进入listview时只显示一屏，而非填满listview，达到上拉加载更多的目的
        loadMoreListViewContainer.loadMoreFinish(zuixinist.isEmpty(), true);
        //设置上拉加载更多是否自动加载下一页
        loadMoreListViewContainer.setAutoLoadMore(true);
        mPtrFrameLayout.setEnabled(true);
        mPtrFrameLayout.setLoadingMinTime(0);
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        mPtrFrameLayout.setLastUpdateTimeKey(sdf1.format(new Date()));
        mPtrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A refresh may start only when the list can no longer scroll up, meaning it is
                // showing its first row.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, list_shopping_cart, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Resetting to 0 makes the callback clear zuixinist before adding rows, so a
                // refresh replaces the list instead of appending to it.
                page=0;
                jiangshi();

            }
        });
        mPtrFrameLayout.setEnabledNextPtrAtOnce(true);
        /*    使用默认的头部显示。独立使用该类可以自己手动填写头部和尾部的View   */
        integralUseDefaultHeader_1(mPtrFrameLayout,loadMoreListViewContainer);


        loadMoreListViewContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                // The page is incremented before the request. If the request fails, the callback
                // decrements it so the next attempt asks for the same page again.
                page++;
                jiangshi();
            }
        });

        list_shopping_cart.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent in = new Intent();
                in.setClass(getActivity(), TutorDetailsActivity.class);
                // position indexes zuixinist directly. This holds because the adapter wraps the
                // same list and no header views are added to the ListView.
                in.putExtra("lectureId",zuixinist.get(position).get("lectureId"));
                startActivity(in);
            }
        });

        // Initial load of page 0 when the view is created.
        jiangshi();

        return inflate;
    }
    public void jiangshi(){

        String url = MyApplication.PORT + "/appinlet/teacher/list";
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("uid", shared.getString("uid"));
        map.put("loginId", shared.getString("loginId"));
        map.put("page", page);
        map.put("type", "2");
        Xutils.getInstance().post(getActivity(), url, map, true, new Xutils.XCallBack() {
            @Override
            public void onResponse(String json) {
                try {
                    // On page 0 the old rows are cleared before the status is checked. A failed
                    // refresh therefore leaves an empty list behind the error view.
                    if (page==0){
                        zuixinist.clear();
                        if (adapter!=null){
                            adapter.notifyDataSetChanged();
                        }
                    }
                    JSONObject jsonObject = new JSONObject(json);
                    if(jsonObject.getString("status").equals("1")){
                        // "data" is read as a string and parsed again as a JSON array.
                        JSONArray data1=new JSONArray(jsonObject.getString("data"));
                        if(data1.length()>0){
                            errorContainer.setVisibility(View.GONE);
                            // Each element must carry all seven keys. A missing key throws
                            // JSONException, which jumps to the catch block; rows already added
                            // from this page stay in the list.
                            for (int i=0;i<data1.length();i++){
                                HashMap<String,String> stringStringHashMap = new HashMap<>();
                                stringStringHashMap.put("id",data1.getJSONObject(i).getString("id"));
                                stringStringHashMap.put("pic",data1.getJSONObject(i).getString("pic"));
                                stringStringHashMap.put("lecturer_name",data1.getJSONObject(i).getString("lecturer_name"));
                                stringStringHashMap.put("lecturer_title",data1.getJSONObject(i).getString("lecturer_title"));
                                stringStringHashMap.put("fans_num",data1.getJSONObject(i).getString("fans_num"));
                                stringStringHashMap.put("lectureId",data1.getJSONObject(i).getString("lectureId"));
                                stringStringHashMap.put("follow",data1.getJSONObject(i).getString("follow"));
                                zuixinist.add(stringStringHashMap);

                            }
                            // More pages are assumed only when this page returned at least 10
                            // rows. For example, 10 rows gives hasMore true, while 7 rows ends
                            // loading.
                            loadMoreListViewContainer.loadMoreFinish(zuixinist.isEmpty(), !zuixinist.isEmpty() && data1.length() >= 10);
                            // The adapter is created on the first non-empty response and only
                            // notified after that.
                            if (adapter==null){
                                adapter=new ItemJiangshiAdapter(getActivity(),zuixinist);
                                list_shopping_cart.setAdapter(adapter);
                            }else{
                                adapter.notifyDataSetChanged();
                            }
                        }else {
                            // An empty first page shows the "暂无数据" error. An empty later page just
                            // marks the end of the list.
                            if (page==0){
                                errorContainer.setVisibility(View.VISIBLE);
                                showErrorLayout(errorContainer, null, -102, "暂无数据");
                                loadMoreListViewContainer.loadMoreFinish(false, false);
                            }else {
                                errorContainer.setVisibility(View.GONE);
                                loadMoreListViewContainer.loadMoreFinish(zuixinist.isEmpty(), false);
                            }
                        }
                    }else{
                        // Any status other than "1" is a failure. "500" selects the -101 picture,
                        // and other statuses select -102, both showing the server's msg.
                        if (page==0){
                            errorContainer.setVisibility(View.VISIBLE);
                            if(jsonObject.getString("status").equals("500")){
                                showErrorLayout(errorContainer, null, -101, jsonObject.getString("msg"));
                            }else{
                                showErrorLayout(errorContainer, null, -102, jsonObject.getString("msg"));
                            }
                        }else {
                            errorContainer.setVisibility(View.GONE);
                            // A failed later page steps back and leaves hasMore true, so the
                            // footer can load the same page again.
                            page--;
                            loadMoreListViewContainer.loadMoreFinish(zuixinist.isEmpty(), true);
                            if(jsonObject.getString("status").equals("500")){
                                showErrorLayout(errorContainer, null, -101, jsonObject.getString("msg"));
                            }else{
                                showErrorLayout(errorContainer, null, -102, jsonObject.getString("msg"));
                            }
                        }
                    }
                    // The refresh header is finished after every parsed response, whatever its
                    // status.
                    mPtrFrameLayout.refreshComplete();
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (adapter!=null){
                        adapter.notifyDataSetChanged();
                    }
                    // The page > 0 guard keeps page from going below 0 when a first-page parse
                    // fails.
                    if (page>0){
                        page--;
                    }
                    loadMoreListViewContainer.loadMoreFinish(zuixinist.isEmpty(), true);
                    mPtrFrameLayout.refreshComplete();
                }
            }
        });
    }
    /**
     * Installs the pull header and, when a load-more container is given, a footer that starts
     * hidden. The footer is registered both as the view and as its UI handler.
     */
    public void integralUseDefaultHeader_1(PtrFrameLayout frame, LoadMoreListViewContainer loadMoreListViewContainer) {
        // header
        WindmillHeader1 header = new WindmillHeader1(getActivity());
        frame.setHeaderView(header);
        frame.addPtrUIHandler(header);

        if (loadMoreListViewContainer == null) {
            return;
        }
//     footer
        ISLoadMoreFooterView   footerView = new ISLoadMoreFooterView(getActivity());

        footerView.setVisibility(View.GONE);
        loadMoreListViewContainer.setLoadMoreView(footerView);
        loadMoreListViewContainer.setLoadMoreUIHandler(footerView);
    }
    public void showErrorLayout(View errorContainer, View.OnClickListener listener, int errorState, String msg) {
        // The state chooses the picture: -100 uses ztt, -101 uses error_bg and -102 uses
        // error_null. An empty msg falls back to a default text. Any other state leaves the layout
        // unchanged.
        switch (errorState) {
            case -100:
                setErrorLayout(errorContainer, R.drawable.ztt, TextUtils.isEmpty(msg) ? "无相关内容展示" : msg, listener);
                break;
            case -101:
                setErrorLayout(errorContainer, R.drawable.error_bg, TextUtils.isEmpty(msg) ? "页面错误，请重试" : msg, listener);
                break;
            case -102:
                setErrorLayout(errorContainer, R.drawable.error_null, TextUtils.isEmpty(msg) ? "页面错误，请重试" : msg, listener);
                break;
        }
    }
    private void setErrorLayout(View errorContainer, int resId, String detailMsg, View.OnClickListener listener) {
        ((ImageView) errorContainer.findViewById(R.id.errorImageView)).setImageDrawable(getResources().getDrawable(resId));
        ((TextView) errorContainer.findViewById(R.id.detailTextView)).setText(detailMsg);
       // The reload listener is attached only when non-null. Every call in this class passes null,
       // so the reload button is never given a listener here.
       if (listener!=null){
           errorContainer.findViewById(R.id.errorReloadBtn).setOnClickListener(listener);
       }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(GuanzhuEcent user) {
        Log.e("ecent", user.followId);
        // Every row whose lectureId equals the event's is updated, not only the first. A row
        // without a lectureId would throw NullPointerException here.
        for (int i=0;i<zuixinist.size();i++){
            if(zuixinist.get(i).get("lectureId").equals(user.lectureId)){
                zuixinist.get(i).put("follow",user.followId);
            }
        }
        if (adapter!=null){
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroyView() {
        // Pairs with the register call in onCreateView. If the view were recreated without this
        // call, registering again would fail.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }
}
