/*
 * Shows the user's collected articles in a list with pull-to-refresh and load-more, and reloads
 * from the first page whenever a RushEvent arrives on the default EventBus. collection() posts
 * uid, loginId and the page counter. Its callback clears the list for page 0, parses four fields
 * per row, creates or notifies the adapter and manages the empty and error layouts. The EventBus
 * registration made in onCreate is undone in onDestroy.
 */
package com.telvaren.View.activity.Creation_circle;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telvaren.Controller.MyApplication;
import com.telvaren.Model.Utils.SharedPreferencesUtil;
import com.telvaren.Model.Utils.Xutils;
import com.telvaren.Model.adapter.Creation_circleAdapter.Creation_collectionAdapter;
import com.telvaren.R;
import com.telvaren.base.BaseActivity;
import com.telvaren.event.RushEvent;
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
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Creation_collectionActivity extends BaseActivity{

    @BindView(R.id.btn_back)
    public ImageView btn_back;
    @BindView(R.id.gridview_collection)
    public ListView gridview_collection;
    private Creation_collectionAdapter adapter;
    /**
     * Backing list passed to the adapter when it is created, so changes here need
     * notifyDataSetChanged to show.
     */
    private List<HashMap<String,String>> list = new ArrayList<HashMap<String,String>>();
    private SharedPreferencesUtil shared;
    /**
     * Zero-based page index; 0 makes the next response replace the list.
     */
    private int page=0;
    @BindView(R.id.pullRefreshContainer)
    public PtrClassicFrameLayout mPtrFrameLayout;
    @BindView(R.id.loadMoreListViewContainer)
    public LoadMoreListViewContainer loadMoreListViewContainer;
    @BindView(R.id.errorContainer)
    public AutoRelativeLayout errorContainer;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_creation_collection);
        ButterKnife.bind(this);
        // Registration is needed for onEvent to receive RushEvent and must stay paired with the
        // unregister in onDestroy.
        EventBus.getDefault().register(this);//订阅接收消息
        shared = new SharedPreferencesUtil(this,"config");
        collection();
        // Sets the footer from the list's current emptiness with hasMore true, so load-more is
        // allowed from the start.
        loadMoreListViewContainer.loadMoreFinish(list.isEmpty(), true);

        // 是否自动装载更多
        loadMoreListViewContainer.setAutoLoadMore(true);

        mPtrFrameLayout.setEnabled(true);
        mPtrFrameLayout.setLoadingMinTime(0);
        mPtrFrameLayout.setLastUpdateTimeKey(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
        mPtrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Refresh may start only when the list can be pulled down, that is, when it is
                // scrolled to the top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, gridview_collection, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Resetting to 0 makes the callback clear the list, so a refresh replaces the
                // rows.
                page=0;
                collection();
            }
        });
        mPtrFrameLayout.setEnabledNextPtrAtOnce(true);

        integralUseDefaultHeader_1(mPtrFrameLayout, loadMoreListViewContainer);

        loadMoreListViewContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                Log.e("jiazaiiii","fdfsfdfdfdffdf");
                    // Advanced before the request; an error status on that page decrements it
                    // again.
                    page++;
                    collection();

            }
        });
    }

    @Override
    protected void onDestroy() {
        // Unregisters before destruction so no further events reach this activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @OnClick({R.id.btn_back})
    public void onclick(View v){
        switch (v.getId()){
            case R.id.btn_back:
                finish();
                break;

        }
    }
    /**
     * Fetches the current page of collected articles and merges it into the list; called from
     * onCreate, refresh, load-more and onEvent.
     */
    public void collection(){
        String Url = MyApplication.PORT+"/circle/ArticleApi/collection_list";
        HashMap<String, Object> params=new HashMap<>();
        params.put("uid",shared.getString("uid"));
        params.put("loginId",shared.getString("loginId"));
        params.put("page",page);
        Xutils.getInstance().post(this, Url, params, true, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                // Clears and notifies at once, so the list view never shows rows that were removed
                // from the backing list.
                if(page==0){
                    list.clear();
                    if(adapter!=null){
                        adapter.notifyDataSetChanged();
                    }
                }
                try {
                    JSONObject arg0 = new JSONObject(result);
                    Log.e("json",""+arg0);
                    if(arg0.getString("status").equals("1")){
                        JSONArray jsonArray = new JSONArray(arg0.getString("info"));
                        // Example: a full page of 10 keeps load-more on, while 4 rows turn it off.
                        if(jsonArray.length()>0){
                            errorContainer.setVisibility(View.GONE);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                HashMap<String,String> hm=new HashMap<>();
                                hm.put("id",jsonArray.getJSONObject(i).getString("id"));
                                hm.put("article_title",jsonArray.getJSONObject(i).getString("article_title"));
                                // A row missing any of these keys throws JSONException, which
                                // stops parsing; rows already added remain.
                                hm.put("article_img",jsonArray.getJSONObject(i).getString("article_img"));
                                hm.put("preset_comment",jsonArray.getJSONObject(i).getString("preset_comment"));
                                list.add(hm);
                            }
                            // a full page of 10 means more may follow
                            loadMoreListViewContainer.loadMoreFinish(list.isEmpty(), !list.isEmpty() && jsonArray.length() >= 10);

                            // The adapter is created on the first non-empty page and only notified
                            // afterwards.
                            if(adapter==null){
                                adapter = new Creation_collectionAdapter(Creation_collectionActivity.this,list);
                                gridview_collection.setAdapter(adapter);
                            }else{
                                adapter.notifyDataSetChanged();
                            }



                        }else{
                            if (page == 0) {
                                errorContainer.setVisibility(View.VISIBLE);
                                showErrorLayout(errorContainer,null,-102,"您还没有收藏");
                                // For an empty first page, passes emptyResult false and hasMore
                                // false, so the footer stops loading while the empty-state layout
                                // is shown.
                                loadMoreListViewContainer.loadMoreFinish(false, false);

                            } else {
                                errorContainer.setVisibility(View.GONE);
                                loadMoreListViewContainer.loadMoreFinish(list.isEmpty(), false);
                            }

                        }
                    }else {
                        // For a non-success status, the first page shows the server message, with
                        // code -101 for status "500" and -102 otherwise.
                        if(page==0){
                            errorContainer.setVisibility(View.VISIBLE);
                            if(arg0.getString("status").equals("500")){
                                showErrorLayout(errorContainer,null,-101,arg0.getString("msg"));

                            }else{
                                showErrorLayout(errorContainer,null,-102,arg0.getString("msg"));

                            }

                        }else{
                            errorContainer.setVisibility(View.GONE);
                            // Rolls back the load-more increment so a retry requests the same
                            // page.
                            page--;
                            loadMoreListViewContainer.loadMoreFinish(list.isEmpty(), true);
                            if(arg0.getString("status").equals("500")){
                                showErrorLayout(errorContainer,null,-101,arg0.getString("msg"));

                            }else{
                                showErrorLayout(errorContainer,null,-102,arg0.getString("msg"));

                            }

                        }

                    }
                    // Ends the refresh header for every parsed response.
                    mPtrFrameLayout.refreshComplete();
                } catch (JSONException e) {
                    e.printStackTrace();
                    if(adapter!=null){
                        adapter.notifyDataSetChanged();
                    }
                    mPtrFrameLayout.refreshComplete();
                    // After a parse failure, load-more stays enabled so the user can try again.
                    loadMoreListViewContainer.loadMoreFinish(list.isEmpty(), true);
                }


            }
        });


    }

    @Subscribe
    public void onEvent(RushEvent messageEvent) {
            page = 0;
            collection();

    }

}
