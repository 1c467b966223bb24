/*
 * Robolectric tests that drive the stock screens against the test backend. Each test starts from
 * setUp, which gets the server and logs in through Stock.login. The tests then build activities
 * and wait on the backend with Backend.await or Backend.settle before checking rows, started
 * intents and the fields of requests the server recorded. The helpers list and text find a
 * refreshable list or a row's label. pullUp calls the list's own pull-up handler, so paging can be
 * checked request by request.
 */
package com.telvaren.stock;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.telvaren.Backend;
import com.telvaren.R;
import com.telvaren.View.activity.MainActivity;
import com.telvaren.View.activity.StockRemoval.Gifts.MyGiftActivity;
import com.telvaren.View.activity.StockRemoval.Orders.OutboundOrder;
import com.telvaren.View.activity.StockRemoval.Store.StoreHistoryActivity;
import com.telvaren.View.activity.StockRemoval.Store.StoreManagementActivtiy;
import com.telvaren.View.activity.StockRemoval.StoreDetails.StoreDeatilActivity;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StockScreensTest {

    /**
     * Kept for the whole test so assertions can read the fields of the last request to a path and
     * how many requests that path received.
     */
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = Backend.server();
        Stock.login();
    }

    /**
     * Unwraps the PullToRefreshListView with id Listview to its inner ListView. It then blocks
     * until an adapter is set and Stock.rows reports at least one row, so callers never read a
     * list whose request has not yet been answered.
     */
    private static ListView list(View page) throws Exception {
        ListView list = ((PullToRefreshListView) page.findViewById(R.id.Listview)).getRefreshableView();
        Backend.await(() -> list.getAdapter() != null && Stock.rows(list).getCount() > 0);
        return list;
    }

    /**
     * Throws ClassCastException if the id belongs to a view that is not a TextView, and
     * NullPointerException if the row lacks it.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** What the list does when the user pulls it up past its end. */
    @SuppressWarnings("unchecked")
    private static void pullUp(PullToRefreshListView pull) throws Exception {
        // The handler sits in the private field mOnRefreshListener2 of PullToRefreshBase, so
        // reflection reaches the same listener a real drag would fire without simulating the
        // gesture. setAccessible is needed because the field is private.
        Field listener = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
        listener.setAccessible(true);
        ((PullToRefreshBase.OnRefreshListener2<ListView>) listener.get(pull)).onPullUpToRefresh(pull);
    }

    @Test
    public void meTabOpensTheStockScreens() throws Exception {
        // Written with commit before MainActivity is built, so the value is already in the config
        // preferences at the activity's first lifecycle call.
        RuntimeEnvironment.getApplication().getSharedPreferences("config", Context.MODE_PRIVATE).edit()
                .putString("Privacy", "true").commit();
        // setup() runs create, start and resume, so the views and tabs exist when this returns.
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra("Frist", "Frist").putExtra("page", "0")).setup().get();
        // Lets pending background work finish before the tab bar is read. Without it the
        // navigator's titles may not be laid out.
        Backend.settle(Duration.ofSeconds(1));
        MagicIndicator indicator = main.findViewById(R.id.MagicIndicator);
        // The navigator is the indicator's first child, and its title container holds one view per
        // tab. Index 3 is the fourth tab, whose page holds the four entries clicked below.
        LinearLayout tabs = ((CommonNavigator) indicator.getChildAt(0)).getTitleContainer();
        tabs.getChildAt(3).performClick();
        Backend.settle(Duration.ofSeconds(1));

        // entries and screens are parallel arrays: a click on entries[i] must start screens[i].
        // getNextStartedActivity removes the intent it returns, so each check sees only the start
        // caused by its own click.
        int[] entries = {R.id.UserPageStore, R.id.UserPageStoreDetail, R.id.UserPageOutOrder, R.id.UserPageGift};
        Class<?>[] screens = {StoreManagementActivtiy.class, StoreDeatilActivity.class, OutboundOrder.class, MyGiftActivity.class};
        for (int i = 0; i < entries.length; i++) {
            main.findViewById(entries[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void stockDetailRowOpensItsHistory() throws Exception {
        StoreDeatilActivity detail = Robolectric.buildActivity(StoreDeatilActivity.class).setup().get();
        ViewPager pager = detail.findViewById(R.id.CheckMsg);
        ListView rows = list(pager.getChildAt(0));
        // Passing null as convertView makes the adapter inflate a fresh row, here the first
        // product with its stock label.
        View first = Stock.rows(rows).getView(0, null, rows);
        assertEquals("润肤霜", text(first, R.id.Top));
        assertEquals("库存：20盒", text(first, R.id.Down));

        // populateItems lays out the rows so the click has a child to hit. The position is
        // getHeaderViewsCount because the pull-to-refresh list puts its header views before the
        // data, which makes that position the first data row.
        shadowOf(rows).populateItems();
        rows.performItemClick(null, rows.getHeaderViewsCount(), 0);
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(StoreHistoryActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("id"));
        assertEquals("1", next.getStringExtra("base_type"));

        // Built from the captured intent, so the history screen receives the id and base_type
        // extras just as a real start would deliver them.
        StoreHistoryActivity history = Robolectric.buildActivity(StoreHistoryActivity.class, next).setup().get();
        ListView lines = ((PullToRefreshListView) history.findViewById(R.id.StoreLisView)).getRefreshableView();
        Backend.await(() -> lines.getAdapter() != null && Stock.rows(lines).getCount() > 0);
        assertEquals("1", server.lastFields("/appinlet/UserStore/history").get("id"));
        // A first page holds exactly 10 rows, which is what lets the screen treat it as full and
        // ask for more.
        assertEquals(10, Stock.rows(lines).getCount());
        View newest = Stock.rows(lines).getView(0, null, lines);
        assertEquals("+ 2 盒", text(newest, R.id.R4));
        assertEquals("进货入库", text(newest, R.id.Remark));

        // a full page of 10 means more: pulling up loads page 2, and past the last page nothing more is asked
        PullToRefreshListView pull = history.findViewById(R.id.StoreLisView);
        pullUp(pull);
        // Going from 10 to 11 rows means page 2 added one row. A page of 1 is short, so the next
        // pull-up finds nothing left to load.
        Backend.await(() -> Stock.rows(lines).getCount() == 11);
        assertEquals("2", server.lastFields("/appinlet/UserStore/history").get("page"));
        pullUp(pull);
        Backend.await(() -> "数据加载完毕".equals(ShadowToast.getTextOfLatestToast()));
        // Two requests in total, one per page, prove that the final pull only showed the toast and
        // sent nothing.
        assertEquals(2, server.count("/appinlet/UserStore/history"));
    }

    @Test
    public void giftListShowsTheGiftsOfEveryStatus() throws Exception {
        MyGiftActivity gifts = Robolectric.buildActivity(MyGiftActivity.class).setup().get();
        // list waits for the first row, so the request has already been recorded when its fields
        // are read.
        ListView rows = list(gifts.findViewById(R.id.GiftContainer));
        // The status field is sent empty rather than naming one status, and all five rows of the
        // answer are shown.
        assertEquals("", server.lastFields("/appinlet/UserGit/gitList").get("status"));
        assertEquals(5, Stock.rows(rows).getCount());
        View first = Stock.rows(rows).getView(0, null, rows);
        assertEquals("进货满赠6", text(first, R.id.activity_name));
        assertEquals("参与次数：6次", text(first, R.id.activity_numbers));
    }
}
