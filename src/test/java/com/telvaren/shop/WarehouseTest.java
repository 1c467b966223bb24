/*
 * Tests the shopping cart screen. This covers loading the rows for the logged-in user, edit mode
 * with the count steppers and Delete, saving quantities when leaving, ordering and paying the
 * checked rows, and the message shown when the login has lapsed. openWarehouse logs in, fills the
 * catalogue through a main-screen start, opens the cart, waits for the three seeded rows and lays
 * out the list so that row can reach each row's views. To end the login, the tests change the
 * user's loginId in the backend data, so that it no longer matches the one Shop.login stored.
 */
package com.telvaren.shop;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.telvaren.Backend;
import com.telvaren.Controller.MyApplication;
import com.telvaren.R;
import com.telvaren.View.activity.Pay_successActivity;
import com.telvaren.View.activity.PutPasswordActivity;
import com.telvaren.View.activity.Product.ConfirmOrdersActivity_1;
import com.telvaren.View.activity.Product.WarehouseActivity;
import com.telvaren.View.view.PayPwdEditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

import static com.telvaren.shop.CatalogueTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WarehouseTest {

    /**
     * Handle on the seeded backend, for posted fields, call counts and the stock and order
     * records.
     */
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = Backend.server();
        // Resets the statics; the test later reads the cart count from them.
        Shop.resetStatics();
    }

    @After
    public void tearDown() throws Exception {
        // Lets late answers finish before the next test begins.
        Shop.drain();
    }

    private static String text(android.app.Activity a, int id) {
        return a.<TextView>findViewById(id).getText().toString();
    }

    private WarehouseActivity openWarehouse() throws Exception {
        Shop.login();
        // The catalogue start has to finish first so the local product data the cart rows use is
        // filled.
        Shop.catalogue();
        // as the shop tab's warehouse icon opens it
        WarehouseActivity cart = Robolectric.buildActivity(WarehouseActivity.class, new Intent()).setup().get();
        // The title shows the row count only after the cart answer has arrived; three rows are
        // seeded.
        Backend.await(() -> text(cart, R.id.shoppingcat_num).equals("购物车(3)"));
        // Lays out the ListView, because its children do not exist under Robolectric until then.
        shadowOf(cart.<ListView>findViewById(R.id.list_shopping_cart)).populateItems();
        return cart;
    }

    /**
     * Gives the i-th laid-out row; it works only after the list has been populated.
     */
    private static View row(WarehouseActivity cart, int i) {
        return cart.<ListView>findViewById(R.id.list_shopping_cart).getChildAt(i);
    }

    @Test
    public void quantitiesAreSavedOnBackAndACheckedRowIsDeleted() throws Exception {
        WarehouseActivity cart = openWarehouse();
        // The cart list is requested with the logged-in user's uid.
        assertEquals("10001", server.lastFields("/appinlet/StockIn/good_listsVd4").get("uid"));
        // the count stepper and Delete come with edit mode
        assertFalse(row(cart, 0).findViewById(R.id.Add).isShown());
        // Delete is hidden until edit mode starts, like the row steppers.
        assertFalse(cart.findViewById(R.id.Delete).isShown());
        // The header button switches to edit mode, and its text changes to the done label.
        cart.findViewById(R.id.bt_header_right).performClick();
        assertEquals("完成", text(cart, R.id.bt_header_right));
        assertTrue(cart.findViewById(R.id.Delete).isShown());
        // Row 0 goes up by one, row 1 down by one, and row 2 is checked for deletion.
        row(cart, 0).findViewById(R.id.Add).performClick();
        row(cart, 1).findViewById(R.id.Minus).performClick();
        row(cart, 2).findViewById(R.id.ck_chose).performClick();
        cart.findViewById(R.id.Delete).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("是否删除当前产品？", ((TextView) ask.findViewById(R.id.Msg)).getText().toString());
        // Deletion starts only after the confirm dialog's right button is pressed.
        ask.findViewById(R.id.RightButton).performClick();
        assertEquals("产品删除成功", ShadowToast.getTextOfLatestToast());
        Backend.await(() -> server.count("/appinlet/StockIn/good_del") == 1);
        // Only the checked row's stock id is sent, as a bracketed list.
        assertEquals("[3]", server.lastFields("/appinlet/StockIn/good_del").get("stock_ids"));

        // Leaving the screen sends the changed quantities before it finishes.
        cart.findViewById(R.id.btn_back).performClick();
        Backend.await(cart::isFinishing);
        JsonArray saved = JsonParser.parseString(server.lastFields("/appinlet/StockIn/good_putnumbers").get("lists")).getAsJsonArray();
        // Only the two rows left after the deletion are saved, with the stepped counts 3 and 2 in
        // row order.
        assertEquals(2, saved.size());
        assertEquals("3", saved.get(0).getAsJsonObject().get("numbers").getAsString());
        assertEquals("2", saved.get(1).getAsJsonObject().get("numbers").getAsString());
        // The shared cart count follows the rows that are left.
        assertEquals(2, MyApplication.getCarNum());
        // The backend has also dropped the deleted record from stock_in.
        assertEquals(2, server.data().getAsJsonArray("stock_in").size());
    }

    @Test
    public void selectAllWithoutALoadedCartDoesNotCrash() throws Exception {
        // a refused first load leaves the user's grade unknown, as it is before the first answer
        Shop.login();
        // Changing the stored loginId makes the cart answer refuse this user, so the cart is never
        // loaded.
        server.data().getAsJsonArray("users").get(0).getAsJsonObject().addProperty("loginId", "lapsed");
        WarehouseActivity cart = Robolectric.buildActivity(WarehouseActivity.class, new Intent()).setup().get();
        Backend.await(() -> "登录已失效，请重新登录".equals(text(cart, R.id.detailTextView)));
        // Select-all with no rows and no known grade must leave the screen running with a count of
        // zero.
        cart.findViewById(R.id.ck_all).performClick();
        assertEquals("购物车(0)", text(cart, R.id.shoppingcat_num));
    }

    @Test
    public void checkedRowsAreOrderedAndPaid() throws Exception {
        WarehouseActivity cart = openWarehouse();
        row(cart, 0).findViewById(R.id.ck_chose).performClick();
        // Two rows are checked; the bottom bar shows their total price.
        row(cart, 1).findViewById(R.id.ck_chose).performClick();
        assertEquals("￥534.00", text(cart, R.id.tv_show_price));
        cart.findViewById(R.id.go_pay).performClick();
        // The cart starts the cart-order confirm screen, with a "vestigialicons" extra of "0".
        ConfirmOrdersActivity_1 confirm = open(ConfirmOrdersActivity_1.class, shadowOf(cart).getNextStartedActivity());
        assertEquals("0", confirm.getIntent().getStringExtra("vestigialicons"));
        // Waits until the confirm screen's answer has filled the coin total.
        Backend.await(() -> text(confirm, R.id.AllJAmount).endsWith("枚"));

        confirm.findViewById(R.id.SubmitOrder).performClick();
        OrderFlowTest.chooseCoins(confirm, "5340.0");
        Backend.await(() -> shadowOf(confirm).peekNextStartedActivityForResult() != null);
        // The order is created from the checked rows; each entry carries its stock id and the
        // attribute text.
        JsonArray lists = JsonParser.parseString(server.lastFields("/appinlet/OrderIn/createVd4").get("lists")).getAsJsonArray();
        assertEquals(2, lists.size());
        assertEquals(1, lists.get(0).getAsJsonObject().get("stock_in_id").getAsInt());
        assertEquals("规格:50ml", lists.get(0).getAsJsonObject().getAsJsonArray("attributes_desc").get(0).getAsString());
        // The cart finishes once the order is created, so a back press cannot return to the old
        // rows.
        assertTrue(cart.isFinishing());

        // The password screen is started for a result with "Prot" set to "Confirm"; clearing the
        // queue leaves later reads unaffected.
        Intent ask = shadowOf(confirm).getNextStartedActivityForResult().intent;
        shadowOf(confirm).clearNextStartedActivities();
        assertEquals("Confirm", ask.getStringExtra("Prot"));
        PutPasswordActivity pay = open(PutPasswordActivity.class, ask);
        pay.<PayPwdEditText>findViewById(R.id.InputPasswordEdit).setText("123456");
        Backend.await(() -> shadowOf(pay).peekNextStartedActivity() != null);
        Intent done = shadowOf(pay).getNextStartedActivity();
        assertEquals(Pay_successActivity.class.getName(), done.getComponent().getClassName());
        JsonObject order = server.data().getAsJsonArray("orders_in").get(server.data().getAsJsonArray("orders_in").size() - 1).getAsJsonObject();
        // Unlike buying at once, the cart order is paid by a separate call that names the order
        // just created and pays with coin type 1.
        assertEquals(order.get("order_id").getAsString(), server.lastFields("/appinlet/OrderIn/pay_order_commonVd2").get("order_id"));
        assertEquals("1", order.get("pay_status").getAsString());
        assertEquals("1", server.lastFields("/appinlet/OrderIn/pay_order_commonVd2").get("pay_icon_type"));

        // an error answer shows its message
        server.data().getAsJsonArray("users").get(0).getAsJsonObject().addProperty("loginId", "lapsed");
        // Rewriting the stored loginId makes the next cart load come back as an error, whose
        // message is shown in detailTextView.
        WarehouseActivity refused = Robolectric.buildActivity(WarehouseActivity.class, new Intent()).setup().get();
        Backend.await(() -> "登录已失效，请重新登录".equals(text(refused, R.id.detailTextView)));
    }
}
