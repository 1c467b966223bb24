/*
 * Fragment for the user's own page: a header with picture, name and grade, and a set of entries
 * that each open another screen. onCreateView inflates the layout and gives every entry the same
 * click listener. showUser refreshes the header from the stored user whenever the page resumes or
 * becomes visible again, and it hides the completion entry unless the user still has to complete
 * their details. onClick sends a user who is not logged in to the login screen, and otherwise
 * chooses the target screen and its extras from the view id.
 */
package com.telvaren.View.activity.User;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvaren.Controller.MyApplication;
import com.telvaren.Model.Utils.UserUtils;
import com.telvaren.R;
import com.telvaren.View.activity.Account.AccountActivity;
import com.telvaren.View.activity.Account.AccountDetialsActivity;
import com.telvaren.View.activity.Account.FixedRewardActivity;
import com.telvaren.View.activity.Account.TeamPerformanceActivity;
import com.telvaren.View.activity.LoginActivity;
import com.telvaren.View.activity.StockRemoval.Gifts.MyGiftActivity;
import com.telvaren.View.activity.StockRemoval.Orders.OutboundOrder;
import com.telvaren.View.activity.StockRemoval.Store.StoreManagementActivtiy;
import com.telvaren.View.activity.StockRemoval.StoreDetails.StoreDeatilActivity;
import com.telvaren.View.activity.Upgrade.UpgradeActivity;
import com.telvaren.View.activity.User.OldUser.MsgCompletionActivity;

/**
 * 我的
 */
public class UserPageActivity extends Fragment implements View.OnClickListener {

