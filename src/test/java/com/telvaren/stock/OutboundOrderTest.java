/*
 * Drives the outbound order screens against the BackendServer, with the seeded user logged in. The
 * tests search by order code, read the rows of the first order page, and pay for or cancel a
 * pending order. Each step waits with Backend.await until the server's request count for a path
 * grows or a screen has been started, and reads the fields sent with lastFields. Screens are built
 * by hand from the captured intents, and pickers' results are fed back with receiveResult.
 */
package com.telvaren.stock;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.telvaren.Backend;
import com.telvaren.Controller.MyApplication;
import com.telvaren.Model.Utils.Xutils;
import com.telvaren.R;
import com.telvaren.View.activity.Logistical.LogistiaclActivity;
import com.telvaren.View.activity.Product.ChooseMoneyType;
import com.telvaren.View.activity.PutPasswordActivity;
import com.telvaren.View.activity.StockRemoval.Gifts.GitfsOrderDetails;
import com.telvaren.View.activity.StockRemoval.Orders.OutBoundOrderDetails;
import com.telvaren.View.activity.StockRemoval.Orders.OutboundOrder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OutboundOrderTest {

    /**
     * Set up again for every test; its count and lastFields show which requests the app sent and
     * with what fields.
     */
    private BackendServer server;
    private OutboundOrder orders;

    @Before
    public void setUp() throws Exception {
        // Logging in before the screen is built means the screen starts with the user already
        // stored.
        server = Backend.server();
        Stock.login();
        orders = Robolectric.buildActivity(OutboundOrder.class).setup().get();
    }

    private Intent search(String code) throws Exception {
        // The count is taken before the tap, so the wait below can tell this search's detail
        // request from earlier ones.
        int before = server.count("/appinlet/OrderOut/detail");
        orders.<EditText>findViewById(R.id.SeekMsg).setText(code);
        orders.findViewById(R.id.SeekBtn).performClick();
        // Callers expect a code shorter than 12 characters, such as "3023" or "", to be refused at
        // once with a tip, so no request is awaited.
        if (code.length() < 12) {
            return null;
        }
        // The wait ends once a new detail request has been counted and either a tip is showing or
        // a screen has been started. peek leaves the intent in place for getNextStartedActivity to
        // take.
        Backend.await(() -> server.count("/appinlet/OrderOut/detail") > before && (Stock.tip() != null
                || shadowOf(orders).peekNextStartedActivity() != null));
        // Null when the search ended in a tip, as for a code the server does not know.
        return shadowOf(orders).getNextStartedActivity();
    }

    /** Taps the first tracking number of a detail screen and opens the tracking screen it starts. */
    private LogistiaclActivity track(android.app.Activity detail, String number) throws Exception {
        detail.findViewById(R.id.see_logistical).performClick();
        Backend.await(() -> shadowOf(detail).peekNextStartedActivity() != null);
        // The tracking request must carry the expected number, for example SF1000003 for order
        // 302311000004.
        assertEquals(number, server.lastFields("/appinlet/traces").get("express_number"));
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(LogistiaclActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(LogistiaclActivity.class, next).setup().get();
    }

    @Test
    public void searchOpensTheOrderDetailAndItsTracking() throws Exception {
        search("3023");
        assertEquals("订单号为12位纯数字!", Stock.tip());
        search("");
        assertEquals("请输入订单号", Stock.tip());
        // A 12-digit code unknown to the server starts no screen and shows a not-found tip
        // instead.
        assertEquals(null, search("302399999999"));
        assertEquals("未搜索到该订单，请重新输入订单号", Stock.tip());
        // Dismissing the dialog lets Stock.tip return null afterwards, so a later tip cannot be
        // confused with this one.
        ShadowDialog.getLatestDialog().dismiss();

        Intent detail = search("302311000004");
        assertEquals(OutBoundOrderDetails.class.getName(), detail.getComponent().getClassName());
        OutBoundOrderDetails out = Robolectric.buildActivity(OutBoundOrderDetails.class, detail).setup().get();
        assertEquals("已发货", out.<TextView>findViewById(R.id.Status).getText().toString());
        assertEquals("精华液", out.<TextView>findViewById(R.id.ProductName).getText().toString());
        LogistiaclActivity tracking = track(out, "SF1000003");
        assertEquals("快递单号：SF1000003", tracking.<TextView>findViewById(R.id.ExpressNumber).getText().toString());
        assertEquals(2, tracking.<ListView>findViewById(R.id.LogisticalListView).getAdapter().getCount());

        Intent gift = search("302311000006");
        assertEquals(GitfsOrderDetails.class.getName(), gift.getComponent().getClassName());
        // This code is a gift order: it opens the gift detail screen with base_type 5, and the
        // tracking request below is expected to carry that same base_type.
        assertEquals("5", gift.getStringExtra("base_type"));
        GitfsOrderDetails giftDetail = Robolectric.buildActivity(GitfsOrderDetails.class, gift).setup().get();
        track(giftDetail, "SF1000009");
        assertEquals("5", server.lastFields("/appinlet/traces").get("base_type"));
    }

    /** The list of the first order page (全部). */
    private ListView list() {
        ViewPager pager = orders.findViewById(R.id.CheckMsg);
        // The fragment for page 0 is taken from the pager's adapter. The ListView inside its
        // pull-to-refresh wrapper is the one that holds the rows.
        return ((PullToRefreshListView) ((Fragment) pager.getAdapter().instantiateItem(pager, 0)).getView().findViewById(R.id.Listview)).getRefreshableView();
    }

    /** The row of the first order page whose order_id is {@code id}. */
    private View row(String id) throws Exception {
        ListView list = list();
        // The rows come from the server, so the wait needs both an adapter and at least one row in
        // the wrapped adapter.
        Backend.await(() -> list.getAdapter() != null && Stock.rows(list).getCount() > 0);
        ListAdapter rows = Stock.rows(list);
        for (int i = 0; i < rows.getCount(); i++) {
            // Each item is a HashMap whose order_id is compared as text, so the id must be passed
            // as a string such as "5001".
            if (id.equals(((HashMap<?, ?>) rows.getItem(i)).get("order_id"))) {
                // getView with a null convertView builds a new row view, whose buttons the tests
                // can click directly.
                return rows.getView(i, null, list);
            }
        }
        throw new AssertionError("no order " + id);
    }

    @Test
    public void aShipOutOrderCreatedOnTheServerShowsInTheAllTabAndOpensItsDetail() throws Exception {
        // The create request's fields are written out by hand: stock item 3, consignee 2, postage
        // 0.00 and an empty pay password.
        HashMap<String, Object> args = new HashMap<>();
        for (String[] kv : new String[][]{{"uid", "10001"}, {"loginId", "lg10001a7c3"}, {"base_type", "1"}, {"user_good_id", "3"},
                {"out_numbers", "1"}, {"postage_type_id", "1"}, {"postage_money", "0.00"}, {"postage_icon", "0.00"},
                {"consignee_id", "2"}, {"consignee_uid", "10001"}, {"pay_passwd", ""}, {"user_info", ""}}) {
            args.put(kv[0], kv[1]);
        }
        // A one-element array lets the callback store the reply; a non-null value means the
        // request has finished.
        String[] answer = {null};
        Xutils.getInstance().post(orders, MyApplication.PORT + "/appinlet/OrderOut/create", args, false, r -> answer[0] = r);
        Backend.await(() -> answer[0] != null);
        // The new order is taken as the last entry of the server's orders_out array, which relies
        // on create appending to it.
        JsonArray out = server.data().getAsJsonArray("orders_out");
        JsonObject made = out.get(out.size() - 1).getAsJsonObject();
        String id = made.get("order_id").getAsString();

        // The screen is rebuilt so that its first load includes the order just created.
        orders = Robolectric.buildActivity(OutboundOrder.class).setup().get();
        View row = row(id);
        assertEquals("订单编号：" + made.get("order_code").getAsString(), ((TextView) row.findViewById(R.id.OrderCode)).getText().toString());
        assertEquals("未处理", ((TextView) row.findViewById(R.id.Status)).getText().toString());
        assertEquals("洁面乳", ((TextView) row.findViewById(R.id.GoodName)).getText().toString());

        ListView list = list();
        // Positions in the ListView also count the header views, whose items are not HashMaps. So
        // the position for performItemClick is searched in the list itself, not in the wrapped
        // adapter.
        int at = 0;
        while (!(list.getItemAtPosition(at) instanceof HashMap) || !id.equals(((HashMap<?, ?>) list.getItemAtPosition(at)).get("order_id"))) {
            at++;
        }
        list.performItemClick(row, at, list.getItemIdAtPosition(at));
        Intent detail = shadowOf(orders).getNextStartedActivity();
        assertEquals(OutBoundOrderDetails.class.getName(), detail.getComponent().getClassName());
        OutBoundOrderDetails shown = Robolectric.buildActivity(OutBoundOrderDetails.class, detail).setup().get();
        assertEquals("洁面乳", shown.<TextView>findViewById(R.id.ProductName).getText().toString());
    }

    @Test
    public void payingAPendingOrderGoesThroughTheCoinTypeAndThePayPassword() throws Exception {
        // Order 5001's Pay button first opens the coin type screen rather than asking for the
        // password.
        row("5001").findViewById(R.id.Pay).performClick();
        Intent coin = shadowOf(orders).getNextStartedActivity();
        assertEquals(ChooseMoneyType.class.getName(), coin.getComponent().getClassName());
        ChooseMoneyType type = Robolectric.buildActivity(ChooseMoneyType.class, coin).setup().get();
        type.findViewById(R.id.Next).performClick();
        // Only after the coin type result is delivered does the order screen start the password
        // screen.
        shadowOf(orders).receiveResult(coin, shadowOf(type).getResultCode(), shadowOf(type).getResultIntent());

        Intent pwd = shadowOf(orders).getNextStartedActivity();
        assertEquals(PutPasswordActivity.class.getName(), pwd.getComponent().getClassName());
        assertEquals("OutBound", pwd.getStringExtra("Prot"));
        PutPasswordActivity put = Robolectric.buildActivity(PutPasswordActivity.class, pwd).setup().get();
        // Setting the six-digit text is enough to finish the password screen; there is no confirm
        // tap.
        put.<EditText>findViewById(R.id.InputPasswordEdit).setText("123456");
        assertTrue(put.isFinishing());
        shadowOf(orders).receiveResult(pwd, shadowOf(put).getResultCode(), shadowOf(put).getResultIntent());

        Backend.await(() -> server.count("/appinlet/OrderIn/pay_order_commonVd2") > 0);
        // The pay request is expected to carry the order id, its coin total 120.00, the password
        // in plain form and coin type 1.
        Map<String, String> sent = server.lastFields("/appinlet/OrderIn/pay_order_commonVd2");
        assertEquals("5001", sent.get("order_id"));
        assertEquals("120.00", sent.get("total_icons"));
        assertEquals("123456", sent.get("pay_passwd"));
        assertEquals("1", sent.get("pay_icon_type"));
    }

    @Test
    public void cancellingAPendingOrderAsksFirstAndReloadsThePages() throws Exception {
        // Order 5002's row has its button bar hidden, while pending order 5001 offers Cancel.
        assertEquals(View.GONE, row("5002").findViewById(R.id.BtnLayout).getVisibility());
        row("5001").findViewById(R.id.Cancel).performClick();
        // The tap only opens a confirmation dialog; no cancel request is sent until its right
        // button is pressed.
        assertEquals(0, server.count("/appinlet/OrderIn/cancel_order"));
        // Counting list requests before confirming lets the wait below see the pages reload after
        // the cancel.
        int lists = server.count("/appinlet/OrderOut/lists");
        ShadowDialog.getLatestDialog().findViewById(R.id.RightButton).performClick();
        Backend.await(() -> server.count("/appinlet/OrderIn/cancel_order") > 0);
        assertEquals("5001", server.lastFields("/appinlet/OrderIn/cancel_order").get("order_id"));
        Backend.await(() -> server.count("/appinlet/OrderOut/lists") > lists);
        // row looks the list up again, so it reads the status from the reloaded data.
        assertEquals("已退单", ((TextView) row("5001").findViewById(R.id.Status)).getText().toString());
    }
}
