/*
 * Shows the recommended-course list from the recommendlist endpoint, ten per request, using the
 * same layout as PopularCoursesActivity: a pull-to-refresh frame around a load-more list. Refresh
 * resets page to 0 and load-more advances it, and both call zuixin. zuixin's callback rebuilds the
 * list for page 0 and appends to it otherwise. zuixinist backs the adapter and supplies the id
 * passed to course details when a logged-in user taps a row. Unlike the popular list, a parse
 * failure here removes the rows that reply added and reopens load-more on every request, first
 * page included.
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

//精品推荐
public class QualityRecommendationActivity extends BaseActivity {


    @BindView(R.id.soucuo)
    ImageView soucuo;
    @BindView(R.id.incomOrderDeatilBack)
    ImageView incomOrderDeatilBack;
    @BindView(R.id.TopText)
    TextView TopText;
    @BindView(R.id.pullRefreshContainer)
    public PtrClassicFrameLayout mPtrFrameLayout;
    //        加载更多
    @BindView(R.id.loadMoreListViewContainer)
    public LoadMoreListViewContainer loadMoreListViewContainer;
    @BindView(R.id.list_shopping_cart)
    public ListView list_shopping_cart;
    @BindView(R.id.errorContainer)
    public AutoRelativeLayout errorContainer;
    /**
     * One map per course, using the same keys as the popular list. List positions from clicks
     * index straight into it.
     */
    private List<HashMap<String, String>> zuixinist = new ArrayList<>();
    private SharedPreferencesUtil shared;
    /**
     * Null until a reply brings rows, so every notify is guarded.
     */
    private Remen_kechengAdapter adapter;

    /**
     * Zero-based page index sent as "page". A reply to a request sent at 0 replaces the list;
     * later pages append.
     */
    private int page = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_populacourses);
        ButterKnife.bind(this);
        ToastUtil.setViews(R.layout.dialog_blank, R.drawable.th);
        ToastUtil.setGravity(Gravity.CENTER, 0, 0);

        TopText.setText("精品推荐");


        // Starts load-more in the empty, may-have-more state before anything is fetched.
        loadMoreListViewContainer.loadMoreFinish(zuixinist.isEmpty(), true);
        loadMoreListViewContainer.setAutoLoadMore(true);

        mPtrFrameLayout.setEnabled(true);
        mPtrFrameLayout.setLoadingMinTime(0);



        mPtrFrameLayout.setLastUpdateTimeKey(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
        mPtrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {

                // Pulling only begins once the list itself is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, list_shopping_cart, header);
            }


            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A request sent at page 0 clears the list when its reply arrives.
                page = 0;

                zuixin();

            }

        });

        mPtrFrameLayout.setEnabledNextPtrAtOnce(true);
        integralUseDefaultHeader_1(mPtrFrameLayout, loadMoreListViewContainer);
        // load more container

        loadMoreListViewContainer.setLoadMoreHandler(new LoadMoreHandler() {

            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {

                // Incremented before the request. The callback uses the page captured when the
                // request is made.
                page++;

                zuixin();
            }
        });
        incomOrderDeatilBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        soucuo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(QualityRecommendationActivity.this, ClassroomSearchActivity.class);
                startActivity(intent);
            }
        });

        list_shopping_cart.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // A guest gets only the login toast. Otherwise the row's course_id, stored under
                // id, is sent to the details screen.
                if (!MyApplication.isLOGIN()) {

                    ToastUtil.show("请先登录");
                } else {
                    Intent intent = new Intent();
                    intent.setClass(QualityRecommendationActivity.this, CourseDetailsActivity.class);
                    intent.putExtra("id", zuixinist.get(position).get("id"));
                    startActivity(intent);
                }

            }
        });


        // The first fetch uses page 0.
        zuixin();
    }

    public void zuixin() {
        String url = MyApplication.PORT + "/course/CourseListApi/" + "recommendlist";

        HashMap<String, Object> params = new HashMap<String, Object>();
        // The same page size as the >= 10 full-page test below.
        params.put("pagecount", "10");
        params.put("page", page);
        // Captured so a refresh or load-more that changes page during the request cannot change
        // how this reply is handled.
        final int requestPage = page;

        Xutils.getInstance().post(this, url, params, true, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {

                // Clearing happens before parsing, so even a failed first-page reply leaves the
                // list empty.
                if (requestPage == 0) {
                    zuixinist.clear();
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
                // Recorded after the optional clear, so it marks where this reply's rows begin: 0
                // for a first page, the current size otherwise.
                final int start = zuixinist.size();


                try {
                    JSONObject jsonObject = new JSONObject(result);
                    Log.e("json", jsonObject + "");
                    JSONArray jsonArray;
                    // Only status 1 carries rows, in the info string. Other statuses carry msg.
                    if (jsonObject.getString("status").equals("1")) {

                        jsonArray = new JSONArray(jsonObject.getString("info"));

                        if (jsonArray.length() > 0) {

                            errorContainer.setVisibility(View.GONE);

                            for (int i = 0; i < jsonArray.length(); i++) {

                                HashMap<String, String> item = new HashMap<String, String>();
                                // A missing key throws here mid-loop, and the catch then removes
                                // the rows added so far from this reply.
                                item.put("id", jsonArray.getJSONObject(i).getString("course_id"));
                                item.put("course_title", jsonArray.getJSONObject(i).getString("course_title"));
                                item.put("cover_img", jsonArray.getJSONObject(i).getString("cover_img"));
                                item.put("owner", jsonArray.getJSONObject(i).getString("owner"));
                                item.put("broadcast_num", jsonArray.getJSONObject(i).getString("preset_play"));
                                item.put("collection_num", jsonArray.getJSONObject(i).getString("preset_collection"));
                                item.put("stage_num", jsonArray.getJSONObject(i).getString("stage_num"));
                                item.put("course_type", jsonArray.getJSONObject(i).getString("course_type"));
                                item.put("is_recommend", jsonArray.getJSONObject(i).getString("is_recommend"));


                                zuixinist.add(item);


                            }


                            // More pages are assumed only after a full reply. For example, 10 rows
                            // keeps load-more on, while 4 rows stops it.
                            loadMoreListViewContainer.loadMoreFinish(zuixinist.isEmpty(), !zuixinist.isEmpty() && jsonArray.length() >= 10);

                            if (adapter == null) {
                                adapter = new Remen_kechengAdapter(QualityRecommendationActivity.this, zuixinist);
                                list_shopping_cart.setAdapter(adapter);
                            } else {
                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            // With no rows, a first page shows the empty-data layout, while a
                            // later page just closes load-more.
                            if (requestPage == 0) {
                                errorContainer.setVisibility(View.VISIBLE);
                                showErrorLayout(errorContainer, null, -102, "暂无数据");
                                loadMoreListViewContainer.loadMoreFinish(false, false);

                            } else {
                                errorContainer.setVisibility(View.GONE);
                                loadMoreListViewContainer.loadMoreFinish(zuixinist.isEmpty(), false);

                            }

                        }


                    } else {
                        // A first-page error shows msg, coded -101 for status 500 and -102
                        // otherwise.
                        if (requestPage == 0) {
                            errorContainer.setVisibility(View.VISIBLE);

                            if (jsonObject.getString("status").equals("500")) {
                                showErrorLayout(errorContainer, null, -101, jsonObject.getString("msg"));
                            } else {
                                showErrorLayout(errorContainer, null, -102, jsonObject.getString("msg"));

                            }

                        } else {
                            errorContainer.setVisibility(View.GONE);
                            // Steps page back only if it still holds the value sent. For example,
                            // a failed page 3 returns it to 2, but a refresh that reset it to 0 is
                            // left alone.
                            if (page == requestPage) {
                                page--;
                            }
                            // Leaves has-more true so scrolling can try the same page again.
                            loadMoreListViewContainer.loadMoreFinish(zuixinist.isEmpty(), true);
                            if (jsonObject.getString("status").equals("500")) {
                                showErrorLayout(errorContainer, null, -101, jsonObject.getString("msg"));
                            } else {
                                showErrorLayout(errorContainer, null, -102, jsonObject.getString("msg"));

                            }
                        }

                    }


                    // Ends the refresh indicator for each parsed reply.
                    mPtrFrameLayout.refreshComplete();


                } catch (JSONException e) {
                    // Parse failures are logged, and rows added from this reply are dropped again.
                    e.printStackTrace();
                    // For example, with 20 rows shown, if the third item of this reply lacks a
                    // key, two rows were added, and subList(20, 22) removes them, restoring 20.
                    zuixinist.subList(start, zuixinist.size()).clear();
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    // A first-page request never changes page here.
                    if (requestPage != 0 && page == requestPage) {
                        page--;
                    }
                    mPtrFrameLayout.refreshComplete();
                    // Unlike the success path, this also runs for page 0, reporting has-more so
                    // scrolling can trigger another try.
                    loadMoreListViewContainer.loadMoreFinish(zuixinist.isEmpty(), true);
                }


            }
        });


    }
}
