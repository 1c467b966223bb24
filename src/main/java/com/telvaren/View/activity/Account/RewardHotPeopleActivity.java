/*
 * Shows a paged list of reward account records under a header that holds the total and two
 * actions, transfer into the recharge account and withdraw. onCreate binds the views and reads the
 * bank card count from the intent. It then sets up the list, pull-to-refresh and load-more, and
 * starts two independent requests. getWithdrawDetail fills the shared list and the header total;
 * getData stores the available amount in maxMoney, which both header actions read. The page field
 * is reset by refresh and advanced by load-more, and each response either replaces the list (page
 * 1) or appends to it. A posted CloseEvent finishes the screen.
 */
package com.telvaren.View.activity.Account;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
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
import com.telvaren.Model.Utils.UserUtils;
import com.telvaren.Model.Utils.Xutils;
import com.telvaren.Model.adapter.RechargeAaapter.RechargeDetailAdapter;
import com.telvaren.Model.adapter.RewardHotPeoAdapter;
import com.telvaren.Model.entity.AccountDetails;
import com.telvaren.R;
import com.telvaren.View.activity.Account.Withdraw.WithdrawActivity;
import com.telvaren.View.activity.Register.RegisterFiveActivity;
import com.telvaren.View.view.RegExp;
import com.telvaren.base.BaseActivity;
import com.telvaren.event.CloseEvent;

import de.greenrobot.event.EventBus;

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

public class RewardHotPeopleActivity extends BaseActivity {

