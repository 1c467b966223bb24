/*
 * Tests the shop tab inside MainActivity. This covers the brand grid, the search, query and
 * message entries, the warehouse icon, the new-product and hot-list tiles, the banner pages and
 * the daily ad dialog. home finds the view of the ProductActivity fragment, and started empties
 * the queue of started intents so that later checks see only new ones. Each test shapes the
 * backend data first, then starts the main screen and waits for its catalogue sync (Fristone
 * becoming "two") and for other answers. Only then does it click views and check the intents and
 * extras they start.
 */
package com.telvaren.shop;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.telvaren.Backend;
import com.telvaren.Controller.MyApplication;
import com.telvaren.R;
import com.telvaren.Start;
import com.telvaren.View.activity.MainActivity;
import com.telvaren.View.activity.Product.HuodongDeatilActivity;
import com.telvaren.View.activity.Product.ProductActivity;
import com.telvaren.View.activity.Product.ProductAreaAcitivity;
import com.telvaren.View.activity.Product.ProductDetailsActivity;
import com.telvaren.View.activity.Product.WarehouseActivity;
import com.telvaren.View.activity.Notification.NotificationActivity;
import com.telvaren.View.activity.productlist.BrandListActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import org.robolectric.android.controller.ActivityController;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProductHomeTest {

    /**
     * Handle on the seeded backend, whose data some tests rewrite before the main screen starts.
     */
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = Backend.server();
        // Resets the statics, including Fristone, which the tests use to know the sync has
        // finished.
        Shop.resetStatics();
    }

    @After
    public void tearDown() throws Exception {
        // Gives late answers up to a second so they do not reach the next test.
        Shop.drain();
    }

    /**
     * The shop tab is a fragment in the main screen's fragment manager; the test fails at once if
     * no ProductActivity fragment is there.
     */
    private static View home(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof ProductActivity) {
                return f.getView();
            }
        }
        throw new AssertionError("no shop tab");
    }

    private static List<Intent> started(MainActivity main) {
        List<Intent> out = new ArrayList<>();
        // Reads intents until the queue is empty and returns them in the order they were started.
        for (Intent i; (i = shadowOf(main).getNextStartedActivity()) != null; ) {
            out.add(i);
        }
        return out;
    }

    @Test
    public void theHomePageShowsCategoriesAndBannerWhoseTilesOpenTheirScreens() throws Exception {
        Shop.login();
        MainActivity main = Shop.startMainSynced();
        View home = home(main);
        GridView grid = home.findViewById(R.id.gridview);
        // The grid gets its adapter and becomes visible only after the brand answer, so the count
        // is read after that.
        Backend.await(() -> grid.getAdapter() != null && grid.getVisibility() == View.VISIBLE);
        // brands 1, 2, 3 and -1; the trailing "more" tile goes with fewer than ten
        assertEquals(4, grid.getAdapter().getCount());
        // Robolectric does not lay out a GridView by itself; populating it creates the child views
        // that performItemClick needs.
        shadowOf(grid).populateItems();
        // Throws away the intents the start queued, so the next read is the tile's.
        started(main);
        // Position 2 is the third brand, which opens BrandListActivity with id "3".
        grid.performItemClick(grid.getChildAt(2), 2, 2);
        Intent brand = shadowOf(main).getNextStartedActivity();
        assertEquals(BrandListActivity.class.getName(), brand.getComponent().getClassName());
        assertEquals("3", brand.getStringExtra("id"));

        // the search, query and message entries show their words, the warehouse icon its picture
        assertEquals("搜索", Start.shown(home.findViewById(R.id.search)));
        assertEquals("查询", Start.shown(home.findViewById(R.id.query)));
        assertEquals("消息中心", Start.shown(home.findViewById(R.id.cirlayout)));
        assertNotNull(home.<ImageView>findViewById(R.id.gwc_1).getDrawable());
        // the message badge call, and the warehouse icon for a grade-3 user
        Backend.await(() -> home.findViewById(R.id.gwc_1).getVisibility() == View.VISIBLE);
        // The message-badge call is made with the logged-in user's uid, 10001, which is the user
        // that Shop.login uses by default.
        assertEquals("10001", server.lastFields("/appinlet/homePageMeassgeStatus").get("uid"));
        home.findViewById(R.id.gwc_1).performClick();
        // The warehouse icon opens WarehouseActivity.
        assertEquals(WarehouseActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // the new-product and hot-list tiles, and the message centre with its counts
        home.findViewById(R.id.xinpin).performClick();
        Intent fresh = shadowOf(main).getNextStartedActivity();
        assertEquals(ProductDetailsActivity.class.getName(), fresh.getComponent().getClassName());
        // The new-product tile opens product 103 directly.
        assertEquals("103", fresh.getStringExtra("Id"));
        home.findViewById(R.id.bangdan).performClick();
        // The hot-list tile passes its product ids as a single comma-joined string.
        assertEquals("101,201,301", shadowOf(main).getNextStartedActivity().getStringExtra("list"));
        home.findViewById(R.id.cirlayout).performClick();
        Intent messages = shadowOf(main).getNextStartedActivity();
        assertEquals(NotificationActivity.class.getName(), messages.getComponent().getClassName());
        // The message centre gets its counts from the home answer in the "system_message" extra.
        assertNotNull(messages.getStringExtra("system_message"));

        // The ViewPager is the first child of the banner view.
        ViewPager pages = (ViewPager) ((android.view.ViewGroup) home.findViewById(R.id.banner)).getChildAt(0);
        pages.setCurrentItem(1);
        // Idling the main looper lets the page change and the layout finish before the pages are
        // clicked.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Every page the pager holds is clicked, and the opened screens are then matched by class
        // instead of by page order.
        for (int i = 0; i < pages.getChildCount(); i++) {
            pages.getChildAt(i).performClick();
        }
        List<Intent> opened = started(main);
        Intent product = null, meeting = null, area = null;
        for (Intent i : opened) {
            String name = i.getComponent().getClassName();
            if (name.equals(ProductDetailsActivity.class.getName())) product = i;
            if (name.equals(HuodongDeatilActivity.class.getName())) meeting = i;
            if (name.equals(ProductAreaAcitivity.class.getName())) area = i;
        }
        // A product banner opens the detail screen with its id and a "Type" of "1".
        assertEquals("101", product.getStringExtra("Id"));
        assertEquals("1", product.getStringExtra("Type"));
        assertEquals("1", meeting.getStringExtra("Id"));
        // A meeting banner passes the same "Id" and "img" extras that MeetingDetailTest builds in
        // its open helper.
        assertEquals(server.baseUrl() + "/upload/meeting/1_detail.jpg", meeting.getStringExtra("img"));
        // An area banner passes its type as a bracketed list.
        assertEquals("[-1]", area.getStringExtra("Type"));
    }

    @Test
    public void withMoreThanNineCategoriesTheEighthTileIsTheMoreTile() throws Exception {
        // brands 1-3, then 4-9, then -1 and the trailing "more" tile -2
        JsonArray brands = server.data().getAsJsonArray("brands");
        // Builds a new list that inserts six copies of brand 0, with brand_type 4 to 9, in front
        // of the fourth entry, so -1 stays last.
        JsonArray more = new JsonArray();
        for (int i = 0; i < brands.size(); i++) {
            if (i == 3) {
                for (int t = 4; t <= 9; t++) {
                    // The copy is deep, so changing brand_type leaves the seeded brand 0 as it is.
                    JsonObject b = brands.get(0).getAsJsonObject().deepCopy();
                    b.addProperty("brand_type", String.valueOf(t));
                    more.add(b);
                }
            }
            more.add(brands.get(i));
        }
        server.data().add("brands", more);
        // No login here; the brand grid fills for a guest too.
        MainActivity main = Shop.startMainSynced();
        GridView grid = home(main).findViewById(R.id.gridview);
        Backend.await(() -> grid.getAdapter() != null && grid.getVisibility() == View.VISIBLE);
        // Ten brands is more than nine, so the grid is cut to eight tiles and the last one becomes
        // "more".
        assertEquals(8, grid.getAdapter().getCount());
        shadowOf(grid).populateItems();
        started(main);
        // Tile 7 is that "more" tile, and it opens the brand list with id "-2".
        grid.performItemClick(grid.getChildAt(7), 7, 7);
        assertEquals("-2", shadowOf(main).getNextStartedActivity().getStringExtra("id"));
    }

    @Test
    public void withoutAFollowCodeTheDailyAdShowsOnceADay() throws Exception {
        // the ads come with the first start's sync
        ActivityController<MainActivity> first = Shop.mainController();
        // The ads come only with the first start's sync, so that start has to finish before the ad
        // can show.
        Backend.await(() -> MyApplication.getFristone().equals("two"));
        // The first main screen is destroyed so it cannot show its own dialogs during the second
        // start.
        first.pause().stop().destroy();
        // Removing "datatime" makes today's ad due again on the next start.
        Shop.config().edit().remove("datatime").commit();
        // Forgets earlier dialogs, so ad() finds only the one from the second start.
        ShadowDialog.reset();

        MainActivity main = Shop.startMain();
        Backend.await(() -> ad() != null);
        // Showing the ad stores today's date in yyyyMMdd form, and that date is what stops a
        // second showing the same day.
        assertEquals(new SimpleDateFormat("yyyyMMdd").format(new Date()), Shop.config().getString("datatime", ""));
        // The sequence reads "Ading" while the ad is on screen, and closing it sets the sequence
        // back to "".
        assertEquals("Ading", MyApplication.getSequence());
        // Clicking the big picture opens product 201.
        ad().findViewById(R.id.big_photo).performClick();
        Intent product = shadowOf(main).getNextStartedActivity();
        assertEquals(ProductDetailsActivity.class.getName(), product.getComponent().getClassName());
        assertEquals("201", product.getStringExtra("Id"));
        ad().findViewById(R.id.close).performClick();
        assertEquals("", MyApplication.getSequence());

        // once a day only
        MyApplication.setSequence("Ad");
        // With the sequence at "Ad", the "ll" broadcast asks for the ad again; "datatime" already
        // holds today, so no ad dialog appears.
        main.sendBroadcast(new Intent("ll"));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(ad());
    }

    /**
     * Returns the ad dialog that is showing, found by its big_photo view, or null if none is
     * showing.
     */
    private static Dialog ad() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(R.id.big_photo) != null) {
                return d;
            }
        }
        return null;
    }
}
