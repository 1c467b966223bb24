/*
 * Drives the account screens against the seeded test backend after Accounts.login: the recharge
 * log, the management rebate list and the team performance screen with its past activities.
 * Pull-to-refresh screens are waited on with awaitScrolling, whose clock thread lets their
 * automatic refresh finish. Expected figures are sums worked from the seeded orders.
 */
package com.telvaren.account;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.telvaren.Backend;
import com.telvaren.R;
import com.telvaren.View.activity.Account.AccountDetialsActivity;
import com.telvaren.View.activity.Account.DetailsItemActivity;
import com.telvaren.View.activity.Account.FixedRewardActivity;
import com.telvaren.View.activity.Account.Rebate.RebateDetailsActivity;
import com.telvaren.View.activity.Account.TeamPerformanceActivity;
import com.telvaren.View.activity.Account.TeamPerformanceHistoryActivity;
import com.telvaren.View.activity.User.Team_order_numberActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AccountLogsTest {

    private static int rows(ListView list) {
        // The adapter count includes header and footer views, so they are taken off; for example,
        // 12 with one header and one footer gives 10. The value -1 tells "no adapter yet" apart
        // from an empty list.
        return list.getAdapter() == null ? -1 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    @Test
    public void theRechargeLogOpensOnItsFirstPageAndARowOpensItsRecord() throws Exception {
        BackendServer server = Backend.server();
        Accounts.login(server, "10001");
        AccountDetialsActivity log = Robolectric.buildActivity(AccountDetialsActivity.class, new Intent().putExtra("Type", "recharge")).setup().get();
        ListView list = log.<PullToRefreshListView>findViewById(R.id.ListView).getRefreshableView();
        // The first page should hold ten rows, and its request must ask for page 1.
        Backend.awaitScrolling(() -> rows(list) == 10);
        assertEquals("1", server.lastFields("/appinlet/user/account/rechargelog").get("page"));
        // populateItems lays out the list's children so that getChildAt can return the first row.
        shadowOf(list).populateItems();
        // Header views come first, so their count is the position of the first data row.
        int first = list.getHeaderViewsCount();
        list.performItemClick(list.getChildAt(first), first, 0);
        DetailsItemActivity item = Robolectric.buildActivity(DetailsItemActivity.class, shadowOf(log).getNextStartedActivity()).setup().get();
        assertTrue(item.<TextView>findViewById(R.id.Change).getText().toString().endsWith("枚"));
    }

    @Test
    public void managementRebatesListByTabAndOpenTheirDetails() throws Exception {
        BackendServer server = Backend.server();
        Accounts.login(server, "10001");
        FixedRewardActivity rebates = Robolectric.buildActivity(FixedRewardActivity.class).setup().get();
        ListView list = rebates.findViewById(R.id.listview);
        Backend.awaitScrolling(() -> rows(list) > 0);
        // The first tab's request carries status 1; tapping quanpin later must ask again with
        // status 0.
        assertEquals("1", server.lastFields("/appinlet/user/account/managerebatelogVd4").get("status"));
        shadowOf(list).populateItems();
        int first = list.getHeaderViewsCount();
        list.performItemClick(list.getChildAt(first), first, 0);
        Intent one = shadowOf(rebates).getNextStartedActivity();
        assertEquals(RebateDetailsActivity.class.getName(), one.getComponent().getClassName());
        RebateDetailsActivity detail = Robolectric.buildActivity(RebateDetailsActivity.class, one).setup().get();
        assertTrue(detail.<TextView>findViewById(R.id.RebateName).getText().toString().startsWith("管理奖励"));

        // A fresh view for row 0 is built from the adapter, and its quanpin child is tapped.
        list.getAdapter().getView(0, null, list).findViewById(R.id.quanpin).performClick();
        Backend.awaitScrolling(() -> "0".equals(server.lastFields("/appinlet/user/account/managerebatelogVd4").get("status")));

        // an error answer shows its message
        Accounts.login(server, "10001", "loginId", "lapsed");
        // A new screen is opened so that its first request is made under the changed login.
        FixedRewardActivity refused = Robolectric.buildActivity(FixedRewardActivity.class).setup().get();
        // The backend's message must appear in detailTextView.
        Backend.awaitScrolling(() -> "登录已失效，请重新登录".equals(refused.<TextView>findViewById(R.id.detailTextView).getText().toString()));
    }

    /** The running activity's figures for a user: all, own, team. */
    private static String figures(Activity screen) throws Exception {
        // Waiting for the activity name lets the answer arrive before the three figures are read.
        Backend.await(() -> screen.<TextView>findViewById(R.id.tv_ac_name).length() > 0);
        return screen.<TextView>findViewById(R.id.tv_num).getText() + "/" + screen.<TextView>findViewById(R.id.tv_num_person).getText()
                + "/" + screen.<TextView>findViewById(R.id.tv_num_team).getText();
    }

    @Test
    public void teamPerformanceShowsTheRunningActivityAndAPastOne() throws Exception {
        BackendServer server = Backend.server();
        Accounts.login(server, "10001");
        TeamPerformanceActivity team = Robolectric.buildActivity(TeamPerformanceActivity.class).setup().get();
        // 10001's paid orders in the period hold 13 goods; everyone else is below 10001: 10002 50, 10003 30, 10004 40, 10005 60
        assertEquals("193/13/180", figures(team));
        assertEquals("秋季冲量赛", team.<TextView>findViewById(R.id.tv_ac_name).getText().toString());
        team.findViewById(R.id.rl_team_num).performClick();
        Intent members = shadowOf(team).getNextStartedActivity();
        assertEquals(Team_order_numberActivity.class.getName(), members.getComponent().getClassName());
        // The members screen gets the running activity's id, 2.
        assertEquals("2", members.getStringExtra("activityid"));
        ListView history = team.findViewById(R.id.lv_history);
        shadowOf(history).populateItems();
        history.performItemClick(history.getChildAt(0), 0, 0);
        Intent past = shadowOf(team).getNextStartedActivity();
        TeamPerformanceHistoryActivity old = Robolectric.buildActivity(TeamPerformanceHistoryActivity.class, past).setup().get();
        Backend.await(() -> old.<TextView>findViewById(R.id.tv_ac_name).length() > 0);
        // The past screen asks for the activity id it was started with.
        assertEquals(past.getStringExtra("activityid"), server.lastFields("/appinlet/Homeactivity/activityAllV3").get("activityId"));
        assertTrue(!"秋季冲量赛".equals(old.<TextView>findViewById(R.id.tv_ac_name).getText().toString()));
        // the summer's orders: 10002 90, 10004 60
        assertEquals("150/0/150", figures(old));

        // 10002's team is 10003 alone
        Accounts.login(server, "10002");
        // 10002's own 50 plus 10003's 30 gives 80.
        assertEquals("80/50/30", figures(Robolectric.buildActivity(TeamPerformanceActivity.class).setup().get()));

        // a past activity without data, and a team without any activity, show the empty state
        TeamPerformanceHistoryActivity none = Robolectric.buildActivity(TeamPerformanceHistoryActivity.class, new Intent().putExtra("activityid", "99")).setup().get();
        Backend.await(() -> "无相关内容展示".equals(none.<TextView>findViewById(R.id.detailTextView).getText().toString()));
        assertTrue(!none.findViewById(R.id.tv_ac_name).isShown());
        // Puts an empty team_activities list in the server's data, so this team has no activity;
        // Backend.server reloads the seed for the next caller.
        server.data().add("team_activities", new com.google.gson.JsonArray());
        TeamPerformanceActivity idle = Robolectric.buildActivity(TeamPerformanceActivity.class).setup().get();
        Backend.await(() -> "无相关内容展示".equals(idle.<TextView>findViewById(R.id.detailTextView).getText().toString()));
        // In the empty state, both the activity name and the history list are hidden.
        assertTrue(!idle.findViewById(R.id.tv_ac_name).isShown() && !idle.findViewById(R.id.lv_history).isShown());
    }
}