    /**
     * Bank card count taken from the launching intent; the withdraw action only checks whether it
     * is above zero.
     */
    private int BankSize;
    @BindView(R.id.rl_new_title)
    RelativeLayout rl;
    @BindView(R.id.tv_title_name)
    TextView tv;
    @BindView(R.id.back)
    ImageView iv_back;
    @BindView(R.id.listview)
    public ListView DiscoverList;
    @BindView(R.id.pullRefreshContainer)
    protected PtrClassicFrameLayout mPtrFrameLayout;
    @BindView(R.id.loadMoreListViewContainer)
    protected LoadMoreListViewContainer loadMoreListViewContainer;
    @BindView(R.id.errorContainer)
    RelativeLayout rl_error;
    private RechargeDetailAdapter adapter;
    private RewardHotPeoAdapter adapter1;
    /**
     * Single list instance shared with the adapter, so it is mutated in place and shown after
     * notifyDataSetChanged; cleared on successful page-1 responses, appended to on later pages.
     */
    private List<AccountDetails> list = new ArrayList<>();
    /**
     * Current record page, reset to 1 by pull-to-refresh and incremented by load-more before each
     * request.
     */
    private int page = 1;
    /**
     * Amount available for transfer or withdrawal as returned by getData; null until that response
     * arrives with status 1, and both header actions ignore taps while it is null or empty.
     */
    String maxMoney;
    private LinearLayout ll_head;//头部
    private TextView tv_money;
    /**
     * Total shown in the header, refreshed only from page-1 responses.
     */
    private String money;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration is what lets onEvent(CloseEvent) receive events and close this screen.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_reward_hotpeople);
        ButterKnife.bind(this);
        // The "banksize" extra must be a decimal integer string; if it is absent, getStringExtra
        // returns null and parseInt throws, so the screen cannot start.
        BankSize = Integer.parseInt(getIntent().getStringExtra("banksize"));
        initView();
        // Requested after initView so the adapter, header and error container exist when the
        // response is handled.
        getWithdrawDetail(1);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Runs in parallel with the first page request; the two responses may arrive in either
        // order.
        getData();
    }

    /**
     * @Describe 界面设置
     */
    private void initView() {
        // Inflated with the list as parent but not attached, so its layout params resolve; it is
        // attached by addHeaderView below and then occupies list position 0.
        View headview_sub = LayoutInflater.from(RewardHotPeopleActivity.this).inflate(R.layout.head_reward_hotpeople, DiscoverList, false);
        tv_money = (TextView) headview_sub.findViewById(R.id.tv_money_1);
        ll_head = (LinearLayout) headview_sub.findViewById(R.id.ll_head);
        RelativeLayout rl_withdraw = (RelativeLayout) headview_sub.findViewById(R.id.rl_withdraw);
        RelativeLayout rl_recharge = (RelativeLayout) headview_sub.findViewById(R.id.rl_recharge);
        //转入充值
        rl_recharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap before getData has stored an amount does nothing.
                if (maxMoney == null || maxMoney.isEmpty()) {
                    return;
                }
                // Double.valueOf throws on non-numeric text; a negative value matches neither
                // branch and does nothing. Example: "0.00" gives 0 and shows the dialog, "12.5"
                // opens the transfer screen.
                if (Double.valueOf(maxMoney) == 0) {
                    RegExp.ShowDialog(RewardHotPeopleActivity.this, "当前可转入充值账户的奖金聚米币数量为0");
                } else if (Double.valueOf(maxMoney) > 0) {
                    Intent intentfd = new Intent(RewardHotPeopleActivity.this, TransferAccountActivity.class);
                    startActivity(intentfd);
                }


            }
        });
        //自由账号提现
        rl_withdraw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in a fixed order: grade_id must be 3, then the real-name status
                // ("-1", "2" or "0" each stop here), then the bank card count, then the available
                // amount. Integer.valueOf throws if the stored grade is not numeric.
                if (Integer.valueOf(UserUtils.GetUser(RewardHotPeopleActivity.this, "grade_id")) == 3)
                {
                    if (UserUtils.GetUser(RewardHotPeopleActivity.this, "idcardAuthentication").equals("-1")) {
                        // This message text must stay identical to a case label in showTwoDialog,
                        // because the confirm button picks its target screen by comparing the
                        // text.
                        showTwoDialog("请先进行实名认证");
                    } else if (UserUtils.GetUser(RewardHotPeopleActivity.this, "idcardAuthentication").equals("2")) {
                        showTwoDialog("您的实名认证未通过，请重新实名认证");

                    } else if (UserUtils.GetUser(RewardHotPeopleActivity.this, "idcardAuthentication").equals("0")) {
                        RegExp.ShowDialog(RewardHotPeopleActivity.this, "您提交的实名认证正在审核中");

                    } else if (BankSize > 0) {

                        // Any other authentication value, with at least one bank card, reaches
                        // this amount check.
                        if (maxMoney == null || maxMoney.isEmpty()) {
                            return;
                        }
                        if (Double.valueOf(maxMoney) == 0) {
                            RegExp.ShowDialog(RewardHotPeopleActivity.this, "当前可提现的奖金聚米币数量为0");
                        } else if (Double.valueOf(maxMoney) > 0) {
                            Intent intentfd = new Intent();
                            intentfd.setClass(RewardHotPeopleActivity.this, WithdrawActivity.class);

                            // The amount is passed as the raw string from getData, not as a
                            // number.
                            intentfd.putExtra("withdraw", maxMoney);

                            startActivity(intentfd);
                        }
                    } else {
                        RegExp.ShowDialog(RewardHotPeopleActivity.this, "此账户尚未添加银行卡,请返回总账户页面--我的银行卡,添加本人银行卡");
                    }
                } else {
                    RegExp.ShowDialog(RewardHotPeopleActivity.this, "当前等级不能使用该功能!");
                }
            }
        });
        // On older Android versions a header could only be added before setAdapter, which is why
        // this call comes first.
        DiscoverList.addHeaderView(headview_sub);
        // The adapter holds the same list object that getWithdrawDetail fills.
        adapter = new RechargeDetailAdapter(RewardHotPeopleActivity.this, list);
        DiscoverList.setAdapter(adapter);
        mPtrFrameLayout.setLoadingMinTime(-1);
        mPtrFrameLayout.setRatioOfHeaderHeightToRefresh(-4.0f);
        mPtrFrameLayout.setResistance(2.7f);

        mPtrFrameLayout.setLastUpdateTimeKey(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
        mPtrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A refresh may start only when the list is scrolled to the top and cannot scroll
                // further up.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, DiscoverList, header);

            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Setting page to 1 makes the response clear the list and reload the header total.
                page = 1;
                // Re-enables load-more in case an earlier short or empty page had marked the end.
                loadMoreListViewContainer.loadMoreFinish(list.isEmpty(), true);
                getWithdrawDetail(page);

            }


        });
        mPtrFrameLayout.setEnabledNextPtrAtOnce(true);
        integralUseDefaultHeader(mPtrFrameLayout, loadMoreListViewContainer);
        loadMoreListViewContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                // The field advances before the request, and the callback receives this value as
                // its own page argument.
                page++;
                getWithdrawDetail(page);
            }
        });
        // Load-more fires by itself when the list reaches its end, with no tap needed.
        loadMoreListViewContainer.setAutoLoadMore(true);
        //listview滑动事件，切换标题栏颜色
        loadMoreListViewContainer.setOnScrollListener(new AbsListView.OnScrollListener() {
            private SparseArray recordSp = new SparseArray(0);
            private int mCurrentfirstVisibleItem = 0;

            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // Header visible at the top gives white text on red with the light back icon; any
                // scroll past it switches to black on white.
                if (firstVisibleItem == 0) {
                    View firstView = view.getChildAt(0);
                    // While the list is being laid out it may have no children yet; in that case
                    // the title bar colours are left unchanged.
                    if (null != firstView) {//firstView可能为空
                        tv.setTextColor(Color.WHITE);
                        rl.setBackgroundColor(Color.RED);
                        iv_back.setImageResource(R.drawable.back_raw);

                    }

                } else {
                    tv.setTextColor(Color.BLACK);
                    rl.setBackgroundColor(Color.WHITE);
                    iv_back.setImageResource(R.drawable.back_btn_1);

                }
            }
        });
        DiscoverList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the header, which has no record behind it.
                if (position == 0) {
                    return;
                }
                if (Xutils.getInstance().isNotFastClick()) {
                    // The parent adapter wraps the header, so getItemAtPosition(position) already
                    // returns the list element at position - 1.
                    AccountDetails details = (AccountDetails) parent.getItemAtPosition(position);
                    Intent intent = new Intent();
                    intent.setClass(RewardHotPeopleActivity.this, DetailsItemActivity.class);
                    HasMap hase = new HasMap();
                    hase.setDetails(details);
                    Bundle bundle = new Bundle();
                    // The record is wrapped in HasMap and passed to DetailsItemActivity under the
                    // key "details".
                    bundle.putSerializable("details", hase);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });


    }

    /**
     * @Describe 获取提现详情
     */
    private void getWithdrawDetail(final int page) {
        // Credentials are reread from the "config" preferences on every call, so a new login is
        // picked up.
        SharedPreferencesUtil sp = new SharedPreferencesUtil(this, "config");
        String url = MyApplication.PORT + "/appinlet/user/account/rebatelog";

        HashMap<String, Object> map = new HashMap<>();
        map.put("uid", sp.getString("uid"));
        map.put("loginId", sp.getString("loginId"));
        // The page argument is final, so the callback acts on the page that was requested even if
        // the field has changed since.
        map.put("page", page);
        Xutils.getInstance().post(RewardHotPeopleActivity.this, url, map, true, new Xutils.XCallBack() {
            @Override
            public void onResponse(String json) {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    int status = jsonObject.optInt("status");
                    if (status == 1) {
                        // Only page 1 clears the list, so a refresh replaces the records instead
                        // of duplicating them.
                        if (page == 1) {
                            list.clear();
                            money = jsonObject.optString("total_icons");
                            tv_money.setText(money + "");
                        }
                        // Ends any pull-to-refresh indicator on each successful status.
                        mPtrFrameLayout.refreshComplete();
                        rl_error.setVisibility(View.GONE);
                        JSONArray array = jsonObject.optJSONArray("info");
                        if (array != null && array.length() > 0) {
                            List<AccountDetails> LIST = new ArrayList<AccountDetails>();
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject json1 = array.getJSONObject(i);
                                Gson gson = new Gson();
                                // Each array entry is converted with Gson into one AccountDetails,
                                // its fields taken from the JSON keys.
                                AccountDetails account = gson.fromJson(json1.toString(), AccountDetails.class);
                                LIST.add(account);
                            }
                            list.addAll(LIST);
                            //本页不足10条视为没有更多
                            loadMoreListViewContainer.loadMoreFinish(list.isEmpty(), !(list.isEmpty() || LIST.size() < 10));
                            adapter.notifyDataSetChanged();
                            ll_head.setVisibility(View.VISIBLE);
                        } else {
                            // An empty first page shows the error container with a no-records
                            // message and turns load-more off.
                            if (page == 1) {
                                list.clear();
                                adapter.notifyDataSetChanged();
                                rl_error.setVisibility(View.VISIBLE);
                                loadMoreListViewContainer.loadMoreFinish(false, false);
                                //-100是自定义code
                                showErrorLayout(rl_error, null, -100, "您还没有相关记录");
                            } else {
                                // An empty later page keeps the records already shown and only
                                // marks that there is nothing more.
                                ll_head.setVisibility(View.VISIBLE);
                                loadMoreListViewContainer.loadMoreFinish(list.isEmpty(), false);
                            }

                        }
                    } else {
                        // A status other than 1 shows the server's "msg" text; if that key is
                        // missing, getString throws and the catch block runs instead.
                        mPtrFrameLayout.refreshComplete();
                        rl_error.setVisibility(View.VISIBLE);
                        loadMoreListViewContainer.loadMoreFinish(false, false);
                        //-100是自定义code
                        showErrorLayout(rl_error, null, -100, jsonObject.getString("msg"));
                    }
                } catch (Exception e) {
                    // A failed parse ends the refresh and leaves load-more enabled, so the user
                    // can scroll again to retry.
                    e.printStackTrace();
                    mPtrFrameLayout.refreshComplete();
                    loadMoreListViewContainer.loadMoreFinish(list.isEmpty(), true);
                }
            }
        });
    }

    @Override
    public void showTwoDialog(final String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_twobtn, null);
        builder.setView(view);
        builder.setCancelable(false);
        final Button btnRight = (Button) view.findViewById(R.id.RightButton);
        final Button btnLeft = (Button) view.findViewById(R.id.LeftButton);
        TextView message = (TextView) view.findViewById(R.id.Title);
        TextView content = (TextView) view.findViewById(R.id.Msg);
        message.setText("提示");
        content.setText(msg);
        btnRight.setText("确定");
        btnLeft.setText("取消 ");

        // show() returns the dialog, which both button listeners capture so they can dismiss it.
        final AlertDialog dia = builder.show();
        btnLeft.setOnClickListener(new View.OnClickListener() {  //取消
            @Override
            public void onClick(View v) {
                dia.dismiss();
            }
        });
        btnRight.setOnClickListener(new View.OnClickListener() { //确定
            @Override
            public void onClick(View v) {
                dia.dismiss();
                switch (msg) {
                    case "请先进行实名认证": {
                        Intent intent = new Intent(RewardHotPeopleActivity.this, RegisterFiveActivity.class);
                        startActivity(intent);
                        break;
                    }
                    case "您的实名认证未通过，请重新实名认证": {
                        Intent intent = new Intent(RewardHotPeopleActivity.this, RegisterFiveActivity.class);
                        startActivity(intent);
                        break;
                    }
                    case "请先绑定银行卡": {
                        Intent intent = new Intent(RewardHotPeopleActivity.this, MyBankActivity.class);
                        startActivity(intent);
                        break;
                    }
                }
            }
        });
    }

    /**
     * Found by EventBus through the onEvent name and the CloseEvent parameter type; it closes this
     * screen when such an event is posted.
     */
    public void onEvent(CloseEvent event) {
        finish();
    }

    /**
     * Fetches the amount available for transfer and withdrawal. maxMoney changes only on status 1;
     * any other status or a parse failure keeps the previous value.
     */
    private void getData() {
        SharedPreferencesUtil sp = new SharedPreferencesUtil(this, "config");
        String url = MyApplication.PORT + "/appinlet/UserRebate/getCanRebate";

        HashMap<String, Object> map = new HashMap<>();
        map.put("uid", sp.getString("uid"));
        map.put("loginId", sp.getString("loginId"));
        Xutils.getInstance().post(this, url, map, false, new Xutils.XCallBack() {
            @Override
            public void onResponse(String json) {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    int status = jsonObject.optInt("status");
                    if (status == 1) {
                        maxMoney = jsonObject.optString("available");

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
