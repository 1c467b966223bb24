/*
 * Shows a paged list of courses from the hotrecommdlist endpoint, ten per request, in a
 * pull-to-refresh frame that wraps a load-more list. onCreate binds the views and sets up two
 * handlers: refresh resets page to 0 and load-more advances it. Both handlers call zuixin, and
 * onCreate also calls it once for the first load. zuixin posts page and pagecount, and its
 * callback either rebuilds zuixinist or extends it. The adapter and the item-click handler both
 * read zuixinist, and it is changed only inside that callback. Tapping a row opens course details
 * when the user is logged in, and the search icon opens the classroom search screen.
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

//热门课程
public class PopularCoursesActivity extends BaseActivity {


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
     * Rows shown by the list, one map per course with keys id, course_title, cover_img, owner,
     * broadcast_num, collection_num, stage_num, course_type and is_recommend. The adapter is built
     * from this list, and click positions index it directly.
     */
    private List<HashMap<String, String>> zuixinist = new ArrayList<>();
    private SharedPreferencesUtil shared;
    /**
     * Created on the first reply that brings rows and reused after that. It stays null until then,
     * which is why every notify call checks it first.
     */
    private Remen_kechengAdapter adapter;

    /**
     * Zero-based page index sent as "page". A reply to a request sent while this is 0 replaces the
     * list; any other value appends to it.
     */
    private int page = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_populacourses);
        ButterKnife.bind(this);
        // Sets ToastUtil's layout and centred position before the login toast below can be shown.
        ToastUtil.setViews(R.layout.dialog_blank, R.drawable.th);
        ToastUtil.setGravity(Gravity.CENTER, 0, 0);


        TopText.setText("热门课程");


        // The list is still empty here, so this reports an empty result that may have more,
        // leaving load-more ready before the first reply.
        loadMoreListViewContainer.loadMoreFinish(zuixinist.isEmpty(), true);
        loadMoreListViewContainer.setAutoLoadMore(true);

        mPtrFrameLayout.setEnabled(true);
        mPtrFrameLayout.setLoadingMinTime(0);


        mPtrFrameLayout.setLastUpdateTimeKey(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
        mPtrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {

                // The pull is tested against the list rather than the content view, so a refresh
                // can only start when the list is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, list_shopping_cart, header);
            }


            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // With page at 0, the reply replaces the list instead of appending to it.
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

                // Advanced before the request. The reply uses the value that was sent, not the
                // field when it arrives.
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
                intent.setClass(PopularCoursesActivity.this, ClassroomSearchActivity.class);
                startActivity(intent);
            }
        });

        list_shopping_cart.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Without login only a toast appears. With login, the row's course_id, stored
                // under id, is passed to the details screen.
                if (!MyApplication.isLOGIN()) {

                    ToastUtil.show("请先登录");
                } else {
                    Intent intent = new Intent();
                    intent.setClass(PopularCoursesActivity.this, CourseDetailsActivity.class);
                    intent.putExtra("id", zuixinist.get(position).get("id"));
                    startActivity(intent);
                }

            }
        });


        // The first load runs with page 0, so its reply clears the list and fills it.
        zuixin();
    }

    public void zuixin() {
        String url = MyApplication.PORT + "/course/CourseListApi/" + "hotrecommdlist";

        HashMap<String, Object> params = new HashMap<String, Object>();
        // pagecount 10 matches the >= 10 test in the callback that decides whether more pages
        // exist.
        params.put("pagecount", "10");
        params.put("page", page);
        // Captured so the callback can tell first-page replies from later ones, even if a refresh
        // or another load-more changes page while this request is in flight.
        final int requestPage = page;

        Xutils.getInstance().post(this, url, params, true, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {

                // The list is cleared and the adapter notified before parsing, so a first-page
                // reply empties the list even if it later turns out to be an error or unparsable.
                if (requestPage == 0) {
                    zuixinist.clear();
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }


                try {
                    JSONObject jsonObject = new JSONObject(result);
                    Log.e("json", jsonObject + "");
                    JSONArray jsonArray;
                    // Status 1 means success, with the rows as a JSON array string in info. Any
                    // other status carries a msg instead.
                    if (jsonObject.getString("status").equals("1")) {

                        jsonArray = new JSONArray(jsonObject.getString("info"));

                        if (jsonArray.length() > 0) {

                            errorContainer.setVisibility(View.GONE);

                            for (int i = 0; i < jsonArray.length(); i++) {

                                HashMap<String, String> item = new HashMap<String, String>();
                                // A missing key throws JSONException and jumps to the catch,
                                // leaving in the list any rows already added from this reply.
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


                            // Has-more is true only for a full page. For example, 10 rows returned
                            // keeps auto load-more going, while 7 rows ends it.
                            loadMoreListViewContainer.loadMoreFinish(zuixinist.isEmpty(), !zuixinist.isEmpty() && jsonArray.length() >= 10);

                            if (adapter == null) {
                                adapter = new Remen_kechengAdapter(PopularCoursesActivity.this, zuixinist);
                                list_shopping_cart.setAdapter(adapter);
                            } else {
                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            // An empty first page shows the empty-data layout and stops load-more.
                            // An empty later page only stops load-more and keeps the existing
                            // rows.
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
                        // A failed first page shows msg in the error layout, with -101 for status
                        // 500 and -102 for any other status.
                        if (requestPage == 0) {
                            errorContainer.setVisibility(View.VISIBLE);

                            if (jsonObject.getString("status").equals("500")) {
                                showErrorLayout(errorContainer, null, -101, jsonObject.getString("msg"));
                            } else {
                                showErrorLayout(errorContainer, null, -102, jsonObject.getString("msg"));

                            }

                        } else {
                            errorContainer.setVisibility(View.GONE);
                            // page is rolled back only if no refresh or other load-more has
                            // changed it since this request. For example, a failed page 2 goes
                            // back to 1 so the next load-more asks for 2 again, but a refresh that
                            // set it to 0 is left alone.
                            if (page == requestPage) {
                                page--;
                            }
                            // Has-more stays true so scrolling can retry. The error layout is
                            // filled, but its container was just set to GONE.
                            loadMoreListViewContainer.loadMoreFinish(zuixinist.isEmpty(), true);
                            if (jsonObject.getString("status").equals("500")) {
                                showErrorLayout(errorContainer, null, -101, jsonObject.getString("msg"));
                            } else {
                                showErrorLayout(errorContainer, null, -102, jsonObject.getString("msg"));

                            }
                        }

                    }


                    // Ends the refresh indicator for every parsed reply, whether it came from a
                    // refresh or a load-more.
                    mPtrFrameLayout.refreshComplete();


                } catch (JSONException e) {
                    // A malformed reply is logged and ends the pending refresh or load-more, and
                    // the list keeps its current rows.
                    e.printStackTrace();
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    mPtrFrameLayout.refreshComplete();
                    // Only load-more requests roll page back and reopen load-more. A malformed
                    // first page just ends the refresh and leaves the list as the clear and parse
                    // left it.
                    if (requestPage != 0) {
                        if (page == requestPage) {
                            page--;
                        }
                        loadMoreListViewContainer.loadMoreFinish(zuixinist.isEmpty(), true);
                    }
                }


            }
        });


    }
}
