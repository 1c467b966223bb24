/*
 * Exercises the team achievement, team member, equity, complaint and about screens against the
 * backend server, each test logging a user in first. Each test starts a screen, clicks through to
 * the next one and waits for lists or texts to fill from the backend's data. Several checks read
 * the form fields the server last received on a path, so they depend on the request having been
 * sent before the assertion.
 */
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
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;

import static com.telvaren.user.Me.*;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UserMoreTest {

    @Test
    public void teamAchievementShowsThisMonthAndItsHistory() throws Exception {
        BackendServer server = Backend.server();
        login(server, "10001");
        Order_statisticsActivity stats = start(Order_statisticsActivity.class, null);
        TextView total = stats.findViewById(R.id.count_good_num);
        // The total is waited for, not read at once, because it fills in after the screen has
        // started.
        await(() -> total.getText().toString().contains("124"));
        click(stats, R.id.Order_history);
        Order_historyActivity history = next(stats, Order_historyActivity.class);
        ListView list = history.<PullToRefreshListView>findViewById(R.id.lv_find_edit).getRefreshableView();
        int n = 0;
        // The expected number of history rows comes from the server's own data: each
        // team_achievements entry whose uid is 10001 counts as one.
        for (com.google.gson.JsonElement e : server.data().getAsJsonArray("team_achievements")) {
            n += e.getAsJsonObject().get("uid").getAsString().equals("10001") ? 1 : 0;
        }
        // Caps the expected count at 10, so 14 matching entries expect 10 rows and 3 expect 3. The
        // copy is also needed because the lambda below cannot capture n, which the loop changes.
        final int months = Math.min(n, 10);
        // Counts the rows of the inner ListView that the pull-to-refresh view wraps, not of the
        // wrapper.
        await(() -> Lists.count(list) == months);
    }

    @Test
    public void teamMembersOfAnActivityAreListed() throws Exception {
        BackendServer server = Backend.server();
        login(server, "10001");
        // as the team performance screens start it
        Team_order_numberActivity members = start(Team_order_numberActivity.class,
                new Intent().putExtra("activityid", "2"));
        ListView list = members.findViewById(R.id.lv_find_edit);
        await(() -> Lists.count(list) == 3);
        assertEquals("2", server.lastFields("/appinlet/Homeactivity/detail").get("achActivityId"));
    }

    @Test
    public void equityListAndTheActivitiesTakenPartIn() throws Exception {
        BackendServer server = Backend.server();
        login(server, "10002");
        Dplc_1Activity equity = start(Dplc_1Activity.class, null);
        ListView products = equity.findViewById(R.id.noScrollListview);
        // The adapter can still be null while the request runs, so the wait checks for null before
        // counting.
        await(() -> products.getAdapter() != null && products.getAdapter().getCount() == 1);

        // Switching the login to 10001 before the click means the activities screen makes its
        // request as that user, not as 10002.
        login(server, "10001");
        click(equity, R.id.hdls);
        DplcActivity taken = next(equity, DplcActivity.class);
        ListView activities = taken.findViewById(R.id.noScrollListview);
        await(() -> activities.getAdapter() != null && activities.getAdapter().getCount() == 1);
    }

    @Test
    public void complaintNeedsContentAndThePictureCode() throws Exception {
        BackendServer server = Backend.server();
        login(server, "10001");
        UserSettingActivity setting = start(UserSettingActivity.class, null);
        click(setting, R.id.Complaint);
        ComplaintActivity complaint = next(setting, ComplaintActivity.class);
        ViewGroup tags = complaint.findViewById(R.id.ChooseStyle1);
        await(() -> tags.getChildCount() == 3);
        click(complaint, R.id.Commit);
        // Committing with no tag picked and no content stops at a toast before any dialog opens.
        assertEquals("请输入投诉内容", toast());

        // Picks the second of the three tags, which the server is expected to receive as
        // complaint_type_id "2".
        tags.getChildAt(1).performClick();
        type(complaint, R.id.complain_content, "快递太慢");
        click(complaint, R.id.Commit);
        // With content entered, the commit opens a dialog that asks for the picture code.
        Dialog check = ShadowDialog.getLatestDialog();
        EditText code = check.findViewById(R.id.CodeEidt);
        code.setText("####");
        click(check, R.id.RightButton);
        assertEquals("验证码错误！", toast());
        // Reads the code that the Code instance currently holds, so this second attempt matches
        // and the complaint is sent.
        code.setText(Code.getInstance().getCode());
        click(check, R.id.RightButton);
        await(complaint::isFinishing);
        assertEquals("投诉成功", toast());
        assertEquals("2", server.lastFields("/appinlet/UserComplain/submit").get("complain_type_id"));
        assertEquals("快递太慢", server.lastFields("/appinlet/UserComplain/submit").get("complain_content"));
    }

    @Test
    public void aboutShowsTheVersionAndTheAgreementAndTheCertificatePageIsTheUsers() throws Exception {
        login(Backend.server(), "10001");
        UserAboutActivity about = start(UserAboutActivity.class, null);
        click(about, R.id.VersionLayout);
        VersionDetailsActivity version = next(about, VersionDetailsActivity.class);
        assertEquals("版本: 1.0.0", text(version, R.id.VersionText).trim());
        // The click goes to the about screen again; next() takes the activity that this click
        // started.
        click(about, R.id.AgreementLayout);
        UserProtocolActivity agreement = next(about, UserProtocolActivity.class);
        assertEquals("用户协议", text(agreement, R.id.TitleText));
        assertEquals("file:///android_asset/ServiceAgreement.html",
                shadowOf(agreement.<WebView>findViewById(R.id.userweb)).getLastLoadedUrl());

        // The same activity with Type "certificate" loads the user port joined with the logged-in
        // uid instead of the bundled agreement page.
        UserProtocolActivity certificate = start(UserProtocolActivity.class,
                new Intent().putExtra("Type", "certificate"));
        assertEquals(MyApplication.USER_PORT + "10001",
                shadowOf(certificate.<WebView>findViewById(R.id.userweb)).getLastLoadedUrl());
    }
}
