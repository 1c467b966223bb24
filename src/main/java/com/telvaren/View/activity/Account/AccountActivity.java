/*
 * Shows the user's total, recharge and rebate balances and sends taps to the recharge, reward,
 * bank card, history, postage and choose-recharge screens. GetBankList fetches the balances and
 * the bank card list on every onResume and on each pull-down. Its response fills the three
 * TextViews and sets the withdraw and BankSize fields, which the click handlers read later. Most
 * entries open only when the stored grade_id parses to 3, and the withdraw history also needs
 * BankSize above 0. Until the first response arrives, withdraw is null and BankSize is 0, so the
 * withdraw history still shows the bind-card dialog.
 */
package com.telvaren.View.activity.Account;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telvaren.Controller.MyApplication;
import com.telvaren.Model.Utils.SharedPreferencesUtil;
import com.telvaren.Model.Utils.UserUtils;
import com.telvaren.Model.Utils.Xutils;
import com.telvaren.R;
import com.telvaren.View.activity.Account.Postage.ReceivePostageHistory.ReceivePostageHistoryActivity;
import com.telvaren.View.activity.Account.Postage.ScanInputPostageActivity;
import com.telvaren.View.activity.Account.Recharge.ChooseRechargeType;
import com.telvaren.View.activity.Account.Recharge.RechargeHistory.RechargeHistory;
import com.telvaren.View.view.RegExp;
import com.telvaren.base.BaseActivity;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AccountActivity extends BaseActivity {

    @BindView(R.id.back)
    ImageView iv_back;

    @BindView(R.id.ll_recharge_hotpeople)
    LinearLayout ll_recharge;

    @BindView(R.id.ll_rewardHotpeople)
    LinearLayout ll_reward;

    @BindView(R.id.tv_acount_money)
    TextView tv_all;
    @BindView(R.id.tv_recharge_money)
    TextView tv_recharge_money;
    @BindView(R.id.tv_reward_money)
    TextView tv_reward_money;

    /**
     * Copied from rebate_account in the last parsed response and passed to the reward screen; null
     * until a response has been parsed.
     */
    private String withdraw;//可提现金额
    /**
     * Number of entries in bank_lists from the last parsed response. It stays 0 before that, and
     * keeps its old value if a later response fails to parse before reaching it.
     */
    private int BankSize;

    /**
     * Its pull-down refresh calls GetBankList, the same fetch that onResume runs.
     */
    @BindView(R.id.pullRefreshContainer)
    protected PtrClassicFrameLayout mPtrFrameLayout;

    /**
     * The view tested in checkCanDoRefresh, so a pull starts a refresh only when this view cannot
     * scroll further up.
     */
    @BindView(R.id.ll_refresh)
    LinearLayout ll_refresh;

    /**
     * Reassigned on every GetBankList call rather than once in onCreate.
     */
    private SharedPreferencesUtil shared;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_all);
        // Binding must come before initView and the listeners below, because both dereference the
        // bound fields.
        ButterKnife.bind(this);
        initView();


        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ll_recharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AccountActivity.this, RechargeHotPeopleActivity.class);
                // Sends the recharge balance text as currently displayed, so before any response
                // it is whatever the layout shows.
                intent.putExtra("money", tv_recharge_money.getText().toString());
                startActivity(intent);

            }
        });
        ll_reward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a stored grade_id equal to 3 opens the reward screen; any other value shows
                // the level dialog. Integer.valueOf parses the stored string, so a non-numeric
                // value throws NumberFormatException.
                if (Integer.valueOf(UserUtils.GetUser(AccountActivity.this, "grade_id")) != 3) {
                    RegExp.ShowDialog(AccountActivity.this, "当前等级不能使用该功能!");
                } else {

                    Intent intent = new Intent(AccountActivity.this, RewardHotPeopleActivity.class);
                    intent.putExtra("withdraw", withdraw);
                    // BankSize is sent as a string by concatenation, e.g. 2 becomes "2".
                    intent.putExtra("banksize", BankSize + "");
                    intent.putExtra("money", tv_reward_money.getText().toString());
                    startActivity(intent);
                }

            }
        });
    }

    /**
     * Receives clicks for the six ids through the binding class. rl_3 and tv_btn open their
     * screens at any grade; the other four check grade_id first.
     */
    @OnClick({R.id.rl_1, R.id.rl_2, R.id.rl_3, R.id.rl_4, R.id.rl_5, R.id.tv_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_1://凭证录入
                if (Integer.valueOf(UserUtils.GetUser(this, "grade_id")) != 3) {
                    RegExp.ShowDialog(this, "当前等级不能使用该功能!");
                } else {

                    Intent Scan1 = new Intent();
                    Scan1.setClass(this, ScanInputPostageActivity.class);

                    startActivity(Scan1);

                }
                break;
            case R.id.rl_2://我的银行卡
                if (Integer.valueOf(UserUtils.GetUser(this, "grade_id")) != 3) {
                    RegExp.ShowDialog(this, "当前等级不能使用该功能!");
                } else {

                    Intent MyBank = new Intent();
                    MyBank.setClass(this, MyBankActivity.class);

                    startActivity(MyBank);

                }
                break;
            case R.id.rl_3://充值记录
                Intent Recharge = new Intent();
                Recharge.setClass(this, RechargeHistory.class);
                // The "Type" extra tells the history screen which log to show.
                Recharge.putExtra("Type", "Recharge");
                startActivity(Recharge);

                break;
            case R.id.rl_4://提现记录
                if (Integer.valueOf(UserUtils.GetUser(this, "grade_id")) != 3) {
                    RegExp.ShowDialog(this, "当前等级不能使用该功能!");
                } else {
                    // Withdraw history needs grade 3 and at least one bank card from the last
                    // fetch; otherwise a bind-card dialog is shown.
                    if (BankSize > 0) {
                        Intent Withdraw = new Intent();
                        Withdraw.setClass(this, HistoryActivity.class);
                        Withdraw.putExtra("Type", "Withdraw");
                        startActivity(Withdraw);
                    } else {
                        RegExp.ShowDialog(this, "请先绑定银行卡");
                    }

                }

                break;
            case R.id.rl_5://邮费领取记录

                if (Integer.valueOf(UserUtils.GetUser(this, "grade_id")) != 3) {
                    RegExp.ShowDialog(this, "当前等级不能使用该功能!");
                } else {

                    Intent ReceivePostageHistory = new Intent();
                    ReceivePostageHistory.setClass(this, ReceivePostageHistoryActivity.class);
                    startActivity(ReceivePostageHistory);

                }
                break;
            case R.id.tv_btn://去充值
                Intent Choose = new Intent();
                Choose.setClass(this, ChooseRechargeType.class);
                startActivity(Choose);
                break;
        }
    }

    private void initView() {
        mPtrFrameLayout.setLoadingMinTime(-1);
        mPtrFrameLayout.setRatioOfHeaderHeightToRefresh(-4.0f);
        mPtrFrameLayout.setResistance(2.7f);

        // The key is formatted once, when the view is set up, as "yyyy-MM-dd HH:mm".
        mPtrFrameLayout.setLastUpdateTimeKey(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));

        mPtrFrameLayout.setPtrHandler(new PtrHandler() {

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, ll_refresh, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A pull-down runs the same request as onResume; the response callback ends the
                // refresh animation.
                GetBankList();
            }

        });

        mPtrFrameLayout.setEnabledNextPtrAtOnce(true);
        integralUseDefaultHeader(mPtrFrameLayout, null);
    }

    /**
     * Posts the uid and loginId saved in the "config" preferences to the account index endpoint.
     * "info" and "account" are read as strings and parsed again, so they can be nested objects or
     * JSON-encoded strings.
     */
    private void GetBankList() {
        shared = new SharedPreferencesUtil(this, "config");
        String path = MyApplication.PORT + "/appinlet/user/account/index";
        HashMap<String, Object> header = new HashMap<>();
        header.put("uid", shared.getString("uid"));
        header.put("loginId", shared.getString("loginId"));
        Xutils.getInstance().post(this, path, header, false, new Xutils.XCallBack() {
            @Override
            public void onResponse(String msg) {
                // Refresh is completed before parsing so the pull header is released even when the
                // body is not valid JSON.
                mPtrFrameLayout.refreshComplete();
                try {
                    JSONObject json = new JSONObject(msg);
                    String info = json.getString("info");
                    JSONObject jsonObject1 = new JSONObject(info);
                    String account = jsonObject1.getString("account");
                    JSONObject jsonObject = new JSONObject(account);
                    tv_all.setText(jsonObject.getString("total_account"));
                    tv_recharge_money.setText(jsonObject.getString("recharge_account"));
                    tv_reward_money.setText(jsonObject.getString("rebate_account"));
                    // The withdrawable amount is the same rebate_account value shown in
                    // tv_reward_money.
                    withdraw = jsonObject.getString("rebate_account");

                    // Any missing key above throws before this point, so BankSize then keeps its
                    // previous value.
                    JSONArray BankList = new JSONArray(jsonObject1.getString("bank_lists"));
                    BankSize = BankList.length();


                } catch (JSONException e) {
                    // On a parse failure the error is only logged; the balances keep their
                    // previous text.
                    mPtrFrameLayout.refreshComplete();
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after onCreate and again each time the user comes back, so balances changed on
        // other screens are shown.
        GetBankList();
    }
}
