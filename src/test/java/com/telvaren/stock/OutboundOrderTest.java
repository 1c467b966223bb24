package com.telvaren.stock;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.telvaren.Backend;
import com.telvaren.R;
import com.telvaren.View.activity.Logistical.LogistiaclActivity;
import com.telvaren.View.activity.Pay_successActivity;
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

    private BackendServer server;
    private OutboundOrder orders;

    @Before
    public void setUp() throws Exception {
        server = Backend.server();
        Stock.login();
        orders = Robolectric.buildActivity(OutboundOrder.class).setup().get();
    }

    private Intent search(String code) throws Exception {
        int before = server.count("/appinlet/OrderOut/detail");
        orders.<EditText>findViewById(R.id.SeekMsg).setText(code);
        orders.findViewById(R.id.SeekBtn).performClick();
        if (code.length() < 12) {
            return null;
        }
        Backend.await(() -> server.count("/appinlet/OrderOut/detail") > before && (Stock.tip() != null
                || shadowOf(orders).peekNextStartedActivity() != null));
        return shadowOf(orders).getNextStartedActivity();
    }

    /** Taps the first tracking number of a detail screen and opens the tracking screen it starts. */
    private LogistiaclActivity track(android.app.Activity detail, String number) throws Exception {
        detail.findViewById(R.id.see_logistical).performClick();
        Backend.await(() -> shadowOf(detail).peekNextStartedActivity() != null);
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
        assertEquals(null, search("302399999999"));
        assertEquals("未搜索到该订单，请重新输入订单号", Stock.tip());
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
        assertEquals("5", gift.getStringExtra("base_type"));
        GitfsOrderDetails giftDetail = Robolectric.buildActivity(GitfsOrderDetails.class, gift).setup().get();
        track(giftDetail, "SF1000009");
        assertEquals("5", server.lastFields("/appinlet/traces").get("base_type"));
    }

    /** The row of the first order page whose order_id is {@code id}. */
    private View row(String id) throws Exception {
        ViewPager pager = orders.findViewById(R.id.CheckMsg);
        ListView list = ((PullToRefreshListView) pager.getChildAt(0).findViewById(R.id.Listview)).getRefreshableView();
        Backend.await(() -> list.getAdapter() != null && Stock.rows(list).getCount() > 0);
        ListAdapter rows = Stock.rows(list);
        for (int i = 0; i < rows.getCount(); i++) {
            if (id.equals(((HashMap<?, ?>) rows.getItem(i)).get("order_id"))) {
                return rows.getView(i, null, list);
            }
        }
        throw new AssertionError("no order " + id);
    }

    @Test
    public void payingAnOrderGoesThroughTheCoinTypeAndThePayPassword() throws Exception {
        row("1005").findViewById(R.id.Pay).performClick();
        Intent coin = shadowOf(orders).getNextStartedActivity();
        assertEquals(ChooseMoneyType.class.getName(), coin.getComponent().getClassName());
        ChooseMoneyType type = Robolectric.buildActivity(ChooseMoneyType.class, coin).setup().get();
        type.findViewById(R.id.Next).performClick();
        shadowOf(orders).receiveResult(coin, shadowOf(type).getResultCode(), shadowOf(type).getResultIntent());

        Intent pwd = shadowOf(orders).getNextStartedActivity();
        assertEquals(PutPasswordActivity.class.getName(), pwd.getComponent().getClassName());
        assertEquals("OutBound", pwd.getStringExtra("Prot"));
        PutPasswordActivity put = Robolectric.buildActivity(PutPasswordActivity.class, pwd).setup().get();
        put.<EditText>findViewById(R.id.InputPasswordEdit).setText("123456");
        assertTrue(put.isFinishing());
        shadowOf(orders).receiveResult(pwd, shadowOf(put).getResultCode(), shadowOf(put).getResultIntent());

        Backend.await(orders::isFinishing);
        Map<String, String> sent = server.lastFields("/appinlet/OrderIn/pay_order_commonVd2");
        assertEquals("1005", sent.get("order_id"));
        assertEquals("123456", sent.get("pay_passwd"));
        assertEquals("1", sent.get("pay_icon_type"));
        assertEquals(Pay_successActivity.class.getName(), shadowOf(orders).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void cancellingAnOrderAsksFirst() throws Exception {
        row("1005").findViewById(R.id.Cancel).performClick();
        assertEquals(0, server.count("/appinlet/OrderIn/cancel_order"));
        ShadowDialog.getLatestDialog().findViewById(R.id.RightButton).performClick();
        Backend.await(() -> server.count("/appinlet/OrderIn/cancel_order") > 0);
        assertEquals("1005", server.lastFields("/appinlet/OrderIn/cancel_order").get("order_id"));
    }
}
