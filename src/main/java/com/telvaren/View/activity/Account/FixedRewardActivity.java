/*
 * Shows a paged, pull-to-refresh list of Rebate records under a header row that holds a total and
 * two tab buttons, each tab sending a different status to the server. onCreate binds the views and
 * calls initView, which adds the header, sets up the adapter and the refresh and load-more
 * handlers, and schedules an automatic first refresh. Every fetch goes through getData, which
 * posts uid, loginId, page and status. On reply it replaces or appends to the shared list, then
 * rebuilds or notifies the adapter. The page and status fields are shared state: refresh and tab
 * clicks reset page to 1, and load-more increments it.
 */
package com.telvaren.View.activity.Account;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.telvaren.Controller.HasMap;
import com.telvaren.Controller.MyApplication;
import com.telvaren.Model.Utils.SharedPreferencesUtil;
import com.telvaren.Model.Utils.Xutils;
import com.telvaren.Model.adapter.RebateAdapter;
import com.telvaren.Model.entity.Rebate;
import com.telvaren.R;
import com.telvaren.View.activity.Account.Rebate.RebateDetailsActivity;
import com.telvaren.base.BaseActivity;
import com.lixue.aibei.autolayoutlib.AutoLinearLayout;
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
import org.json.JSONObject;

public class FixedRewardActivity extends BaseActivity {
    @BindView(R.id.back)
    ImageView iv_back;
    @BindView(R.id.listview)
    public ListView DiscoverList;
    private TextView quanpin;
    private TextView jiangli;
    private RebateAdapter adapter;
    /**
     * The adapter holds this same list object, so it is only changed in place (cleared for page 1,
     * appended otherwise) and never reassigned.
     */
    public List<Rebate> list = new ArrayList<>();
    /**
     * Page index sent to the server, starting at 1.
     */
    private int page = 1;
    private String status = "1";//0 : 全品,1 : 返利
    private TextView tv_money_3;

    @BindView(R.id.errorContainer)
    RelativeLayout rl_error;
    @BindView(R.id.pullRefreshContainer)
    protected PtrClassicFrameLayout mPtrFrameLayout;
    @BindView(R.id.loadMoreListViewContainer)
    protected LoadMoreListViewContainer loadMoreListViewContainer;
    @BindView(R.id.rl_new_title)
    RelativeLayout rl;
    @BindView(R.id.tv_title_name)
    TextView tv;
    private AutoRelativeLayout danp;

