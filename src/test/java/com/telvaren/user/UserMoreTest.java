package com.telvaren.user;

import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.telvaren.Backend;
import com.telvaren.Controller.MyApplication;
import com.telvaren.R;
import com.telvaren.View.activity.User.ComplaintActivity;
import com.telvaren.View.activity.User.DplcActivity;
import com.telvaren.View.activity.User.Dplc_1Activity;
import com.telvaren.View.activity.User.Order_historyActivity;
import com.telvaren.View.activity.User.Order_statisticsActivity;
import com.telvaren.View.activity.User.Team_order_numberActivity;
import com.telvaren.View.activity.User.UserAboutActivity;
import com.telvaren.View.activity.User.UserProtocolActivity;
import com.telvaren.View.activity.User.UserSettingActivity;
import com.telvaren.View.activity.User.VersionDetailsActivity;
import com.telvaren.View.view.Code;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

import static com.telvaren.user.UserSettingsTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UserMoreTest {

    @Test
    public void teamAchievementShowsThisMonthAndItsHistory() throws Exception {
        BackendServer server = Backend.server();
        Me.login(server, "10001");
        Order_statisticsActivity stats = Robolectric.buildActivity(Order_statisticsActivity.class).setup().get();
        TextView total = stats.findViewById(R.id.count_good_num);
        Backend.await(() -> total.getText().toString().contains("124"));
        stats.findViewById(R.id.Order_history).performClick();
        Order_historyActivity history = next(stats, Order_historyActivity.class);
        ListView list = history.<PullToRefreshListView>findViewById(R.id.lv_find_edit).getRefreshableView();
        int n = 0;
        for (com.google.gson.JsonElement e : server.data().getAsJsonArray("team_achievements")) {
            n += e.getAsJsonObject().get("uid").getAsString().equals("10001") ? 1 : 0;
        }
        final int months = Math.min(n, 10);
        Backend.await(() -> Lists.count(list) == months);
    }

    @Test
    public void teamMembersOfAnActivityAreListed() throws Exception {
        BackendServer server = Backend.server();
        Me.login(server, "10001");
        // as the team performance screens start it
        Team_order_numberActivity members = Robolectric.buildActivity(Team_order_numberActivity.class,
                new Intent().putExtra("activityid", "2")).setup().get();
        ListView list = members.findViewById(R.id.lv_find_edit);
        Backend.await(() -> Lists.count(list) == 3);
        assertEquals("2", server.lastFields("/appinlet/Homeactivity/detail").get("achActivityId"));
    }

    @Test
    public void equityListAndTheActivitiesTakenPartIn() throws Exception {
        BackendServer server = Backend.server();
        Me.login(server, "10002");
        Dplc_1Activity equity = Robolectric.buildActivity(Dplc_1Activity.class).setup().get();
        ListView products = equity.findViewById(R.id.noScrollListview);
        Backend.await(() -> products.getAdapter() != null && products.getAdapter().getCount() == 1);

        Me.login(server, "10001");
        equity.findViewById(R.id.hdls).performClick();
        DplcActivity taken = next(equity, DplcActivity.class);
        ListView activities = taken.findViewById(R.id.noScrollListview);
        Backend.await(() -> activities.getAdapter() != null && activities.getAdapter().getCount() == 1);
    }

    @Test
    public void complaintNeedsContentAndThePictureCode() throws Exception {
        BackendServer server = Backend.server();
        Me.login(server, "10001");
        UserSettingActivity setting = Robolectric.buildActivity(UserSettingActivity.class).setup().get();
        setting.findViewById(R.id.Complaint).performClick();
        ComplaintActivity complaint = next(setting, ComplaintActivity.class);
        ViewGroup tags = complaint.findViewById(R.id.ChooseStyle1);
        Backend.await(() -> tags.getChildCount() == 3);
        complaint.findViewById(R.id.Commit).performClick();
        assertEquals("请输入投诉内容", ShadowToast.getTextOfLatestToast());

        tags.getChildAt(1).performClick();
        complaint.<EditText>findViewById(R.id.complain_content).setText("快递太慢");
        complaint.findViewById(R.id.Commit).performClick();
        Dialog check = ShadowDialog.getLatestDialog();
        EditText code = check.findViewById(R.id.CodeEidt);
        code.setText("####");
        check.findViewById(R.id.RightButton).performClick();
        assertEquals("验证码错误！", ShadowToast.getTextOfLatestToast());
        code.setText(Code.getInstance().getCode());
        check.findViewById(R.id.RightButton).performClick();
        Backend.await(complaint::isFinishing);
        assertEquals("投诉成功", ShadowToast.getTextOfLatestToast());
        assertEquals("2", server.lastFields("/appinlet/UserComplain/submit").get("complain_type_id"));
        assertEquals("快递太慢", server.lastFields("/appinlet/UserComplain/submit").get("complain_content"));
    }

    @Test
    public void aboutShowsTheVersionAndTheAgreementAndTheCertificatePageIsTheUsers() throws Exception {
        Me.login(Backend.server(), "10001");
        UserAboutActivity about = Robolectric.buildActivity(UserAboutActivity.class).setup().get();
        about.findViewById(R.id.VersionLayout).performClick();
        VersionDetailsActivity version = next(about, VersionDetailsActivity.class);
        assertEquals("版本: 1.0.0", version.<TextView>findViewById(R.id.VersionText).getText().toString().trim());
        about.findViewById(R.id.AgreementLayout).performClick();
        UserProtocolActivity agreement = next(about, UserProtocolActivity.class);
        assertEquals("用户协议", agreement.<TextView>findViewById(R.id.TitleText).getText().toString());
        assertEquals("file:///android_asset/ServiceAgreement.html",
                shadowOf(agreement.<WebView>findViewById(R.id.userweb)).getLastLoadedUrl());

        UserProtocolActivity certificate = Robolectric.buildActivity(UserProtocolActivity.class,
                new Intent().putExtra("Type", "certificate")).setup().get();
        assertEquals(MyApplication.USER_PORT + "10001",
                shadowOf(certificate.<WebView>findViewById(R.id.userweb)).getLastLoadedUrl());
    }
}