    /**
     * This is a Fragment, not an Activity. It is the fourth tab of MainActivity and opens the
     * user's own screens. Every entry needs a login; without one the login screen opens instead.
     */
    private View inflate;
    private ImageView UserPageHead;         //头像
    private TextView UserPageName;          //姓名
    private TextView UserPageGrade;         //等级
    private TextView UserPageCompletion;    //信息补全

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // With a null parent, the root view's layout parameters from the XML are not applied.
        inflate = inflater.inflate(R.layout.activity_user_page, null);
        UserPageHead = (ImageView) inflate.findViewById(R.id.UserPageHead);
        UserPageName = (TextView) inflate.findViewById(R.id.UserPageName);
        UserPageGrade = (TextView) inflate.findViewById(R.id.UserPageGrade);
        UserPageCompletion = (TextView) inflate.findViewById(R.id.UserPageCompletion);
        // Each id must exist in activity_user_page, because the view found for it is used without
        // a null check.
        int[] ids = {R.id.UserPageSetting, R.id.UserPageAccount, R.id.UserPageRechargeLog, R.id.UserPageRebateLog,
                R.id.UserPageFixedReward, R.id.UserPageTeam, R.id.UserPageStatistics, R.id.UserPageAgency,
                R.id.UserPageUpgrade, R.id.UserPageEquity, R.id.UserPageSeekProduct, R.id.UserPageCertificate,
                R.id.UserPageCompletion, R.id.UserPageStore, R.id.UserPageStoreDetail, R.id.UserPageOutOrder,
                R.id.UserPageGift};
        for (int id : ids) {
            inflate.findViewById(id).setOnClickListener(this);
        }
        // The head picture is handled by the same listener and opens the settings screen.
        UserPageHead.setOnClickListener(this);
        return inflate;
    }

    /**
     * The stored user can change while this page is hidden (login, head picture, grade), so the
     * header is read again whenever the page comes back.
     */
    @Override
    public void onResume() {
        super.onResume();
        showUser();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            showUser();
        }
    }

    private void showUser() {
        // Without a login, the header shows placeholder values, the default picture and no
        // completion entry.
        if (!MyApplication.isLOGIN()) {
            UserPageName.setText("未登录");
            UserPageGrade.setText("");
            UserPageHead.setImageResource(R.drawable.head_portrait);
            UserPageCompletion.setVisibility(View.GONE);
            return;
        }
        // The head picture URL, name, grade code and is_old flag are all read from the stored
        // user.
        UserCenterActivity.display(UserPageHead, UserUtils.GetUser(getActivity(), "app_head_url"), true);
        UserPageName.setText(UserUtils.GetUser(getActivity(), "real_name"));
        // The grade code is turned into its display name, for example "2" into 董事.
        UserPageGrade.setText(gradeName(UserUtils.GetUser(getActivity(), "grade_id")));
        // Only old users ("is_old" other than "0") still have to complete their details.
        if (UserUtils.GetUser(getActivity(), "is_old").equals("0")) {
            UserPageCompletion.setVisibility(View.GONE);
        } else {
            UserPageCompletion.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Grade codes 0 to 3 as named on the upgrade screen. Any other value shows nothing.
     */
    public static String gradeName(String grade) {
        // grade must not be null, because a switch on a null String throws NullPointerException.
        switch (grade) {
            case "0":
                return "聚米人";
            case "1":
                return "总代";
            case "2":
                return "董事";
            case "3":
                return "联合创始人";
            default:
                return "";
        }
    }

    @Override
    public void onClick(View v) {
        // The intent is built first so the login branch and the chosen screen can share it.
        Intent intent = new Intent();
        if (!MyApplication.isLOGIN()) {
            //未登录跳转到登录页面
            intent.setClass(getActivity(), LoginActivity.class);
            // The login screen is opened with type "1".
            intent.putExtra("type", "1");
            startActivity(intent);
            return;
        }
        switch (v.getId()) {
            // The head picture and the settings entry open the same screen.
            case R.id.UserPageHead:
            case R.id.UserPageSetting:
                intent.setClass(getActivity(), UserSettingActivity.class);
                break;
            case R.id.UserPageAccount:
                intent.setClass(getActivity(), AccountActivity.class);
                break;
            // Both logs open AccountDetialsActivity, and the "Type" extra picks recharge or
            // rebate.
            case R.id.UserPageRechargeLog:
                intent.setClass(getActivity(), AccountDetialsActivity.class);
                intent.putExtra("Type", "recharge");
                break;
            case R.id.UserPageRebateLog:
                intent.setClass(getActivity(), AccountDetialsActivity.class);
                intent.putExtra("Type", "rebate");
                break;
            case R.id.UserPageFixedReward:
                intent.setClass(getActivity(), FixedRewardActivity.class);
                break;
            case R.id.UserPageTeam:
                intent.setClass(getActivity(), TeamPerformanceActivity.class);
                break;
            case R.id.UserPageStatistics:
                intent.setClass(getActivity(), Order_statisticsActivity.class);
                break;
            case R.id.UserPageAgency:
                intent.setClass(getActivity(), MyAgencyActivity.class);
                break;
            case R.id.UserPageUpgrade:
                // UpgradeActivity needs the current grade code to hide the grades already reached.
                intent.setClass(getActivity(), UpgradeActivity.class);
                intent.putExtra("grade", UserUtils.GetUser(getActivity(), "grade_id"));
                break;
            case R.id.UserPageEquity:
                intent.setClass(getActivity(), Dplc_1Activity.class);
                break;
            case R.id.UserPageSeekProduct:
                intent.setClass(getActivity(), SeekProductActivity_1.class);
                break;
            case R.id.UserPageCertificate:
                intent.setClass(getActivity(), UserProtocolActivity.class);
                // The certificate reuses UserProtocolActivity, chosen by its "Type" extra.
                intent.putExtra("Type", "certificate");
                break;
            case R.id.UserPageCompletion:
                intent.setClass(getActivity(), MsgCompletionActivity.class);
                break;
            case R.id.UserPageStore:
                intent.setClass(getActivity(), StoreManagementActivtiy.class);
                break;
            case R.id.UserPageStoreDetail:
                intent.setClass(getActivity(), StoreDeatilActivity.class);
                break;
            case R.id.UserPageOutOrder:
                intent.setClass(getActivity(), OutboundOrder.class);
                break;
            case R.id.UserPageGift:
                intent.setClass(getActivity(), MyGiftActivity.class);
                break;
            // An unmatched id starts nothing.
            default:
                return;
        }
        // Reached only after a case has set the target class.
        startActivity(intent);
    }
}
