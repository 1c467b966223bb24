/*
 * Shows the user's article reading history in a paged list with pull-to-refresh and automatic
 * load-more. onCreate wires both gestures to read(), which posts the current page with stored user
 * credentials. The response replaces the list on page 0 or appends to it otherwise, tells the
 * load-more container whether more pages may exist, and shows an error layout for empty or failed
 * first pages. Tapping a row calls getAtDeatail with that row's id, which fetches the article and
 * opens ArticleDetailActivity with it. page, readlist and adapter are shared between these
 * callbacks.
 */
package com.telvaren.View.activity.Creation_circle;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.telvaren.Controller.MyApplication;
import com.telvaren.Model.Utils.SharedPreferencesUtil;
import com.telvaren.Model.Utils.ToastUtils;
import com.telvaren.Model.Utils.Xutils;
import com.telvaren.Model.adapter.Creation_circleAdapter.Creation_Already_readAdapter;
import com.telvaren.Model.entity.ArticleBean;
import com.telvaren.R;
import com.telvaren.base.BaseActivity;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发现圈已阅读
 */
public class Creation_Already_readActivity extends BaseActivity {

    @BindView(R.id.btn_back)
    public ImageView btn_back;
    @BindView(R.id.pullRefreshContainer)
    public PtrClassicFrameLayout mPtrFrameLayout;
    @BindView(R.id.loadMoreListViewContainer)
    public LoadMoreListViewContainer loadMoreListViewContainer;
    @BindView(R.id.list_shopping_cart)
    public ListView list_shopping_cart;
    @BindView(R.id.errorContainer)
    public AutoRelativeLayout errorContainer;

