/*
 * Shows the latest courses from the newrecommdlist endpoint, ten per page, with pull-to-refresh,
 * automatic load-more and a search icon that opens ClassroomSearchActivity. onCreate wires the
 * handlers and issues the first request through zuixin. zuixin's reply reads the page field as it
 * stands when the reply arrives: page 0 replaces zuixinist, and any other page appends to it.
 * Tapping a row opens CourseDetailsActivity with that course's id, but only when MyApplication
 * reports a login; otherwise it shows a toast.
 */
package com.telvaren.View.activity.CreatingClassroom;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telvaren.Controller.MyApplication;
import com.telvaren.Model.Utils.SharedPreferencesUtil;
import com.telvaren.Model.Utils.Xutils;
import com.telvaren.Model.adapter.CreatingClassroomAdapter.Remen_kechengAdapter;
import com.telvaren.R;
import com.telvaren.View.view.toast.ToastUtil;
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

public class LatestCourseActivity extends BaseActivity {
    @BindView(R.id.incomOrderDeatilBack)
    ImageView incomOrderDeatilBack;
    @BindView(R.id.TopText)
    TextView TopText;
    @BindView(R.id.soucuo)
    ImageView soucuo;
    @BindView(R.id.pullRefreshContainer)
    public PtrClassicFrameLayout mPtrFrameLayout;
    @BindView(R.id.loadMoreListViewContainer)
    public LoadMoreListViewContainer loadMoreListViewContainer;
    @BindView(R.id.list_shopping_cart)
    public ListView list_shopping_cart;
    @BindView(R.id.errorContainer)
    public AutoRelativeLayout errorContainer;

