/*
 * Exercises the incoming-order list. It covers listing, paying an unpaid order with coins and a
 * six-digit password, and cancelling it: first refused because the server already sees it as paid,
 * then accepted. It also covers finding an order by its 12-digit code. Tests change what the
 * backend answers by editing server.data() in place between steps. Shared UI steps come from
 * CatalogueTest's dialogMsg and open, and from OrderFlowTest.chooseCoins.
 */
package com.telvaren.shop;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.telvaren.Backend;
import com.telvaren.R;
import com.telvaren.View.activity.ConfirmActivity;
import com.telvaren.View.activity.Pay_successActivity;
import com.telvaren.View.activity.PutPasswordActivity;
import com.telvaren.View.activity.Product.IncomOrder.IncomingOrdersActivity;
import com.telvaren.View.activity.Product.IncomOrder.IncomingOrdersDetailsActivity;
import com.telvaren.View.view.PayPwdEditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;

import static com.telvaren.shop.CatalogueTest.dialogMsg;
import static com.telvaren.shop.CatalogueTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class IncomingOrdersTest {

    /**
     * Replaced in every setUp. Its data object is live, so edits made by a test change later
     * answers.
     */
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = Backend.server();
        Shop.resetStatics();
    }

    @After
    public void tearDown() throws Exception {
        Shop.drain();
    }

    private ListView allOrders(IncomingOrdersActivity orders) throws InterruptedException {
        // The pull-to-refresh view wraps a plain ListView. Rows, child positions and populateItems
        // all work on that inner list.
        ListView list = orders.<PullToRefreshListView>findViewById(R.id.Listview).getRefreshableView();
        // The await waits for an adapter with more than one entry, then populateItems lays the
        // rows out so getChildAt finds them.
        Backend.await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
        shadowOf(list).populateItems();
        return list;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void theOrdersListByStatusAndAnUnpaidOneIsPaid() throws Exception {
        Shop.login();
        IncomingOrdersActivity orders = Robolectric.buildActivity(IncomingOrdersActivity.class, new Intent()).setup().get();
        ListView list = allOrders(orders);
        // Of every listType sent to the list path, the smallest in string order is "0". So at
        // least one request asked for listType 0, and none used a value that sorts lower.
        assertEquals("0", server.requests().stream().filter(r -> r.path.equals("/appinlet/OrderIn/lists"))
                .map(r -> r.fields().get("listType")).sorted().findFirst().get());
        // five a page, newest first; 1005 is unpaid
        assertEquals(5 + 2, list.getAdapter().getCount());
        // The leading entry of the list is not an order, so order rows start at child 1, and 1 + 2
        // is the third order row.
        View unpaid = list.getChildAt(1 + 2);
        assertEquals("订单编号：202311000005", text(unpaid, R.id.OrderCode));
        assertEquals("未支付", text(unpaid, R.id.Status));
        assertEquals("交易成功", text(list.getChildAt(1), R.id.Status));

        unpaid.findViewById(R.id.Pay).performClick();
        // The coin choice leads the screen to start the password page carrying Order_id 1005,
        // which the await below waits for.
        OrderFlowTest.chooseCoins(orders, "3520.00");
        Backend.await(() -> shadowOf(orders).peekNextStartedActivity() != null);
        Intent ask = shadowOf(orders).getNextStartedActivity();
        assertEquals("1005", ask.getStringExtra("Order_id"));
        PutPasswordActivity pay = open(PutPasswordActivity.class, ask);
        // Entering six digits is enough to submit. No button is pressed, and the await waits for
        // the success page to be started.
        pay.<PayPwdEditText>findViewById(R.id.InputPasswordEdit).setText("123456");
        Backend.await(() -> shadowOf(pay).peekNextStartedActivity() != null);
        assertEquals(Pay_successActivity.class.getName(), shadowOf(pay).getNextStartedActivity().getComponent().getClassName());
        assertEquals("1005", server.lastFields("/appinlet/OrderIn/pay_order_commonVd2").get("order_id"));
        // Index 4 of the seeded orders_in array is order 1005. Its server-side pay_status reads
        // "1" after payment.
        assertEquals("1", server.data().getAsJsonArray("orders_in").get(4).getAsJsonObject().get("pay_status").getAsString());
    }

    @Test
    public void anUnpaidOrderIsCancelledAndOneIsFoundByItsCode() throws Exception {
        Shop.login();
        IncomingOrdersActivity orders = Robolectric.buildActivity(IncomingOrdersActivity.class, new Intent()).setup().get();
        ListView list = allOrders(orders);
        // paid from another phone meanwhile: the server refuses and the screen stays
        JsonObject unpaid = server.data().getAsJsonArray("orders_in").get(4).getAsJsonObject();
        // Editing the record in place makes the server refuse the next cancel request for this
        // order.
        unpaid.addProperty("pay_status", "1");
        list.getChildAt(1 + 2).findViewById(R.id.Cancel).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.RightButton).performClick();
        // The refusal only shows a dialog: nothing is started and the list screen stays open.
        Backend.await(() -> "该订单不能取消".equals(dialogMsg()));
        assertNull(shadowOf(orders).peekNextStartedActivity());
        assertFalse(orders.isFinishing());

        unpaid.addProperty("pay_status", "0");
        // Rows are laid out again before the second click, so the cancel button is looked up on a
        // current child.
        shadowOf(list).populateItems();
        list.getChildAt(1 + 2).findViewById(R.id.Cancel).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("您确定取消吗", dialogMsg());
        ask.findViewById(R.id.RightButton).performClick();
        // A confirmed cancel of the unpaid order starts ConfirmActivity. Index 1 of its MSG list
        // holds the message shown.
        Backend.await(() -> shadowOf(orders).peekNextStartedActivity() != null);
        assertEquals("1005", server.lastFields("/appinlet/OrderIn/cancel_order").get("order_id"));
        Intent done = shadowOf(orders).getNextStartedActivity();
        assertEquals(ConfirmActivity.class.getName(), done.getComponent().getClassName());
        assertEquals("订单已取消", done.getStringArrayListExtra("MSG").get(1));

        EditText code = orders.findViewById(R.id.SeekMsg);
        orders.findViewById(R.id.SeekBtn).performClick();
        // The code is checked in two steps before any wait: first an empty field, then a length
        // other than 12 (eight digits here). Both answers are checked right after the click.
        assertEquals("请输入订单号", dialogMsg());
        code.setText("20231100");
        orders.findViewById(R.id.SeekBtn).performClick();
        assertEquals("订单号为12位纯数字!", dialogMsg());
        code.setText("209999999999");
        orders.findViewById(R.id.SeekBtn).performClick();
        // A well-formed code the server does not know leads to a not-found dialog, which arrives
        // asynchronously.
        Backend.await(() -> "未搜索到该订单，请重新输入订单号".equals(dialogMsg()));
        code.setText("202311000003");
        orders.findViewById(R.id.SeekBtn).performClick();
        Backend.await(() -> shadowOf(orders).peekNextStartedActivity() != null);
        IncomingOrdersDetailsActivity details = open(IncomingOrdersDetailsActivity.class, shadowOf(orders).getNextStartedActivity());
        // The details page loads the order itself, so the await waits until the order number text
        // contains the code.
        Backend.await(() -> ((TextView) details.findViewById(R.id.OrderNum)).getText().toString().contains("202311000003"));
        assertEquals("交易成功", ((TextView) details.findViewById(R.id.Status)).getText().toString());
    }
}
