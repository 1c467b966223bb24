/*
 * Shows the user's play-history list with pull-to-refresh, paged load-more, a filter toggle and a
 * multi-select delete mode. getList fetches one page from the play_history endpoint and either
 * replaces the shared list (page 0) or appends to it, then updates the adapter and the refresh and
 * load-more indicators. The page field holds the last requested page index; failed loads roll it
 * back so the next load-more asks for the same page again. The "filter" preference is written by
 * the toggle and read by every request. The edit button first enters select mode, then on a second
 * tap sends the checked release ids to history_del, which removes them locally on success.
 */
package com.telvaren.View.activity.CreatingClassroom;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.telvaren.Controller.MyApplication;
import com.telvaren.Model.Utils.SharedPreferencesUtil;
import com.telvaren.Model.Utils.Xutils;
import com.telvaren.Model.adapter.ChuangHisAdapter;
import com.telvaren.Model.entity.SeeHIsBean;
import com.telvaren.R;
import com.telvaren.base.BaseActivity;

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

public class MyHistoryActivity extends BaseActivity {


    @BindView(R.id.ll_bianji)
    LinearLayout ll_bianji;
    @BindView(R.id.tv_bianji)
    TextView tv_bianji;
    @BindView(R.id.iv_bianji)
    ImageView iv_bianji;
    @BindView(R.id.iv_all)
    ImageView iv_all;

    /**
     * Mirrors the select-all header state; only the header click handler and allStatus/unAllStatus
     * change it.
     */
    private boolean isAllSelect=false;
    /**
     * Chooses what the edit button does: false enters select mode, true deletes the checked rows.
     */
    private boolean isEditer=false;
    @BindView(R.id.tv_all)
    TextView tv_all;
    @BindView(R.id.ll_all)
    LinearLayout ll_all;
    @BindView(R.id.ll_end)
    LinearLayout ll_end;


    @BindView(R.id.btn_back)
    ImageView iv_back;
    @BindView(R.id.tv_skill_name)
    TextView tv_title;
    @BindView(R.id.iv_class_find)
    ImageView iv_find;
    @BindView(R.id.pullRefreshContainer)
    protected PtrClassicFrameLayout mPtrFrameLayout;
    @BindView(R.id.loadMoreListViewContainer)
    protected LoadMoreListViewContainer loadMoreListViewContainer;

    @BindView(R.id.brand_listview)
    ListView listView;
    @BindView(R.id.errorContainer)
    RelativeLayout rl_error;
    @BindView(R.id.iv_switch)
    ImageView iv_switch;