    /**
     * One map per course, holding the keys the adapter reads. It is cleared when a reply arrives
     * while page is 0, and appended to otherwise.
     */
    private List<HashMap<String, String>> zuixinist = new ArrayList<>();
    private Remen_kechengAdapter adapter;
    private SharedPreferencesUtil shared;
    /**
     * Index of the page to request, starting at 0. Load-more increments it, refresh resets it, and
     * a failure status or a parse error on a later page decrements it.
     */
    private int page = 0;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_populacourses);
        ButterKnife.bind(this);
        // Sets the layout, icon and centred position used by ToastUtil.show, which the row click
        // calls for the login prompt.
        ToastUtil.setViews(R.layout.dialog_blank,R.drawable.th);
        ToastUtil.setGravity(Gravity.CENTER, 0, 0);
        TopText.setText("最新课程");
        // Before any data arrives, the list counts as empty with more to load, so automatic
        // load-more can fire.
        loadMoreListViewContainer.loadMoreFinish(zuixinist.isEmpty(),true);
        loadMoreListViewContainer.setAutoLoadMore(true);
        mPtrFrameLayout.setEnabled(true);
        mPtrFrameLayout.setLoadingMinTime(0);//最小展示时间
        mPtrFrameLayout.setLastUpdateTimeKey((new SimpleDateFormat("yyyy-MM-dd HH:mm")).format(new Date()));
        mPtrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                page = 0;
                zuixin();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull only starts a refresh when the list is already scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, list_shopping_cart, header);
            }
        });
        mPtrFrameLayout.setEnabledNextPtrAtOnce(true);
        integralUseDefaultHeader_1(mPtrFrameLayout, loadMoreListViewContainer);
        loadMoreListViewContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                page++;
                zuixin();
            }
        });

        incomOrderDeatilBack.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                finish();
            }
        });

        soucuo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent();
                i.setClass(LatestCourseActivity.this,ClassroomSearchActivity.class);
                startActivity(i);

            }
        });

        list_shopping_cart.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The login check happens on each tap, so a row shown before login still asks the
                // user to log in.
                if (!MyApplication.isLOGIN()) {
                    ToastUtil.show("请先登录");
                } else {
                    Intent intent = new Intent();
                    intent.setClass(LatestCourseActivity.this, CourseDetailsActivity.class);
                    // The row position indexes zuixinist directly. "id" holds the course_id from
                    // the reply.
                    intent.putExtra("id",zuixinist.get(i).get("id"));
                    startActivity(intent);
                }
            }
        });

        zuixin();
    }



    /**
     * ButterKnife.bind also wires this method to the back icon, so a tap on it finishes the
     * activity.
     */
    @OnClick({R.id.incomOrderDeatilBack})
    public void onclick(View view){
        if (view.getId() == R.id.incomOrderDeatilBack){
            finish();
        }
    }

    public void zuixin(){
        String url = MyApplication.PORT + "/course/CourseListApi/newrecommdlist";
        HashMap<String, Object> map = new HashMap<String, Object>();
        // Ten items are requested per page. The hasMore check below uses the same count of 10.
        map.put("pagecount","10");
        map.put("page",page);
        Xutils.getInstance().post(LatestCourseActivity.this, url, map, true, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                // A page-0 reply empties the list and redraws it at once. If the reply then fails,
                // the empty list is what stays on screen.
                if (page == 0) {
                    zuixinist.clear();
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
                try {
                    JSONObject j = new JSONObject(result);
                    Log.e("json", ""+j);
                    if (j.getString("status").equals("1")) {
                        JSONArray jsonArray = new JSONArray(j.getString("info"));
                        if (jsonArray.length() > 0) {
                            errorContainer.setVisibility(View.GONE);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                HashMap<String, String> map = new HashMap<String, String>();
                                // Server fields are renamed to the keys the adapter reads:
                                // course_id becomes id, preset_play becomes broadcast_num, and
                                // preset_collection becomes collection_num. Every key must be
                                // present, or JSONException stops the loop.
                                map.put("id",jsonArray.getJSONObject(i).getString("course_id"));
                                map.put("course_title",jsonArray.getJSONObject(i).getString("course_title"));
                                map.put("cover_img",jsonArray.getJSONObject(i).getString("cover_img"));
                                map.put("owner",jsonArray.getJSONObject(i).getString("owner"));
                                map.put("broadcast_num",jsonArray.getJSONObject(i).getString("preset_play"));
                                map.put("collection_num",jsonArray.getJSONObject(i).getString("preset_collection"));
                                map.put("stage_num",jsonArray.getJSONObject(i).getString("stage_num"));
                                map.put("course_type",jsonArray.getJSONObject(i).getString("course_type"));
                                map.put("is_recommend",jsonArray.getJSONObject(i).getString("is_recommend"));
                                zuixinist.add(map);
                            }
                            // Load-more stays on only when this page brought at least 10 items.
                            // For example, a reply of 10 items keeps it on; a reply of 7 items
                            // turns it off.
                            loadMoreListViewContainer.loadMoreFinish(zuixinist.isEmpty(), !zuixinist.isEmpty() && jsonArray.length() >= 10 );
                            // The adapter is created by the first reply that has items. Until then
                            // the list has no adapter.
                            if(adapter == null){
                                adapter = new Remen_kechengAdapter(LatestCourseActivity.this,zuixinist);
                                list_shopping_cart.setAdapter(adapter);
                            }else {
                                adapter.notifyDataSetChanged();
                            }

                        } else {
                            // An empty first page shows the "no data" message and turns load-more
                            // off. An empty later page only turns load-more off.
                            if (page == 0) {
                                errorContainer.setVisibility(View.VISIBLE);
                                showErrorLayout(errorContainer, null, -102, "暂无数据");
                                loadMoreListViewContainer.loadMoreFinish(false,false);
                            } else {
                                errorContainer.setVisibility(View.GONE);
                                loadMoreListViewContainer.loadMoreFinish(zuixinist.isEmpty(),false);
                            }
                        }
                    } else {
                        if (page == 0) {
                            errorContainer.setVisibility(View.VISIBLE);
                            if (j.getString("status").equals("500")) {
                                showErrorLayout(errorContainer, null, -101, j.getString("msg"));
                            } else {
                                showErrorLayout(errorContainer, null, -102, j.getString("msg"));
                            }
                        } else {
                            errorContainer.setVisibility(View.GONE);
                            // Stepping back lets the next load-more request the same page again.
                            // For example, page 3 fails, page becomes 2, and the next scroll asks
                            // for 3 again.
                            page--;
                            // Passing true for hasMore leaves load-more armed, so the retry can
                            // happen.
                            loadMoreListViewContainer.loadMoreFinish(zuixinist.isEmpty(), true);
                            if (j.getString("status").equals("500")) {
                                showErrorLayout(errorContainer, null, -101, j.getString("msg"));
                            } else {
                                showErrorLayout(errorContainer, null, -102, j.getString("msg"));
                            }
                        }
                    }
                    mPtrFrameLayout.refreshComplete();
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    mPtrFrameLayout.refreshComplete();
                    // A reply that fails to parse on a later page is treated like a failure
                    // status: page steps back and load-more stays armed. A failed first page keeps
                    // page at 0.
                    if (page > 0) {
                        page--;
                        loadMoreListViewContainer.loadMoreFinish(zuixinist.isEmpty(), true);
                    }
                }
            }
        });
    }


}
