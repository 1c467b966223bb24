/*
 * Robolectric test of the notification screen, whose ViewPager holds four NotificationFragment
 * tabs, each with a pull-to-refresh list. tab waits for a tab's first page and lays out its rows,
 * and tap clicks a data row and returns the intent it started. The test adds one message to the
 * server's data, logs in, checks each tab's row count and sample rows, and opens the screen each
 * tapped row starts.
 */
package com.telvaren.account;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.telvaren.Backend;
import com.telvaren.R;
import com.telvaren.View.activity.Account.Recharge.RechargeDetailActivity;
import com.telvaren.View.activity.Account.Withdraw.WithdrawHistroyDetailActivity;
import com.telvaren.View.activity.Notification.ComplainmessageActivity;
import com.telvaren.View.activity.Notification.NotificationActivity;
import com.telvaren.View.activity.Notification.NotificationFragment;
import com.telvaren.View.activity.Notification.NotificationFragmentAdapter;
import com.telvaren.View.activity.Notification.UpgradeJMMsgActivity;
import com.telvaren.View.activity.User.UserProtocolActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The runner gives the test a simulated Android environment, so the activity, its fragments and
 * the started intents can be read without a device.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationTest {

    /** The rows of one tab once its first page has come. */
    private static ListView tab(NotificationActivity messages, int index, int rows) throws Exception {
        // The fragment is taken from the pager's adapter by index, and its own view holds the
        // list.
        ViewPager pager = messages.findViewById(R.id.NotificationPager);
        NotificationFragment fragment = (NotificationFragment) ((NotificationFragmentAdapter) pager.getAdapter()).getItem(index);
        ListView list = fragment.getView().<PullToRefreshListView>findViewById(R.id.Listview).getRefreshableView();
        // Headers and footers are subtracted so rows counts only messages; populateItems then lays
        // out the rows for clicking.
        Backend.await(() -> list.getAdapter() != null && list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == rows);
        shadowOf(list).populateItems();
        return list;
    }

    private static Intent tap(NotificationActivity messages, ListView list, int row) {
        // Data rows start after the header views, so row 0 is at the header count.
        int at = list.getHeaderViewsCount() + row;
        list.performItemClick(list.getChildAt(at), at, 0);
        // Screens started from the fragment are read from the host activity's shadow.
        return shadowOf(messages).getNextStartedActivity();
    }

    @Test
    public void eachMessageTabListsItsMessagesAndARowOpensWhatItTellsOf() throws Exception {
        BackendServer server = Backend.server();
        // Message 13 is copied and given id 99, link_type 7 and a new add_time, then appended to
        // the server's messages before login.
        JsonObject upgrade = server.data().getAsJsonArray("messages").get(13).getAsJsonObject().deepCopy();
        upgrade.addProperty("id", "99");
        upgrade.addProperty("link_type", "7");
        upgrade.addProperty("add_time", "1800000000");
        server.data().getAsJsonArray("messages").add(upgrade);
        Accounts.login(server, "10001");
        Intent start = new Intent().putExtra("account", "12").putExtra("order", "0").putExtra("system_message", "").putExtra("complain", "1");
        NotificationActivity messages = Robolectric.buildActivity(NotificationActivity.class, start).setup().get();
        // Intents started during setup are cleared, so each tap reads only the one its row
        // started.
        shadowOf(messages).clearNextStartedActivities();

        // The tabs hold 10, 4, 2 and 1 messages in pager order.
        ListView account = tab(messages, 0, 10);
        // a row that is not a complaint reply shows its own title and content
        android.view.View first = account.getChildAt(account.getHeaderViewsCount());
        assertEquals("提现审核结果", first.<TextView>findViewById(R.id.title).getText().toString());
        assertEquals("您的提现申请已审核", first.<TextView>findViewById(R.id.content).getText().toString());
        Intent withdraw = tap(messages, account, 0);
        assertEquals(WithdrawHistroyDetailActivity.class.getName(), withdraw.getComponent().getClassName());
        // Rows pass the id of the record they refer to; the withdrawal row opens record 1 and the
        // recharge row record 11.
        assertEquals("1", withdraw.getStringExtra("id"));
        Intent recharge = tap(messages, account, 1);
        assertEquals(RechargeDetailActivity.class.getName(), recharge.getComponent().getClassName());
        assertEquals("11", recharge.getStringExtra("id"));

        ListView orders = tab(messages, 1, 4);
        // The first order row opens the upgrade screen, which is then built on its own and waits
        // for its status text to load.
        assertEquals(UpgradeJMMsgActivity.class.getName(), tap(messages, orders, 0).getComponent().getClassName());
        UpgradeJMMsgActivity upgradeMsg = Robolectric.buildActivity(UpgradeJMMsgActivity.class).setup().get();
        Backend.await(() -> upgradeMsg.<TextView>findViewById(R.id.UpgradeMsgStatus).length() > 0);

        ListView notices = tab(messages, 2, 2);
        Intent notice = tap(messages, notices, 0);
        assertEquals(UserProtocolActivity.class.getName(), notice.getComponent().getClassName());
        // A notice row opens the protocol screen as a web page, with type "Notification" and a
        // notice URL.
        assertEquals("Notification", notice.getStringExtra("Type"));
        assertTrue(notice.getStringExtra("Url").contains("/web/notice"));

        ListView complaints = tab(messages, 3, 1);
        // The complaint row's title and the reply screen's content and time come from the seeded
        // complaint.
        assertEquals("物流问题", complaints.getChildAt(complaints.getHeaderViewsCount()).<TextView>findViewById(R.id.title).getText().toString());
        Intent reply = tap(messages, complaints, 0);
        ComplainmessageActivity complaint = Robolectric.buildActivity(ComplainmessageActivity.class, reply).setup().get();
        assertEquals("物流太慢，希望改进", complaint.<TextView>findViewById(R.id.ComplainContent).getText().toString());
        assertTrue(complaint.<TextView>findViewById(R.id.ReplyTime).length() > 0);
    }
}