    private AutoLinearLayout autor;
    private LinearLayout ll_head;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fixed_reward);
        // Must run after setContentView and before initView, because initView uses DiscoverList,
        // mPtrFrameLayout and loadMoreListViewContainer straight away.
        ButterKnife.bind(this);


        initView();

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    private void initView() {

        // 增加headerview全品、奖励区域
        View v = LayoutInflater.from(this).inflate(
                R.layout.head_fixed_reward, DiscoverList, false);

        tv_money_3 = (TextView) v.findViewById(R.id.tv_money_3);
        ll_head = (LinearLayout) v.findViewById(R.id.ll_head);
        danp = (AutoRelativeLayout) v.findViewById(R.id.danp);
        quanpin = (TextView) v.findViewById(R.id.quanpin);
        jiangli = (TextView) v.findViewById(R.id.jiangli);
        autor = (AutoLinearLayout) v.findViewById(R.id.autor);
        // The header becomes list position 0, which is why the item click handler skips position
        // 0.
        DiscoverList.addHeaderView(v);
        ll_head.setVisibility(View.VISIBLE);
        // Starts bound to the still-empty list; rows appear once the first getData reply fills it.
        adapter = new RebateAdapter(this, list, status);
        DiscoverList.setAdapter(adapter);
        mPtrFrameLayout.setLoadingMinTime(-1);
        mPtrFrameLayout.setRatioOfHeaderHeightToRefresh(-4);
        mPtrFrameLayout.setResistance(2.7f);
        // The key is built from the current time to the minute, so launches a minute or more apart
        // use different keys.
        mPtrFrameLayout.setLastUpdateTimeKey(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
        mPtrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull starts a refresh only when the list can't scroll further up, so pulling
                // mid-list scrolls the list instead.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, DiscoverList, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                page = 1;
                // Resets the load-more footer to report more data, so paging can resume after a
                // refresh even if an earlier short page had ended it.
                loadMoreListViewContainer.loadMoreFinish(list.isEmpty(), true);
                getData(page, status);
            }
        });
        mPtrFrameLayout.setEnabledNextPtrAtOnce(true);
        // The 100 ms delay lets the layout attach first; autoRefresh then triggers onRefreshBegin,
        // which loads page 1.
        mPtrFrameLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPtrFrameLayout.autoRefresh(true, 200);
            }
        }, 100);

        integralUseDefaultHeader(mPtrFrameLayout, loadMoreListViewContainer);

        loadMoreListViewContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                // The next page number is stored before the request is sent.
                page += 1;
                getData(page, status);
            }
        });

        loadMoreListViewContainer.setAutoLoadMore(true);
        loadMoreListViewContainer.setOnScrollListener(new AbsListView.OnScrollListener() {

            private SparseArray recordSp = new SparseArray<Integer>(0);
            private int mCurrentfirstVisibleItem = 0;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Row 0 is the header, so while it is the first visible row the title bar takes
                // the red background, white text and back_raw icon; the null check skips passes
                // before any child is laid out.
                if (firstVisibleItem == 0) {
                    View firstVisibleItemView = view.getChildAt(0);
                    if (firstVisibleItemView != null) {
                        tv.setTextColor(Color.WHITE);
                        rl.setBackgroundColor(Color.RED);
                        iv_back.setImageResource(R.drawable.back_raw);
                    }
                } else {
                    //不在最顶部，则需要显示新的  返回按钮 和 title颜色改变 背景色
                    tv.setTextColor(Color.BLACK);
                    rl.setBackgroundColor(Color.WHITE);
                    iv_back.setImageResource(R.drawable.back_btn_1);
                }


            }
        });


        DiscoverList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Position 0 is the header view, which has no Rebate behind it.
                if (position == 0) {
                    return;
                }
                // getItemAtPosition goes through the list's header-aware adapter, so position 1
                // yields list.get(0).
                Rebate rebate = (Rebate) parent.getItemAtPosition(position);
                Intent intent = new Intent();
                intent.setClass(FixedRewardActivity.this, RebateDetailsActivity.class);
                // The detail screen gets the current tab status plus the record, wrapped in HasMap
                // and passed as a serializable extra under the key rebate.
                intent.putExtra("status", status);
                HasMap hasMap = new HasMap();
                hasMap.setRebate(rebate);
                Bundle bundle = new Bundle();
                bundle.putSerializable("rebate", hasMap);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        //全品
        quanpin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                quanpin.setBackgroundDrawable(getResources().getDrawable(R.drawable.textview6_bg));
                jiangli.setBackgroundDrawable(getResources().getDrawable(R.drawable.texteview5_bg));
                quanpin.setTextColor(getResources().getColor(R.color.white));
                jiangli.setTextColor(getResources().getColor(R.color.word3));
                page = 1;
                // With the adapter null, the next successful reply builds a fresh RebateAdapter
                // with the new status; setting the status field first lets getData drop late
                // replies for the other tab.
                adapter = null;
                status = "0";
                getData(1, "0");
            }
        });

        //奖励
        jiangli.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                jiangli.setTextColor(getResources().getColor(R.color.white));
                quanpin.setTextColor(getResources().getColor(R.color.word3));

                jiangli.setBackgroundDrawable(getResources().getDrawable(R.drawable.textview6_bg));
                quanpin.setBackgroundDrawable(getResources().getDrawable(R.drawable.texteview5_bg));
                status = "1";
                page = 1;
                // Same reset as the quanpin tab, with status "1".
                adapter = null;
                getData(1, "1");
            }
        });
    }


    /**
     * The status parameter shadows the field: it keeps the tab value from the moment of the call,
     * and the reply compares it with the field to detect a tab switch.
     */
    private void getData(final int pageNum, final String status) {
        SharedPreferencesUtil spf = new SharedPreferencesUtil(FixedRewardActivity.this, "config");
        String url = MyApplication.PORT + "/appinlet/user/account/managerebatelogVd4";
        HashMap<String, Object> map = new HashMap<>();
        map.put("uid", spf.getString("uid"));
        map.put("loginId", spf.getString("loginId"));
        map.put("page", pageNum);
        map.put("status", status);

        Xutils.getInstance().post(FixedRewardActivity.this, url, map, true, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                // A reply for a tab that is no longer selected is dropped.
                if (!status.equals(FixedRewardActivity.this.status)) {
                    mPtrFrameLayout.refreshComplete();
                    return;
                }

                try {
                    JSONObject jo = new JSONObject(result);
                    int resultStatus = jo.optInt("status");
                    if (resultStatus == 1) {

                        // Page 1 replaces the list; later pages append to it.
                        if (pageNum == 1) {
                            list.clear();
                        }
                        // The total_icons value from each successful reply is shown in the header.
                        tv_money_3.setText(jo.optString("total_icons"));
                        mPtrFrameLayout.refreshComplete();
                        rl_error.setVisibility(View.GONE);

                        //返利数据
                        JSONArray info = jo.optJSONArray("info");
                        if (info != null && info.length() > 0) {
                            List<Rebate> list_info = new ArrayList<Rebate>();
                            for (int i = 0; i < info.length(); i++) {
                                Gson gson = new Gson();
                                Rebate r = gson.fromJson(info.getJSONObject(i).toString(), Rebate.class);
                                list_info.add(r);
                            }
                            list.addAll(list_info);

                            // More pages are assumed only if the list is non-empty and this reply
                            // had at least 10 records; for example, 10 records keep load-more
                            // active, while 7 records end paging.
                            loadMoreListViewContainer.loadMoreFinish(list.isEmpty(), !(list.isEmpty() || list_info.size() < 10));
                            // A null adapter, left by a tab click, is rebuilt with this request's
                            // status; otherwise the existing adapter is told about the in-place
                            // change.
                            if (adapter == null) {
                                adapter = new RebateAdapter(FixedRewardActivity.this, list, status);
                                DiscoverList.setAdapter(adapter);
                            } else {
                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            // An empty first page still clears the list and rebinds, so rows from
                            // the previous tab disappear; an empty later page only ends paging.
                            if (pageNum == 1) {
                                list.clear();
                                // the adapter is dropped when switching tabs
                                if (adapter == null) {
                                    adapter = new RebateAdapter(FixedRewardActivity.this, list, status);
                                    DiscoverList.setAdapter(adapter);
                                } else {
                                    adapter.notifyDataSetChanged();
                                }
                                loadMoreListViewContainer.loadMoreFinish(false, false);
                            } else {
                                loadMoreListViewContainer.loadMoreFinish(list.isEmpty(), false);
                            }
                        }

                    } else {
                        // A status other than 1 shows the error layout with the server's msg and
                        // stops paging; getString throws when msg is absent, which lands in the
                        // catch below.
                        mPtrFrameLayout.refreshComplete();
                        rl_error.setVisibility(View.VISIBLE);
                        loadMoreListViewContainer.loadMoreFinish(false, false);
                        showErrorLayout(rl_error, null, -100, jo.getString("msg"));
                    }
                } catch (Exception e) {
                    // Parse failures end the refresh and show the error view. The list and footer
                    // keep their prior state.
                    e.printStackTrace();
                    mPtrFrameLayout.refreshComplete();
                    rl_error.setVisibility(View.VISIBLE);
                }
            }
        });
    }
}