    private String filter;
    /**
     * Shared with the adapter; every change below is followed by notifyDataSetChanged so the
     * ListView shows it.
     */
    private List<SeeHIsBean> list=new ArrayList<>();
    private SharedPreferencesUtil shared;
    private ChuangHisAdapter adapter = null;
    /**
     * Zero-based index of the last requested page, raised by load-more and reset to 0 by refresh,
     * the filter toggle and leaving edit mode.
     */
    private int page=0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_history);
        ButterKnife.bind(this);
        // Later reads of "uid", "loginId" and "filter" in this class all come from this "config"
        // preference file.
        shared= new SharedPreferencesUtil(MyHistoryActivity.this,"config");
        // Stores "0" as the default filter on first run, so the equals calls below and in the
        // toggle never see an empty value.
        if (TextUtils.isEmpty(shared.getString("filter"))){
            shared.putString("filter","0");
        }else {
            filter=shared.getString("uid");
        }
        if (shared.getString("filter").equals("0")){
            iv_switch.setImageResource(R.drawable.ic_guo);
        }else {
            iv_switch.setImageResource(R.drawable.ic_unguo);
        }
        // The adapter receives the same list instance that getList fills and cancleCollect trims.
        adapter=new ChuangHisAdapter(MyHistoryActivity.this,list);

        listView.setAdapter(adapter);
        initView();
        initOnClick();
        // The first request is page 0, which clears the list before filling it.
        getList(0);
    }
    private void initOnClick() {
        iv_switch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Flips the stored filter between "0" and "1" and its icon, then restarts from
                // page 0 because the old pages were fetched under the other filter.
                if (shared.getString("filter").equals("0")){
                    shared.putString("filter","1");
                    iv_switch.setImageResource(R.drawable.ic_unguo);
                }else {
                    shared.putString("filter","0");
                    iv_switch.setImageResource(R.drawable.ic_guo);
                }
                page = 0;
                getList(0);
            }
        });

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        ll_bianji.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The second tap in edit mode deletes the rows whose isCheck flag is set.
                if (isEditer){
                    //删除
                    StringBuilder builder=new StringBuilder();
                    int num=0;
                    // Builds a comma-terminated id string; checked rows with release ids 12 and 15
                    // give "12,15,".
                    for (int i=0;i<list.size();i++){
                        if (list.get(i).isCheck){
                            builder.append(list.get(i).getRelease_id()+",");
                            num++;
                        }
                    }
                    // The request goes out even when nothing is checked, in which case release_id
                    // is an empty string.
                    cancleCollect(builder.toString());
                    // The count shown is the number of checked rows when the request is sent, not
                    // the number the server deleted.
                    Toast.makeText(MyHistoryActivity.this,"选中个数"+num,Toast.LENGTH_LONG).show();
                }else {
                    // In select mode, pull-to-refresh and auto load-more are switched off, so
                    // getList cannot replace the list whose check flags hold the selection.
                    loadMoreListViewContainer.setAutoLoadMore(false);
                    mPtrFrameLayout.setEnabled(false);
                    loadMoreListViewContainer.setEnabled(false);
                    adapter.openEditer();
                    adapter.notifyDataSetChanged();
                    isEditer=true;
                    ll_all.setVisibility(View.VISIBLE);
                    ll_end.setVisibility(View.VISIBLE);
                    iv_bianji.setImageResource(R.drawable.fo_delete);
                    tv_bianji.setText("删除");

                }

            }
        });
        ll_end.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Leaves select mode: turns refresh and load-more back on, resets the select-all
                // header and the edit button, then reloads from page 0.
                loadMoreListViewContainer.setAutoLoadMore(true);
                mPtrFrameLayout.setEnabled(true);
                loadMoreListViewContainer.setEnabled(true);

                isEditer=false;
                unAllStatus();
                ll_all.setVisibility(View.GONE);
                ll_end.setVisibility(View.GONE);
                iv_bianji.setImageResource(R.drawable.ic_bian);
                tv_bianji.setText("编辑");
                page = 0;
                getList(0);
                adapter.openEditer();

            }
        });
        ll_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggles between clearing and setting every row's check flag; allSelect clears
                // the flags, so this branch notifies the adapter itself, while allListSelect
                // notifies internally.
                if (isAllSelect){
                    isAllSelect=false;
                    iv_all.setImageResource(R.drawable.fo_unall);
                    tv_all.setText("全选");
                    allSelect();
                    adapter.notifyDataSetChanged();
                }else {
                    isAllSelect=true;
                    iv_all.setImageResource(R.drawable.fo_all);
                    tv_all.setText("取消全选");
                    allListSelect();
                }
            }
        });
    }
    private void initView() {
        //下拉刷新设置
        mPtrFrameLayout.setLoadingMinTime(-1);
        mPtrFrameLayout.setRatioOfHeaderHeightToRefresh(-4);
        mPtrFrameLayout.setResistance(2.7f);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        mPtrFrameLayout.setLastUpdateTimeKey(format.format(new Date()));

        mPtrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull starts a refresh only when the ListView cannot scroll further up, that
                // is, when it shows its first row.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, listView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                page = 0;
                // Resets the load-more footer to "has more" before page 0 is fetched again, so
                // paging can resume after an earlier last page.
                loadMoreListViewContainer.loadMoreFinish(list.isEmpty(), true);
                getList(page);
            }
        });
        mPtrFrameLayout.setEnabledNextPtrAtOnce(true);
        integralUseDefaultHeader_1(mPtrFrameLayout, loadMoreListViewContainer);
        loadMoreListViewContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                // Each load-more asks for the next page; getList rolls this back if the request
                // fails.
                page++;
                getList(page);
            }
        });
        loadMoreListViewContainer.setAutoLoadMore(true);
    }

    /**
     * Clears every row's check flag without notifying the adapter; callers notify afterwards.
     */
    private void allSelect() {
        for (int i=0;i<list.size();i++){
            list.get(i).setCheck(false);
        }
    }
    private void allListSelect() {
        for (int i=0;i<list.size();i++){
            list.get(i).setCheck(true);
        }
        adapter.notifyDataSetChanged();
    }
    /**
     * Sets the select-all header to its "all selected" state without touching any row flags.
     */
    public void allStatus(){
        isAllSelect=true;
        iv_all.setImageResource(R.drawable.fo_all);
        tv_all.setText("取消全选");
    }

    public void unAllStatus(){
        isAllSelect=false;
        iv_all.setImageResource(R.drawable.fo_unall);
        tv_all.setText("全选");
    }

    /**
     * Posts uid (or "0" when none is stored), loginId, the page index as a string and the current
     * filter; the parameter page shadows the field, which the callback compares against to detect
     * stale rollbacks.
     */
    public void getList(final int page) {
        String url = MyApplication.PORT + "/course/CourseApi/play_history";
        HashMap<String, Object> map = new HashMap<>();
        if (TextUtils.isEmpty(shared.getString("uid"))){
            map.put("uid", "0");
        }else {
            map.put("uid", shared.getString("uid"));
        }
        map.put("loginId", shared.getString("loginId"));
        map.put("page", page + "");
        map.put("filter", shared.getString("filter"));

        Xutils.getInstance().post(MyHistoryActivity.this, url, map, true, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.optInt("status") == 1) {
                        JSONArray elemenArray = jsonObject.optJSONArray("info");
                        // Page 0 replaces the list, so a refresh or filter change never keeps rows
                        // from the previous load.
                        if (page == 0) {
                            list.clear();
                        }

                        rl_error.setVisibility(View.GONE);
                        mPtrFrameLayout.refreshComplete();
                        // Each element of "info" is turned into a SeeHIsBean with Gson and the
                        // whole batch is appended in one addAll.
                        if (elemenArray != null && elemenArray.length() > 0) {
                            List<SeeHIsBean> tempList = new ArrayList<>();
                            for (int i = 0; i < elemenArray.length(); i++) {
                                SeeHIsBean data = new Gson().fromJson(elemenArray.getJSONObject(i).toString(), SeeHIsBean.class);
                                tempList.add(data);
                            }
                            list.addAll(tempList);
                            // A batch smaller than 10 is treated as the last page: 10 rows keep
                            // load-more on, 7 rows turn it off, and an empty list also turns it
                            // off.
                            loadMoreListViewContainer.loadMoreFinish(list.isEmpty(), list.isEmpty() || tempList.size() <10 ? false : true);
                            adapter.notifyDataSetChanged();
                        } else {
                            // An empty first page shows the error container over an empty list; an
                            // empty later page only ends paging.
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
                        // Any status other than 1 shows the error container, even when rows from
                        // earlier pages are still listed.
                        rl_error.setVisibility(View.VISIBLE);
                        mPtrFrameLayout.refreshComplete();
                        // Rolls the page field back only if no newer request has changed it: page
                        // 3 failing while the field is still 3 sets it to 2, so the next load-more
                        // asks for page 3 again.
                        if (page > 0 && MyHistoryActivity.this.page == page) {
                            MyHistoryActivity.this.page = page - 1;
                        }
                        loadMoreListViewContainer.loadMoreFinish(list.isEmpty(), true);
                    }
                } catch (JSONException e) {
                    // Malformed JSON is logged and the refresh and load-more indicators are stopped.
                    e.printStackTrace();
                    mPtrFrameLayout.refreshComplete();
                    adapter.notifyDataSetChanged();
                    if (page > 0 && MyHistoryActivity.this.page == page) {
                        MyHistoryActivity.this.page = page - 1;
                    }
                    loadMoreListViewContainer.loadMoreFinish(list.isEmpty(), true);
                }
            }
        });

    }
    /*删除选中的播放记录*/
    public void cancleCollect(String course_id) {
        // Sends the comma-terminated id string built by the edit button to history_del; the list
        // is changed only after the server answers with status 1.
        Log.e("course_id", "删除id"+course_id);
        String url = MyApplication.PORT + "/course/CourseApi/history_del";
        HashMap<String, Object> map = new HashMap<>();
        if (TextUtils.isEmpty(shared.getString("uid"))){
            map.put("uid", "0");
        }else {
            map.put("uid", shared.getString("uid"));
        }
        map.put("loginId", shared.getString("loginId"));
        map.put("release_id", course_id);
        Xutils.getInstance().post(MyHistoryActivity.this, url, map, true, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                try {
                    JSONObject object=new JSONObject(result);
                    if (object.optInt("status")==1){

                        // 倒序删除，避免相邻选中项被跳过
                        for (int i=list.size()-1;i>=0;i--){
                            if (list.get(i).isCheck){
                                list.remove(i);
                            }
                        }
                        // After removal, the remaining rows are already unchecked, so this pass
                        // and unAllStatus only make sure the select-all header matches; select
                        // mode itself stays on.
                        allSelect();
                        unAllStatus();
                        adapter.notifyDataSetChanged();

                    }else {
                        // On a failed status the server's "msg" text is shown and the list and
                        // selection are left as they were.
                        Toast.makeText(MyHistoryActivity.this,object.getString("msg"),Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
