/*
 * Tests the product list screens against the test backend: the home hot-list block, the brand list
 * with its tabs, and the single upgrade cart. mainWithCatalogue logs in, starts MainActivity, and
 * waits until both the product types in the local database and the hot-product block in the config
 * preferences are stored. The hot-list and brand tests then read from that stored data. Screens
 * started by a tap are built by hand from the captured intents.
 */
package com.telvaren.stock;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.telvaren.Backend;
import com.telvaren.Controller.HasMap;
import com.telvaren.Model.DatabaseHelper.DatabasesMethod;
import com.telvaren.Model.entity.ShoppingCar;
import com.telvaren.R;
import com.telvaren.View.activity.MainActivity;
import com.telvaren.View.activity.Product.ConfirmOrdersActivity_1;
import com.telvaren.View.activity.Product.ProductDetailsActivity;
import com.telvaren.View.activity.productlist.BrandListActivity;
import com.telvaren.View.activity.productlist.HotListActivity;
import com.telvaren.View.activity.productlist.HotListActivity1;
import com.telvaren.View.activity.shopping.SingleShiopCartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProductListsTest {

    /**
     * Reads the text of a TextView found by id under v.
     */
    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** The main screen, once its start-up sync has filled the local catalogue and the home blocks. */
    private static MainActivity mainWithCatalogue() throws Exception {
        // The returned server is not needed here; the call ensures the backend is in place before
        // login and start-up.
        Backend.server();
        Stock.login();
        Context app = RuntimeEnvironment.getApplication();
        // Written before the main screen is built, so the value is already stored when the screen
        // starts.
        app.getSharedPreferences("config", Context.MODE_PRIVATE).edit().putString("Privacy", "true").commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra("Frist", "Frist").putExtra("page", "0")).setup().get();
        // Both conditions are needed because the product types come from the database and the
        // hot-product block from the preferences, and either may be stored first.
        Backend.await(() -> new DatabasesMethod(app).QueryPrductType().size() > 0
                && !app.getSharedPreferences("config", Context.MODE_PRIVATE).getString("blockNewhotproduct", "").isEmpty());
        // Lets start-up work run for another second before the tests begin tapping.
        Backend.settle(Duration.ofSeconds(1));
        return main;
    }

    @Test
    public void homeHotListBlockListsItsProductsInOrder() throws Exception {
        BackendServer server = Backend.server();
        MainActivity main = mainWithCatalogue();
        main.findViewById(R.id.bangdan).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(HotListActivity1.class.getName(), next.getComponent().getClassName());
        // The block's product ids reach the hot-list screen as one comma-separated string, in the
        // block's order.
        assertEquals("101,201,301", next.getStringExtra("list"));

        // prices show only for the ids listed whole: "1010" is not 101
        JsonObject user = server.data().getAsJsonArray("users").get(0).getAsJsonObject();
        // The server's user record is changed before the hot-list screen is built, so the screen's
        // equity request already sees price display switched on.
        user.addProperty("equity_is_show", "1");
        user.add("equity_show_ids", JsonParser.parseString("[\"1010\",\"201\"]"));
        HotListActivity1 hot = Robolectric.buildActivity(HotListActivity1.class, next).setup().get();
        ListView list = hot.findViewById(R.id.hot_lv);
        Backend.await(() -> list.getAdapter() != null);
        // One equity request serves the whole list rather than one per row.
        assertEquals(1, server.count("/appinlet/Equity/getEquity"));
        assertEquals(3, list.getAdapter().getCount());
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("润肤霜", text(first, R.id.tv_product_name));
        // Row 0 is product 101 and keeps rl hidden; row 1 is 201, which is listed, and shows it.
        assertEquals(View.GONE, first.findViewById(R.id.rl).getVisibility());
        assertEquals(View.VISIBLE, list.getAdapter().getView(1, null, list).findViewById(R.id.rl).getVisibility());
        first.findViewById(R.id.proudct).performClick();
        Intent detail = shadowOf(hot).getNextStartedActivity();
        assertEquals(ProductDetailsActivity.class.getName(), detail.getComponent().getClassName());
        // Tapping a row's product area opens the detail screen with that product's id as text.
        assertEquals("101", detail.getStringExtra("Id"));

        // the older hot-list screen reads the same block from the cached home data
        HotListActivity cached = Robolectric.buildActivity(HotListActivity.class).setup().get();
        ListView rows = cached.findViewById(R.id.hot_lv);
        Backend.await(() -> rows.getAdapter() != null);
        assertEquals(3, rows.getAdapter().getCount());
    }

    @Test
    public void brandListShowsOneBrandAndSwitchesByItsTabs() throws Exception {
        mainWithCatalogue();
        ArrayList<HashMap<String, String>> brands = new DatabasesMethod(RuntimeEnvironment.getApplication()).QueryPrductType();
        Bundle extras = new Bundle();
        // The raw ArrayList cast lets putParcelableArrayList accept the list of HashMaps. The
        // brand screen is expected to make one tab per entry.
        extras.putParcelableArrayList("arrayList", (ArrayList) brands);
        BrandListActivity brand = Robolectric.buildActivity(BrandListActivity.class,
                new Intent().putExtra("id", "1").putExtras(extras)).setup().get();
        ListView list = brand.findViewById(R.id.BrandListView);
        // Brand id 1 is expected to list four products once its data arrives.
        Backend.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 4);
        assertEquals("护肤系列", text(brand.getWindow().getDecorView(), R.id.BrandTitle));

        LinearLayout tabs = brand.findViewById(R.id.BrandTabLayout);
        assertEquals(brands.size(), tabs.getChildCount());
        // Tab 4 is a category without products and shows the empty layout; switching to tab 1
        // lists three products.
        tabs.getChildAt(4).performClick();
        assertEquals(View.VISIBLE, brand.findViewById(R.id.NullLayout).getVisibility());
        assertEquals("该品类暂无产品", text(brand.getWindow().getDecorView(), R.id.NullText));
        tabs.getChildAt(1).performClick();
        assertEquals(3, list.getAdapter().getCount());
    }

    @Test
    public void singleUpgradeCartTotalsItsItemsAndGoesToTheOrder() throws Exception {
        // The total checked below, ¥22.0, equals the quantity strings times the prices given here:
        // 2 × 9.5 + 1 × 3.0.
        ShoppingCar a = new ShoppingCar(101, 7, true, false, "", "润肤霜", "2", 9.5, 0, 1, 1, "盒", "", "", "1", "2");
        ShoppingCar b = new ShoppingCar(102, 8, true, false, "", "洁面乳", "1", 3.0, 0, 1, 1, "盒", "", "", "1", "1");
        Intent start = new Intent().putExtra("list", new ArrayList<>(Arrays.asList(a, b))).putExtra("vestigialicons", "5000");
        SingleShiopCartActivity cart = Robolectric.buildActivity(SingleShiopCartActivity.class, start).setup().get();
        assertEquals("¥22.0", text(cart.getWindow().getDecorView(), R.id.tv_all));
        cart.findViewById(R.id.tv_btn).performClick();
        Intent next = shadowOf(cart).getNextStartedActivity();
        assertEquals(ConfirmOrdersActivity_1.class.getName(), next.getComponent().getClassName());
        assertEquals("5000", next.getStringExtra("vestigialicons"));
        // The order passed on holds one map per cart item, two here, and the cart finishes once it
        // has handed over.
        assertEquals(2, ((HasMap) next.getSerializableExtra("Order")).getMaps().size());
        assertTrue(cart.isFinishing());

        SingleShiopCartActivity empty = Robolectric.buildActivity(SingleShiopCartActivity.class,
                new Intent().putExtra("list", new ArrayList<ShoppingCar>()).putExtra("vestigialicons", "5000")).setup().get();
        // With an empty list the button shows a toast and starts no screen.
        empty.findViewById(R.id.tv_btn).performClick();
        assertEquals("您未选择商品，请选择!", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(empty).getNextStartedActivity());
    }
}
