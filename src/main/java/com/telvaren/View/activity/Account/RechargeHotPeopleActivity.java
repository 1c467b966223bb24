/*
 * Shows the user's recharge records as a paged list below a header that displays the "money" extra
 * and a button opening ChooseRechargeType. Pulling to refresh resets page to 1, and scrolling to
 * the end increments it; both call getRechargeDetail. The response handler appends parsed
 * AccountDetails to list, which backs the adapter, clearing it first for page 1. A scroll listener
 * recolors the title bar, and tapping a record opens DetailsItemActivity.
 */
package com.telvaren.View.activity.Account;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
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
import com.telvaren.Model.adapter.RechargeAaapter.RechargeDetailAdapter;
import com.telvaren.Model.adapter.RewardHotPeoAdapter;
import com.telvaren.Model.entity.AccountDetails;
import com.telvaren.R;
import com.telvaren.View.activity.Account.Recharge.ChooseRechargeType;
import com.telvaren.base.BaseActivity;
import com.lixue.aibei.autolayoutlib.AutoLinearLayout;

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

public class RechargeHotPeopleActivity extends BaseActivity {

    @BindView(R.id.back)
    ImageView iv_back;
    @BindView(R.id.tv_title_name)
    TextView tv;
    @BindView(R.id.rl_new_title)
    RelativeLayout rl;
    @BindView(R.id.errorContainer)
    RelativeLayout rl_error;

/*加载更多数据使用*/
    @BindView(R.id.pullRefreshContainer)
    protected PtrClassicFrameLayout mPtrFrameLayout;
    @BindView(R.id.loadMoreListViewContainer)
    protected LoadMoreListViewContainer loadMoreListViewContainer;
    @BindView(R.id.listview)
    public ListView DiscoverList;
    /**
     * Holds a reference to list itself, so changing list and calling notifyDataSetChanged updates
     * the rows.
     */
    private RechargeDetailAdapter adapter;
    private List<AccountDetails> list= new ArrayList<>();
    private RewardHotPeoAdapter adapter1;
    private String money;
    /**
     * Header section shown once records load and hidden on an empty first page or an error status.
     */
    private AutoLinearLayout autol;
    /**
     * Page number for the next request, counted from 1.
     */
    int page=1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge_hotpeople);
        // Must bind before initView, which uses the bound list and layouts.
        ButterKnife.bind(this);

        money = getIntent().getStringExtra("money");

        initView();
        initLisener();
    }



    @TargetApi(Build.VERSION_CODES.M)
    private void initView(){
        // The header is inflated against DiscoverList but not attached, so it gets list layout
        // params and is added at 393.
        View headerView = LayoutInflater.from(this).inflate(R.layout.head_recharge_hotpeople, DiscoverList, false);
        TextView tv_money = (TextView) headerView.findViewById(R.id.tv_money_2);
        autol = (AutoLinearLayout) headerView.findViewById(R.id.autol);
        final TextView tv_521 = (TextView) headerView.findViewById(R.id.tv_521);
        final TextView tv_end = (TextView) headerView.findViewById(R.id.tv_recharge_btn);

        tv_end.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent();
                intent.setClass(RechargeHotPeopleActivity.this, ChooseRechargeType.class);
                startActivity(intent);
            }
        });

        tv_money.setText(money);
        // The header is added before setAdapter, and it occupies position 0 in click positions.
        DiscoverList.addHeaderView(headerView);
        adapter=new RechargeDetailAdapter(this,list);
        DiscoverList.setAdapter(adapter);
        mPtrFrameLayout.setLoadingMinTime(-1);
        mPtrFrameLayout.setRatioOfHeaderHeightToRefresh(-4f);
        mPtrFrameLayout.setResistance(2.7f);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        // The key is the current time formatted to the minute, so it changes between launches.
        mPtrFrameLayout.setLastUpdateTimeKey(format.format(new Date()));
        mPtrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull starts a refresh only when the list cannot scroll further up.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, DiscoverList, header);
            }
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Resetting to page 1 makes the response clear the list. The loadMoreFinish(...,
                // true) call re-enables loading more if an earlier page had reached the end.
                page=1;
                loadMoreListViewContainer.loadMoreFinish(list.isEmpty(), true);
                getRechargeDetail(page);
            }
        });

        mPtrFrameLayout.setEnabledNextPtrAtOnce(true);

        integralUseDefaultHeader(mPtrFrameLayout,loadMoreListViewContainer);
        loadMoreListViewContainer.setLoadMoreHandler(new LoadMoreHandler() {

            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                Log.e("zj","11111111");
                page++;
                getRechargeDetail(page);
            }
        });
        loadMoreListViewContainer.setAutoLoadMore(true);
        // The first data load: after 100 ms the frame refreshes itself, which runs onRefreshBegin
        // and fetches page 1.
        mPtrFrameLayout.postDelayed(new Runnable() {

            @Override
            public void run() {
                mPtrFrameLayout.autoRefresh(true, 200);
            }
        }, 100);

        setScroll();
        DiscoverList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // Position 0 is the header, which has no record.
                if(position==0){
                    return;
                }
                // Repeated taps in quick succession are ignored, so the detail screen opens only
                // once.
                if(Xutils.getInstance().isNotFastClick()){
                    // Because the list has a header, getItemAtPosition resolves through the
                    // header-aware adapter and returns the record for that row.
                    AccountDetails as = (AccountDetails) parent.getItemAtPosition(position);
                    Intent intent = new Intent();
                    intent.setClass(RechargeHotPeopleActivity.this,DetailsItemActivity.class);
                    HasMap has= new HasMap();
                    has.setDetails(as);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("details", has);
                    intent.putExtras(bundle);
                    startActivity(intent);

                }

            }
        });
    }

    private void initLisener(){

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    /**
     * Item 0 is the header, so the title bar switches to white as soon as the header's row is no
     * longer the first visible item.
     */
    public void setScroll() {
        // 列表滚动到顶部时标题栏为红底白字，否则为白底黑字
        loadMoreListViewContainer.setOnScrollListener(new AbsListView.OnScrollListener() {
            private int mCurrentfirstVisibleItem = 0;
            private SparseArray recordSp = new SparseArray(0);

            @Override
            public void onScrollStateChanged(AbsListView arg0, int arg1) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int arg2, int arg3) {

                if (firstVisibleItem == 0) {

                    View firstVisiableChildView = view.getChildAt(0);
                    // Before any child is laid out, the colors are left unchanged.
                    if (firstVisiableChildView != null) {
                        tv.setTextColor(0xffffffff);
                        rl.setBackgroundColor(0xffff0000);
                        iv_back.setImageResource(R.drawable.back_raw);
                    }
                } else {
                    tv.setTextColor(0xff000000);
                    rl.setBackgroundColor(0xffffffff);
                    iv_back.setImageResource(R.drawable.back_btn_1);
                }
            }

        });

    }


    /**
     * The page parameter hides the field, so the callback compares against the page that was
     * requested, not whatever the field holds when the reply arrives.
     */
    private void getRechargeDetail(final int page){

        final SharedPreferencesUtil shared = new SharedPreferencesUtil(RechargeHotPeopleActivity.this, "config");
        String ServiceUrl= MyApplication.PORT+"/appinlet/user/account/rechargelog";
        HashMap<String ,Object> map=new HashMap<>();
        map.put("uid", shared.getString("uid"));//用户ID
        map.put("loginId", shared.getString("loginId"));//登陆ID
        map.put("page",page);
        Xutils.getInstance().post(this, ServiceUrl, map, true, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    int status = json.optInt("status");
                    switch(status){
                        case 1:
                            // Page 1 replaces the records; later pages append to them.
                            if(page==1){
                                list.clear();
                            }
                            autol.setVisibility(View.VISIBLE);
                            // Ends the pull-to-refresh indicator on success, whether or not the
                            // page has rows.
                            mPtrFrameLayout.refreshComplete();
                            rl_error.setVisibility(View.GONE);
                            JSONArray str_list=json.optJSONArray("info");
                            if(str_list!=null&&str_list.length()>0){
                                List<AccountDetails> list_2=new ArrayList<>();
                                for(int i=0;i<str_list.length();i++){
                                    JSONObject obj= str_list.getJSONObject(i);
                                    // Each element is converted to JSON text and mapped by Gson
                                    // into an AccountDetails.
                                    list_2.add(new Gson().fromJson(obj.toString(),AccountDetails.class));
                                }
                                list.addAll(list_2);
                                // More pages are expected only when this page had at least 10
                                // rows. For example, 7 rows stop further loading, while 10 rows
                                // allow another request.
                                loadMoreListViewContainer.loadMoreFinish(list.isEmpty(), list.isEmpty() || list_2.size()<10?false:true);
                                adapter.notifyDataSetChanged();
                            }else{
                                // An empty first page shows the empty-records message in the error
                                // layout; an empty later page only stops further loading.
                                if(page==1){
                                    list.clear();
                                    adapter.notifyDataSetChanged();
                                    autol.setVisibility(View.GONE);
                                    rl_error.setVisibility(View.VISIBLE);
                                    loadMoreListViewContainer.loadMoreFinish(false, false);
                                    showErrorLayout(rl_error, null,-100,"您还没有相关记录");
                                }else{
                                    loadMoreListViewContainer.loadMoreFinish(list.isEmpty(), false);
                                }
                            }
                            break;
                        default:
                            // Any status other than 1 shows the server's "msg" in the error
                            // layout. If "msg" is absent, getString throws and the catch below
                            // prints it before the layout is filled.
                            mPtrFrameLayout.refreshComplete();
                            autol.setVisibility(View.GONE);
                            rl_error.setVisibility(View.VISIBLE);
                            loadMoreListViewContainer.loadMoreFinish(false, false);
                            showErrorLayout(rl_error, null,-100,json.getString("msg"));
                            break;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

}
