/*
 * Shows a paged list of lecturers from the teacher list endpoint, requested with type "1", with
 * pull-to-refresh and automatic load-more. onCreateView points both the pull handler (which resets
 * page to 0) and the load-more handler (which advances page) at the same jiangshi request, then
 * fires the first request itself. Each reply either replaces the rows in zuixinist (page 0) or
 * appends to them, and the adapter, error layout and footer are updated to match. Follow changes
 * arriving on EventBus patch the matching rows in place, and tapping a row opens
 * TutorDetailsActivity with that row's lectureId.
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
 * 讲师
 * */
public class Fragmenttuijian extends Fragment {

    @BindView(R.id.pullRefreshContainer)
    public PtrClassicFrameLayout mPtrFrameLayout;
    @BindView(R.id.loadMoreListViewContainer)
    public LoadMoreListViewContainer loadMoreListViewContainer;
    private View inflate;
    /**
     * Holds one map per lecturer with keys id, pic, lecturer_name, lecturer_title, fans_num,
     * lectureId and follow. Item clicks look rows up by position, and follow events find them by
     * lectureId.
     */
    private List<HashMap<String,String>> zuixinist=new ArrayList<>(); //最新数据
    @BindView(R.id.list_shopping_cart)
    public ListView list_shopping_cart;
    /**
     * This is the zero-based page the next request asks for. A value of 0 means a reload whose
     * reply clears zuixinist, and each load-more adds one.
     */
    private int page=0;
    private SharedPreferencesUtil shared;
    private ItemJiangshiAdapter adapter;
    @BindView(R.id.errorContainer)
    public AutoRelativeLayout errorContainer;
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Paired with the unregister in onDestroyView, so onEvent only sees follow changes while a
        // view exists. EventBus throws if the same object is registered twice.
        EventBus.getDefault().register(this);
        inflate = inflater.inflate(R.layout.fragment_aiijiangshi, null);
        ButterKnife.bind(this, inflate);
        //实例化
        shared=new SharedPreferencesUtil(getActivity(),"config");
        // The arguments mean "list empty" and "more pages expected". Keeping hasMore true before
        // any reply lets the footer start a load.
        loadMoreListViewContainer.loadMoreFinish(zuixinist.isEmpty(), true);
        loadMoreListViewContainer.setAutoLoadMore(true);
        //下拉刷新，上拉加载
        mPtrFrameLayout.setEnabled(true);
        mPtrFrameLayout.setLoadingMinTime(0);
        mPtrFrameLayout.setLastUpdateTimeKey(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
        mPtrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull starts only when the ListView itself cannot scroll further up, which
                // means it is at its top.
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
                // page is advanced before the request is sent. If the reply carries an error
                // status, the callback steps it back, so the same page is asked for again.
                page += 1;
                jiangshi();
            }
        });
        //讲师推荐接口
        jiangshi();
        list_shopping_cart.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent=new Intent();
                intent.setClass(getActivity(), TutorDetailsActivity.class);
                // position indexes zuixinist directly, so this lookup matches only while the
                // ListView has no header rows.
                intent.putExtra("lectureId",zuixinist.get(position).get("lectureId"));
                startActivity(intent);
            }
        });
        return inflate;
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }


    /**
     * Sends uid and loginId from the "config" preferences, the current page and type "1". It then
     * turns the reply into rows, error-layout state and footer state. shared must already be set,
     * which onCreateView does before the first call.
     */
    public void jiangshi(){
        String url= MyApplication.PORT+"/appinlet/teacher/list";
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("uid",shared.getString("uid"));
        hashMap.put("loginId",shared.getString("loginId"));
        hashMap.put("page",page);
        hashMap.put("type","1");
        // The callback judges clear versus append, and whether to roll back, from this snapshot.
        // It does not use page, which a refresh or another load may have changed before the reply
        // arrives.
        final int requestPage = page;
        Xutils.getInstance().post(getActivity(), url, hashMap, true, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                try {
                    // The list is cleared before parsing, so a refresh that then fails leaves an
                    // empty list rather than old rows. The notify keeps the ListView in step with
                    // the shrunk list.
                    if (requestPage==0){
                        zuixinist.clear();
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                    }
                    JSONObject jsonObject=new JSONObject(result);
                    if (jsonObject.getString("status").equals("1")){
                        // Reading data as a string and then re-parsing it accepts either a JSON
                        // array or a string that holds one.
                        JSONArray jsonArray=new JSONArray(jsonObject.getString("data"));
                        if (jsonArray.length()>0){
                            errorContainer.setVisibility(View.GONE);
                            for (int i =0;i<jsonArray.length();i++){
                                HashMap<String, String> hashMap = new HashMap<>();
                                // getString throws on a missing field. Rows added earlier in the
                                // loop stay, and the catch ends the refresh and load-more.
                                hashMap.put("id",jsonArray.getJSONObject(i).getString("id"));
                                hashMap.put("pic",jsonArray.getJSONObject(i).getString("pic"));
                                hashMap.put("lecturer_name",jsonArray.getJSONObject(i).getString("lecturer_name"));
                                hashMap.put("lecturer_title",jsonArray.getJSONObject(i).getString("lecturer_title"));
                                hashMap.put("fans_num",jsonArray.getJSONObject(i).getString("fans_num"));
                                hashMap.put("lectureId",jsonArray.getJSONObject(i).getString("lectureId"));
                                hashMap.put("follow",jsonArray.getJSONObject(i).getString("follow"));
                                zuixinist.add(hashMap);
                            }
                            // hasMore stays true only when this reply held at least 10 rows. For
                            // example, 10 rows keeps auto load-more on, while 7 rows ends it.
                            loadMoreListViewContainer.loadMoreFinish(zuixinist.isEmpty(), !zuixinist.isEmpty() && jsonArray.length() >= 10);
                            if (adapter==null){
                                adapter=new ItemJiangshiAdapter(getActivity(),zuixinist);
                                list_shopping_cart.setAdapter(adapter);
                            }else {
                                adapter.notifyDataSetChanged();
                            }
                        }else {
                            // An empty first page shows the empty state and stops load-more. An
                            // empty later page only ends paging and keeps the rows already shown.
                            if (requestPage==0){
                                errorContainer.setVisibility(View.VISIBLE);
                                showErrorLayout(errorContainer, null, -102, "暂无数据");
                                loadMoreListViewContainer.loadMoreFinish(false, false);
                            }else {
                                errorContainer.setVisibility(View.GONE);
                                loadMoreListViewContainer.loadMoreFinish(zuixinist.isEmpty(), false);
                            }
                        }
                    }else {
                        if (requestPage==0){
                            errorContainer.setVisibility(View.VISIBLE);
                            // Status "500" gets the error_bg icon through type -101. Any other
                            // status except "1" gets error_null through -102, and both show the
                            // server's msg.
                            if (jsonObject.getString("status").equals("500")){
                                showErrorLayout(errorContainer, null, -101,jsonObject.getString("msg") );
                            }else {
                                showErrorLayout(errorContainer, null, -102, jsonObject.getString("msg"));
                            }
                        }else {
                            errorContainer.setVisibility(View.GONE);
                            // page is rolled back only if it still holds the failed number, so a
                            // refresh that reset it to 0 in the meantime is kept. For example, if
                            // page 2 fails while page is 2, page becomes 1 and the next scroll
                            // asks for 2 again.
                            if (page == requestPage) {
                                page -= 1;
                            }
                            // hasMore stays true so that scrolling to the end retries the failed
                            // page.
                            loadMoreListViewContainer.loadMoreFinish(zuixinist.isEmpty(), true);
                            if (jsonObject.getString("status").equals("500")){
                                showErrorLayout(errorContainer, null, -101,jsonObject.getString("msg") );
                            }else {
                                showErrorLayout(errorContainer, null, -102, jsonObject.getString("msg"));
                            }
                        }
                    }
                    // Reached for every parsed reply, including error statuses, so the header
                    // collapses. A JSONException completes it in the catch.
                    mPtrFrameLayout.refreshComplete();
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    mPtrFrameLayout.refreshComplete();
                    // Load-more is left open so a later scroll can retry after a reply that cannot
                    // be parsed.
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
     * Type -101, -102 or -100 picks the icon, and a null or empty message falls back to a fixed
     * default text. Any other type leaves the layout unchanged.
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
     * The image, text and reload button are found by id inside parentView, so that view must
     * contain them. A null listener leaves any earlier click handler on the button in place.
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
     * Runs on the main thread, so it can change rows and the adapter directly. Every row whose
     * lectureId equals the event's has its follow value replaced.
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

}
