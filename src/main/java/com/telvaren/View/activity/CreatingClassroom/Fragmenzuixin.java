/*
 * Shows a paged lecturer list from the teacher list endpoint, requested with type "3", with
 * pull-to-refresh at the top and automatic load-more at the bottom. Setup in onCreateView routes a
 * pull (page reset to 0) and a load-more (page plus one) to jiangshi, then requests the first
 * page. Replies for page 0 replace the rows in zuixinist, and later pages append to them. The
 * adapter, empty or error layout and footer state follow from the resulting list. EventBus follow
 * events update matching rows, and a row tap opens TutorDetailsActivity with its lectureId.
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

/**
 * 最新讲师
 * */
public class Fragmenzuixin extends Fragment {


    @BindView(R.id.pullRefreshContainer)
    public PtrClassicFrameLayout mPtrFrameLayout;
    @BindView(R.id.loadMoreListViewContainer)
    public LoadMoreListViewContainer loadMoreListViewContainer;
    private View inflate;
    /**
     * Each map is one lecturer with keys id, pic, lecturer_name, lecturer_title, fans_num,
     * lectureId and follow. Clicks use the list position, and follow events use lectureId.
     */
    private List<HashMap<String,String>> zuixinist=new ArrayList<>(); //最新数据
    @BindView(R.id.list_shopping_cart)
    public ListView list_shopping_cart;
    /**
     * The next page to request, counted from 0. A value of 0 makes the reply replace all rows.
     */
    private int page=0;
    private SharedPreferencesUtil shared;
    /**
     * Stays null until the first non-empty reply, so every notify call checks it first.
     */
    private ItemJiangshiAdapter adapter;
    @BindView(R.id.errorContainer)
    public AutoRelativeLayout errorContainer;
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Matched by the unregister in onDestroyView. Registering the same object twice makes
        // EventBus throw.
        EventBus.getDefault().register(this);
        inflate = inflater.inflate(R.layout.fragment_aiijiangshi, null);
        ButterKnife.bind(this, inflate);
        //实例化
        shared=new SharedPreferencesUtil(getActivity(),"config");
        // The arguments mean "list empty" and "more expected". Starting with more expected lets
        // the footer trigger a load before data arrives.
        loadMoreListViewContainer.loadMoreFinish(zuixinist.isEmpty(), true);
        loadMoreListViewContainer.setAutoLoadMore(true);
        //下拉刷新，上拉加载
        mPtrFrameLayout.setEnabled(true);
        mPtrFrameLayout.setLoadingMinTime(0);
        mPtrFrameLayout.setLastUpdateTimeKey(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
        mPtrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Refresh is allowed only when the ListView is scrolled to its top. The check uses
                // the ListView, not the content argument.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, list_shopping_cart, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                page = 0;
                jiangshi();
            }
        });
        mPtrFrameLayout.setEnabledNextPtrAtOnce(true);
        integralUseDefaultHeader_1(mPtrFrameLayout, loadMoreListViewContainer);
        loadMoreListViewContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                // Incremented before sending. An error reply for a later page steps it back so the
                // same page is requested again.
                page += 1;
                jiangshi();
            }
        });
        //最新讲师接口
        jiangshi();
        list_shopping_cart.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent=new Intent();
                intent.setClass(getActivity(), TutorDetailsActivity.class);
                // Works while the list positions line up one-to-one with zuixinist rows.
                intent.putExtra("lectureId",zuixinist.get(position).get("lectureId"));
                startActivity(intent);
            }
        });
        return inflate;
    }
    /**
     * Posts uid and loginId from the "config" preferences, the current page and type "3" to the
     * teacher list endpoint. It then fills or extends zuixinist and sets the error layout and
     * footer from the reply.
     */
    public void jiangshi(){
        String url= MyApplication.PORT+"/appinlet/teacher/list";
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("uid",shared.getString("uid"));
        hashMap.put("loginId",shared.getString("loginId"));
        hashMap.put("page",page);
        hashMap.put("type","3");
        Xutils.getInstance().post(getActivity(), url, hashMap, true, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                try {
                    // page is read when the reply arrives, not when the request was sent. A
                    // refresh or load-more started in between therefore decides whether this reply
                    // clears or appends.
                    if (page==0){
                        zuixinist.clear();
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                    }
                    JSONObject jsonObject=new JSONObject(result);
                    if (jsonObject.getString("status").equals("1")){
                        // getString followed by re-parsing accepts data sent as a JSON array or as
                        // a string that holds one.
                        JSONArray jsonArray=new JSONArray(jsonObject.getString("data"));
                        if (jsonArray.length()>0){
                            errorContainer.setVisibility(View.GONE);
                            for (int i=0;i<jsonArray.length();i++){
                                HashMap<String, String> hashMap = new HashMap<>();
                                // A missing field makes getString throw. Rows already added
                                // remain, and the catch ends the refresh and load-more.
                                hashMap.put("id",jsonArray.getJSONObject(i).getString("id"));
                                hashMap.put("pic",jsonArray.getJSONObject(i).getString("pic"));
                                hashMap.put("lecturer_name",jsonArray.getJSONObject(i).getString("lecturer_name"));
                                hashMap.put("lecturer_title",jsonArray.getJSONObject(i).getString("lecturer_title"));
                                hashMap.put("fans_num",jsonArray.getJSONObject(i).getString("fans_num"));
                                hashMap.put("lectureId",jsonArray.getJSONObject(i).getString("lectureId"));
                                hashMap.put("follow",jsonArray.getJSONObject(i).getString("follow"));
                                zuixinist.add(hashMap);
                            }
                            // Further loading stays enabled only when this reply had 10 or more
                            // rows. For example, 12 rows keeps it on, and 4 rows stops it.
                            loadMoreListViewContainer.loadMoreFinish(zuixinist.isEmpty(), !zuixinist.isEmpty() && jsonArray.length() >= 10);
                            if (adapter==null){
                                adapter=new ItemJiangshiAdapter(getActivity(),zuixinist);
                                list_shopping_cart.setAdapter(adapter);
                            }else {
                                adapter.notifyDataSetChanged();
                            }
                        }else {
                            // With no rows on the first page, the empty state is shown and
                            // load-more is turned off. With no rows on a later page, only paging
                            // ends.
                            if (page==0){
                                errorContainer.setVisibility(View.VISIBLE);
                                showErrorLayout(errorContainer, null, -102, "暂无数据");
                                loadMoreListViewContainer.loadMoreFinish(false, false);
                            }else {
                                errorContainer.setVisibility(View.GONE);
                                loadMoreListViewContainer.loadMoreFinish(zuixinist.isEmpty(), false);
                            }
                        }
                    }else {
                        if (page==0){
                            errorContainer.setVisibility(View.VISIBLE);
                            // "500" selects type -101 (error_bg). Any other status except "1"
                            // selects -102 (error_null), and both display the server's msg.
                            if (jsonObject.getString("status").equals("500")){
                                showErrorLayout(errorContainer, null, -101,jsonObject.getString("msg") );
                            }else {
                                showErrorLayout(errorContainer, null, -102, jsonObject.getString("msg"));
                            }
                        }else {
                            errorContainer.setVisibility(View.GONE);
                            // Steps page back by one so the next scroll asks for the failed page
                            // again. For example, page 3 fails, page becomes 2, and the next load
                            // requests 3.
                            page -= 1;
                            // Keeping hasMore true lets the user retry by scrolling to the end.
                            loadMoreListViewContainer.loadMoreFinish(zuixinist.isEmpty(), true);
                            if (jsonObject.getString("status").equals("500")){
                                showErrorLayout(errorContainer, null, -101,jsonObject.getString("msg") );
                            }else {
                                showErrorLayout(errorContainer, null, -102, jsonObject.getString("msg"));
                            }
                        }
                    }
                    // Collapses the header after any parsed reply. A JSONException completes it in
                    // the catch.
                    mPtrFrameLayout.refreshComplete();
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    mPtrFrameLayout.refreshComplete();
                    // Load-more remains open after a reply that cannot be parsed, so a later
                    // scroll retries.
                    loadMoreListViewContainer.loadMoreFinish(zuixinist.isEmpty(), true);
                }
            }
        });
    }
    //头部刷新加载样式
    public void integralUseDefaultHeader_1(PtrFrameLayout mPtrFrame, LoadMoreListViewContainer loadMoreListViewContainer) {
        WindmillHeader1 header = new WindmillHeader1(getActivity());
        mPtrFrame.setHeaderView(header);
        mPtrFrame.addPtrUIHandler(header);
        if (loadMoreListViewContainer != null) {
            ISLoadMoreFooterView footerView = new ISLoadMoreFooterView(getActivity());
            footerView.setVisibility(View.GONE);
            loadMoreListViewContainer.setLoadMoreView(footerView);
            loadMoreListViewContainer.setLoadMoreUIHandler(footerView);
        }
    }
    /**
     * Chooses an icon by type: -101, -102 or -100. A null or empty message is replaced by a fixed
     * default, and unknown types do nothing.
     */
    public void showErrorLayout(View parentView, View.OnClickListener listener, int type, String message) {
        switch (type) {
            case -101:
                setErrorLayout(parentView, R.drawable.error_bg, TextUtils.isEmpty(message) ? "页面错误，请重试" : message, listener);
                break;
            case -102:
                setErrorLayout(parentView, R.drawable.error_null, TextUtils.isEmpty(message) ? "页面错误，请重试" : message, listener);
                break;
            case -100:
                setErrorLayout(parentView, R.drawable.ztt, TextUtils.isEmpty(message) ? "无相关内容展示" : message, listener);
                break;
        }
    }
    /**
     * parentView must contain errorImageView, detailTextView and errorReloadBtn. The click handler
     * is set only for a non-null listener.
     */
    private void setErrorLayout(View parentView, int iconId, String detailsText, View.OnClickListener listener) {
        ImageView errorImage = ((ImageView) parentView.findViewById(R.id.errorImageView));
        errorImage.setImageDrawable(getResources().getDrawable(iconId));
        ((TextView) parentView.findViewById(R.id.detailTextView))
                .setText(detailsText);
        if (listener != null)
            parentView.findViewById(R.id.errorReloadBtn)
                    .setOnClickListener(listener);
    }
    /**
     * Delivered on the main thread. Every row with the event's lectureId gets the new follow
     * value, then the list redraws.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(GuanzhuEcent ecent){
        Log.e("ecent",ecent.followId);
        for (int i=0;i<zuixinist.size();i++){
            if (zuixinist.get(i).get("lectureId").equals(ecent.lectureId)){
                zuixinist.get(i).put("follow",ecent.followId);
            }
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroyView() {
        // Matches the register in onCreateView, so follow events stop reaching this fragment once
        // its view is destroyed.
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

}
