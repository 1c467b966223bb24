/*
 * Lists the user's collected courses page by page from collection_list: pull-to-refresh restarts
 * at page 0 and reaching the bottom loads the next page. The list field is shared with
 * ChuangCollectAdapter, so each change to it is followed by notifyDataSetChanged. Edit mode is
 * entered by ll_bianji and left by ll_end, and pauses refresh and paging. In edit mode a second
 * ll_bianji tap posts the checked course ids to cancel_collection, and success removes those rows
 * locally. The select-all row sets every bean's check flag together with the select-all label.
 */
package com.telvaren.View.activity.CreatingClassroom;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.telvaren.Controller.MyApplication;
import com.telvaren.Model.Utils.SharedPreferencesUtil;
import com.telvaren.Model.Utils.ToastUtils;
import com.telvaren.Model.Utils.Xutils;
import com.telvaren.Model.adapter.ChuangCollectAdapter;
import com.telvaren.Model.entity.CollectionBean;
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

/**
 * 我的收藏: the collected courses, paged, with an edit mode whose second tap cancels the checked
 * collections on the server.
 */
public class MyCollectActivity extends BaseActivity {

    private LinearLayout ll_bianji;
    private ImageView iv_bianji;
    private TextView tv_bianji;
    private LinearLayout ll_all;
    private ImageView iv_all;
    private TextView tv_all;
    private LinearLayout ll_end;
    private PtrClassicFrameLayout mPtrFrameLayout;
    private LoadMoreListViewContainer loadMoreListViewContainer;
    private ListView listView;
    private RelativeLayout rl_error;