    /**
     * Preferences file named "config", the source of the uid, loginId and imei values sent with
     * both requests.
     */
    private SharedPreferencesUtil shared;
    private Creation_Already_readAdapter adapter;
    /**
     * The same list object is handed to the adapter, so rows are added here and then announced
     * with notifyDataSetChanged instead of giving the adapter a new list.
     */
    private List<HashMap<String,String>> readlist=new ArrayList<HashMap<String,String>>();
    /**
     * Zero-based page index: 0 means the first page and makes the response handler clear the list.
     */
    private int page=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_creation_already_read);
        ButterKnife.bind(this);
        shared=new SharedPreferencesUtil(Creation_Already_readActivity.this,"config");
        // The list is still empty here, so this reports an empty result with more data possible,
        // letting the first load-more fire.
        loadMoreListViewContainer.loadMoreFinish(readlist.isEmpty(),true);
        loadMoreListViewContainer.setAutoLoadMore(true);
        // pull to refresh
        mPtrFrameLayout.setEnabled(true);
        mPtrFrameLayout.setLoadingMinTime(0);
        // The key is the current time formatted to the minute, so it differs between launches made
        // in different minutes.
        mPtrFrameLayout.setLastUpdateTimeKey(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
        mPtrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Checks the ListView rather than the content argument, so a pull starts a refresh
                // only when the list is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, list_shopping_cart, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Resetting to page 0 makes the response handler clear the old rows before adding
                // the fresh first page.
                page=0;
                read();
            }
        });
        mPtrFrameLayout.setEnabledNextPtrAtOnce(true);
        integralUseDefaultHeader_1(mPtrFrameLayout, loadMoreListViewContainer);
        // load more container
        loadMoreListViewContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                // page is advanced before the request goes out. read() captures it as requestPage,
                // which the response handler uses to decide whether to clear.
                page=page+1;
                read();
            }
        });
        // Initial load of page 0, made without waiting for any pull gesture.
        read();
        list_shopping_cart.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i indexes readlist directly, which matches the rows because the adapter
                // renders that same list.
                Log.e("idddddd",readlist.get(i).get("id"));
                getAtDeatail(readlist.get(i).get("id"));
            }
        });
    }

    /**
     * Requests one article's details; on status 1 the "info" JSON is mapped to ArticleBean with
     * Gson and passed to ArticleDetailActivity under the extra "bean", otherwise the server's msg
     * is shown as a toast. Malformed JSON is only logged.
     */
    private void getAtDeatail(String articleId) {
        final String url = MyApplication.PORT + "/circle/ArticleApi/article_details";
        HashMap<String,Object> map=new HashMap<>();
        map.put("uid",shared.getString("uid"));
        map.put("articleId",articleId);
        map.put("loginId",shared.getString("loginId"));
        map.put("tel_imei",shared.getString("imei"));
        Xutils.getInstance().post(Creation_Already_readActivity.this, url, map,true,new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                try {
                    JSONObject object=new JSONObject(result);
                    if(object.optInt("status")==1){
                        ArticleBean bean=new Gson().fromJson(object.getString("info"),ArticleBean.class);
                        Intent intent=new Intent();
                        intent.setClass(Creation_Already_readActivity.this,ArticleDetailActivity.class);
                        intent.putExtra("bean",bean);
                        startActivity(intent);
                    }else{
                        ToastUtils.showShortToast(Creation_Already_readActivity.this,object.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    @OnClick({R.id.btn_back})
    public void onclick(View v){
        // Only the back button is handled; it closes this screen.
        switch (v.getId()){
            case R.id.btn_back:finish();
                break;
        }
    }

    public void read(){
        String url= MyApplication.PORT + "/circle/ArticleApi/read_history";
        HashMap<String,Object> map=new HashMap<>();
        // An empty stored uid is sent as "0".
        if(shared.getString("uid").equals("")){
            map.put("uid","0");
        }else{
            map.put("uid", shared.getString("uid"));
        }
        map.put("loginId",shared.getString("loginId"));
        map.put("tel_imei",shared.getString("imei"));
        map.put("page",page);
        // Copied into a final local so the callback acts on the page this request asked for, even
        // if page changes before the response arrives.
        final int requestPage=page;
        Xutils.getInstance().post(Creation_Already_readActivity.this, url, map,true,new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                // The clear happens before parsing, so a page-0 response that fails to parse still
                // leaves the list empty.
                if(requestPage==0){
                    readlist.clear();
                    if(adapter!=null){
                        adapter.notifyDataSetChanged();
                    }
                }
                try {
                    JSONObject object=new JSONObject(result);
                    Log.e("json",object+"");
                    if(object.getString("status").equals("1")) {
                        JSONArray array=new JSONArray(object.getString("info"));
                        if(array.length()>0){
                            errorContainer.setVisibility(View.GONE);
                            for(int i=0;i<array.length();i++){
                                HashMap<String,String>map=new HashMap<String,String>();
                                map.put("id",array.getJSONObject(i).getString("id"));
                                map.put("article_title",array.getJSONObject(i).getString("article_title"));
                                map.put("article_img",array.getJSONObject(i).getString("article_img"));
                                map.put("preset_comment",array.getJSONObject(i).getString("preset_comment"));
                                readlist.add(map);
                            }
                            // The second argument is true only when the list is non-empty and this
                            // page had at least 10 items; for example a page of 10 items keeps
                            // load-more enabled, while a page of 7 marks the end.
                            loadMoreListViewContainer.loadMoreFinish(readlist.isEmpty(),readlist.isEmpty() || array.length() < 10?false:true);
                            if(adapter==null){
                                adapter=new Creation_Already_readAdapter(Creation_Already_readActivity.this,readlist);
                                list_shopping_cart.setAdapter(adapter);
                            }else{
                                adapter.notifyDataSetChanged();
                            }
                        }else{
                            // An empty first page shows the "you have no reading history yet"
                            // message and disables load-more; an empty later page just ends
                            // paging.
                            if(requestPage==0){
                                errorContainer.setVisibility(View.VISIBLE);
                                showErrorLayout(errorContainer, null, -102, "您还没有阅读历史");
                                loadMoreListViewContainer.loadMoreFinish(false,false);
                            }else{
                                errorContainer.setVisibility(View.GONE);
                                loadMoreListViewContainer.loadMoreFinish(readlist.isEmpty(),false);
                            }

                        }
                    } else{
                        // A status other than 1 picks error code -101 when the status is "500" and
                        // -102 otherwise; the container is made visible only for the first page.
                        if(requestPage==0){
                            errorContainer.setVisibility(View.VISIBLE);
                            if(object.getString("status").equals("500")){
                                showErrorLayout(errorContainer, null, -101,object.getString("msg"));
                            }else{
                                showErrorLayout(errorContainer, null, -102,object.getString("msg"));
                            }
                        }else{
                            errorContainer.setVisibility(View.GONE);
                            if(object.getString("status").equals("500")){
                                showErrorLayout(errorContainer, null, -101,object.getString("msg"));
                            }else{
                                showErrorLayout(errorContainer, null, -102,object.getString("msg"));
                            }
                        }
                    }
                    // Also called from the catch block when a JSONException is thrown above.
                    mPtrFrameLayout.refreshComplete();
                } catch (JSONException e) {
                    e.printStackTrace();
                    mPtrFrameLayout.refreshComplete();
                }
            }
        });
    }
}