    /**
     * Select-all label state, kept in step by allStatus and unAllStatus rather than computed from
     * the beans.
     */
    private boolean isAllSelect = false;
    /**
     * True from the first ll_bianji tap until ll_end is tapped; decides whether ll_bianji enters
     * edit mode or submits the cancel.
     */
    private boolean isEditer = false;
    /**
     * Owned here and handed to the adapter, so in-place changes show after notifyDataSetChanged
     * without a new adapter.
     */
    private List<CollectionBean> list = new ArrayList<>();
    private ChuangCollectAdapter adapter;
    private SharedPreferencesUtil shared;
    /**
     * An empty stored uid is sent as "0", as in the other lists of this menu.
     */
    private String uid;
    /**
     * Last page requested; load-more raises it before the request and getList lowers it by one
     * when that page fails.
     */
    private int page = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_collect);
        ll_bianji = (LinearLayout) findViewById(R.id.ll_bianji);
        iv_bianji = (ImageView) findViewById(R.id.iv_bianji);
        tv_bianji = (TextView) findViewById(R.id.tv_bianji);
        ll_all = (LinearLayout) findViewById(R.id.ll_all);
        iv_all = (ImageView) findViewById(R.id.iv_all);
        tv_all = (TextView) findViewById(R.id.tv_all);
        ll_end = (LinearLayout) findViewById(R.id.ll_end);
        mPtrFrameLayout = (PtrClassicFrameLayout) findViewById(R.id.pullRefreshContainer);
        loadMoreListViewContainer = (LoadMoreListViewContainer) findViewById(R.id.loadMoreListViewContainer);
        listView = (ListView) findViewById(R.id.brand_listview);
        rl_error = (RelativeLayout) findViewById(R.id.errorContainer);
        ((TextView) findViewById(R.id.tv_skill_name)).setText("我的收藏");

        shared = new SharedPreferencesUtil(this, "config");
        uid = TextUtils.isEmpty(shared.getString("uid")) ? "0" : shared.getString("uid");
        adapter = new ChuangCollectAdapter(this, list);
        listView.setAdapter(adapter);
        initView();
        initOnClick();
        // Initial load of page 0, which clears the list on success before filling it.
        getList(0);
    }

    private void initView() {
        mPtrFrameLayout.setLoadingMinTime(-1);
        mPtrFrameLayout.setRatioOfHeaderHeightToRefresh(-4);
        mPtrFrameLayout.setResistance(2.7f);
        mPtrFrameLayout.setLastUpdateTimeKey(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
        mPtrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Refresh may start only when listView is scrolled to its top, checked on listView
                // rather than the content view passed in.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, listView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Page 0 makes getList clear the list when the response arrives, so a refresh
                // replaces rows instead of appending them.
                page = 0;
                // Passing hasMore as true re-enables load-more, which an earlier last page may
                // have turned off.
                loadMoreListViewContainer.loadMoreFinish(list.isEmpty(), true);
                getList(page);
            }
        });
        mPtrFrameLayout.setEnabledNextPtrAtOnce(true);
        integralUseDefaultHeader_1(mPtrFrameLayout, loadMoreListViewContainer);
        loadMoreListViewContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                // The counter moves before the request so getList can roll it back: if page 3
                // fails, page returns to 2 and the next scroll asks for 3 again.
                page++;
                getList(page);
            }
        });
        loadMoreListViewContainer.setAutoLoadMore(true);
    }

    private void initOnClick() {
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ll_bianji.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first tap enters edit mode, the second cancels the checked courses.
                if (isEditer) {
                    // Joins the checked course ids with commas, e.g. ids 7 and 9 give "7,9"; with
                    // none checked the builder stays empty and no request is sent.
                    StringBuilder builder = new StringBuilder();
                    for (CollectionBean bean : list) {
                        if (bean.isCheck) {
                            builder.append(builder.length() == 0 ? "" : ",").append(bean.getCourse_id());
                        }
                    }
                    if (builder.length() > 0) {
                        cancleCollect(builder.toString());
                    }
                } else {
                    // No refresh or paging while editing, so the checked rows stay in place.
                    loadMoreListViewContainer.setAutoLoadMore(false);
                    mPtrFrameLayout.setEnabled(false);
                    // The ll_end handler makes this same openEditer call when leaving edit mode.
                    adapter.openEditer();
                    adapter.notifyDataSetChanged();
                    isEditer = true;
                    ll_all.setVisibility(View.VISIBLE);
                    ll_end.setVisibility(View.VISIBLE);
                    iv_bianji.setImageResource(R.drawable.fo_delete);
                    tv_bianji.setText("删除");
                }
            }
        });
        ll_end.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaving edit mode restores refresh, paging and the 编辑 label, then unchecks every
                // row and resets the select-all label, so the next edit session starts clear.
                loadMoreListViewContainer.setAutoLoadMore(true);
                mPtrFrameLayout.setEnabled(true);
                isEditer = false;
                ll_all.setVisibility(View.GONE);
                ll_end.setVisibility(View.GONE);
                iv_bianji.setImageResource(R.drawable.ic_bian);
                tv_bianji.setText("编辑");
                unAllStatus();
                setAllCheck(false);
                adapter.openEditer();
                adapter.notifyDataSetChanged();
            }
        });
        ll_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toggle follows the flag, not the rows' check states.
                if (isAllSelect) {
                    unAllStatus();
                    setAllCheck(false);
                } else {
                    allStatus();
                    setAllCheck(true);
                }
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Changes only the beans; callers must call notifyDataSetChanged for the rows to redraw.
     */
    private void setAllCheck(boolean check) {
        for (CollectionBean bean : list) {
            bean.setCheck(check);
        }
    }

    /**
     * Changes only the select-all flag, icon and label; the adapter calls it when every row is
     * checked.
     */
    public void allStatus() {
        isAllSelect = true;
        iv_all.setImageResource(R.drawable.fo_all);
        tv_all.setText("取消全选");
    }

    /**
     * Resets only the flag, icon and label; rows keep their check flags unless setAllCheck(false)
     * follows.
     */
    public void unAllStatus() {
        isAllSelect = false;
        iv_all.setImageResource(R.drawable.fo_unall);
        tv_all.setText("全选");
    }

    /**
     * Loads one page of collected courses. Page 0 replaces the list, later pages append.
     */
    private void getList(final int page) {
        String url = MyApplication.PORT + "/course/CourseApi/collection_list";
        HashMap<String, Object> map = new HashMap<>();
        map.put("uid", uid);
        map.put("loginId", shared.getString("loginId"));
        // The page number is sent as text, e.g. "0" for the first page.
        map.put("page", page + "");
        Xutils.getInstance().post(this, url, map, true, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Ends the refresh animation for any response that parses, successful or not.
                    mPtrFrameLayout.refreshComplete();
                    if (jsonObject.optInt("status") == 1) {
                        JSONArray jsonArray = jsonObject.optJSONArray("info");
                        // The list is cleared only on a successful page 0, so a failed refresh
                        // keeps the old rows on screen.
                        if (page == 0) {
                            list.clear();
                        }
                        rl_error.setVisibility(View.GONE);
                        // A missing info array counts as zero rows. That ends paging, and on page
                        // 0 it leaves the list empty so the empty layout is shown.
                        int size = jsonArray == null ? 0 : jsonArray.length();
                        for (int i = 0; i < size; i++) {
                            // Each row is turned back into JSON text and parsed into a
                            // CollectionBean with Gson.
                            list.add(new Gson().fromJson(jsonArray.getJSONObject(i).toString(), CollectionBean.class));
                        }
                        // A page with fewer than 10 rows is the last one.
                        loadMoreListViewContainer.loadMoreFinish(list.isEmpty(), size >= 10);
                        adapter.notifyDataSetChanged();
                        if (list.isEmpty()) {
                            rl_error.setVisibility(View.VISIBLE);
                            showErrorLayout(rl_error, null, -100, "您还没有收藏");
                        }
                    } else {
                        // On a failed status the error layout is shown only for page 0; for later
                        // pages the rows already loaded stay visible.
                        rl_error.setVisibility(page == 0 ? View.VISIBLE : View.GONE);
                        showErrorLayout(rl_error, null, -101, jsonObject.optString("msg"));
                        if (page > 0) {
                            // The shared counter is rolled back only if no newer request has moved
                            // it, e.g. page 2 failing while the counter is still 2 sets it to 1.
                            if (MyCollectActivity.this.page == page) {
                                MyCollectActivity.this.page = page - 1;
                            }
                            // hasMore stays true so the failed page can be requested again by
                            // scrolling.
                            loadMoreListViewContainer.loadMoreFinish(list.isEmpty(), true);
                        }
                    }
                } catch (JSONException e) {
                    // A response that fails to parse is handled like a failed page: refresh stops,
                    // the counter rolls back and a toast is shown.
                    e.printStackTrace();
                    mPtrFrameLayout.refreshComplete();
                    adapter.notifyDataSetChanged();
                    if (page > 0 && MyCollectActivity.this.page == page) {
                        MyCollectActivity.this.page = page - 1;
                    }
                    loadMoreListViewContainer.loadMoreFinish(list.isEmpty(), true);
                    ToastUtils.showShortToast(MyCollectActivity.this, "数据加载失败");
                }
            }
        });
    }

    /**
     * Cancels the collections of the given comma-joined course ids, e.g. "12,15".
     */
    private void cancleCollect(String course_id) {
        String url = MyApplication.PORT + "/course/CourseApi/cancel_collection";
        HashMap<String, Object> map = new HashMap<>();
        map.put("uid", uid);
        map.put("loginId", shared.getString("loginId"));
        map.put("course_id", course_id);
        Xutils.getInstance().post(this, url, map, true, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // On status 1 the rows removed are those whose check flag is set at this
                    // moment, not a match against the ids that were sent.
                    if (jsonObject.optInt("status") == 1) {
                        // 倒序删除，避免相邻选中项被跳过
                        for (int i = list.size() - 1; i >= 0; i--) {
                            if (list.get(i).isCheck) {
                                list.remove(i);
                            }
                        }
                        // Every checked row is now gone, so the remaining rows are all unchecked
                        // and the select-all label is reset to match.
                        unAllStatus();
                        adapter.notifyDataSetChanged();
                        ToastUtils.showShortToast(MyCollectActivity.this, "取消收藏成功");
                        // Edit mode stays on after a cancel; an emptied list shows the 您还没有收藏
                        // layout.
                        if (list.isEmpty()) {
                            rl_error.setVisibility(View.VISIBLE);
                            showErrorLayout(rl_error, null, -100, "您还没有收藏");
                        }
                    } else {
                        // On a failed status nothing is removed and the server's msg is shown.
                        ToastUtils.showShortToast(MyCollectActivity.this, jsonObject.optString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
