/*
 * Walks the ship-out flow from the stock management screen. A stock row opens a sale order, where
 * a consignee and an express are picked, the count is stepped, postage is fetched, and the order
 * is submitted with or without the pay password. The helpers build each screen from the intent the
 * previous one started and feed pickers' results back with receiveResult. The server's count and
 * lastFields show what each step sent. The tests cover paid postage, missing choices, an express
 * that ships only in lots, a changed coin rate, the stock limit and postage-free stock.
 */
package com.telvaren.stock;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.telvaren.Backend;
import com.telvaren.Controller.DES3;
import com.telvaren.R;
import com.telvaren.View.activity.ConfirmActivity;
import com.telvaren.View.activity.PutPasswordActivity;
import com.telvaren.View.activity.StockRemoval.ChooseConsigneeActivity;
import com.telvaren.View.activity.StockRemoval.ChooseExpressActivity;
import com.telvaren.View.activity.StockRemoval.Store.SaleOrderActivity;
import com.telvaren.View.activity.StockRemoval.Store.StoreAdapter;
import com.telvaren.View.activity.StockRemoval.Store.StoreHistoryActivity;
import com.telvaren.View.activity.StockRemoval.Store.StoreManagementActivtiy;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StockOutTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = Backend.server();
        Stock.login();
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Row {@code at} of the first tab of my stock. */
    private static View storeRow(StoreManagementActivtiy store, int at) throws Exception {
        ViewPager pager = store.findViewById(R.id.CheckMsg);
        // The first fragment is taken straight from the StoreAdapter; its list sits inside a
        // pull-to-refresh wrapper.
        View page = ((StoreAdapter) pager.getAdapter()).getItem(0).getView();
        ListView list = ((PullToRefreshListView) page.findViewById(R.id.Listview)).getRefreshableView();
        // Waits until the wrapped adapter has more rows than at, so that getView(at) is in range.
        Backend.await(() -> list.getAdapter() != null && Stock.rows(list).getCount() > at);
        return Stock.rows(list).getView(at, null, list);
    }

    /** The sale order screen that a stock row's ship-out button opens. */
    private static SaleOrderActivity openSaleOrder(StoreManagementActivtiy store, View row) {
        row.findViewById(R.id.StockRemoval).performClick();
        Intent sale = shadowOf(store).getNextStartedActivity();
        assertEquals(SaleOrderActivity.class.getName(), sale.getComponent().getClassName());
        return Robolectric.buildActivity(SaleOrderActivity.class, sale).setup().get();
    }

    /** Picks the address at position {@code at} on the consignee screen the sale order opens. */
    private void chooseConsignee(SaleOrderActivity sale, int at) throws Exception {
        sale.findViewById(R.id.ChooseConsignee).performClick();
        Intent asked = shadowOf(sale).getNextStartedActivity();
        assertEquals(ChooseConsigneeActivity.class.getName(), asked.getComponent().getClassName());
        ChooseConsigneeActivity pick = Robolectric.buildActivity(ChooseConsigneeActivity.class, asked).setup().get();
        ListView list = pick.findViewById(R.id.ConsigneeListView);
        Backend.await(() -> list.getAdapter() != null);
        // populateItems lays out the list's rows, giving performItemClick child views to act on.
        shadowOf(list).populateItems();
        // Passing a null view, with position and id both at, is enough for the picker's item
        // listener, which finishes the screen with the chosen entry.
        list.performItemClick(null, at, at);
        assertTrue(pick.isFinishing());
        shadowOf(sale).receiveResult(asked, shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());
    }

    /** Picks the express at position {@code at}; returns what the express screen was asked. */
    private Map<String, String> chooseExpress(SaleOrderActivity sale, int at) throws Exception {
        sale.findViewById(R.id.ChooseExpress).performClick();
        Intent asked = shadowOf(sale).getNextStartedActivity();
        assertEquals(ChooseExpressActivity.class.getName(), asked.getComponent().getClassName());
        ChooseExpressActivity pick = Robolectric.buildActivity(ChooseExpressActivity.class, asked).setup().get();
        ListView list = pick.findViewById(R.id.ExpressListView);
        Backend.await(() -> list.getAdapter() != null);
        shadowOf(list).populateItems();
        list.performItemClick(null, at, at);
        shadowOf(sale).receiveResult(asked, shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());
        // The last postage_type request, sent while choosing, carries the product and city the
        // express list was asked for.
        return server.lastFields("/appinlet/Postage/postage_type");
    }

    @Test
    public void stockRowShipsOutWithPaidPostageAndThePayPassword() throws Exception {
        StoreManagementActivtiy store = Robolectric.buildActivity(StoreManagementActivtiy.class).setup().get();
        View row = storeRow(store, 0);
        assertEquals("润肤霜", ((TextView) row.findViewById(R.id.Name)).getText().toString());
        // Row 0 holds 20 in stock with 2 under review, which later limits the ship-out count to
        // 18.
        assertEquals("库存：20盒    审核中：2", ((TextView) row.findViewById(R.id.Inventory)).getText().toString());
        row.findViewById(R.id.History).performClick();
        Intent history = shadowOf(store).getNextStartedActivity();
        assertEquals(StoreHistoryActivity.class.getName(), history.getComponent().getClassName());
        // History passes the stock row's id, 1, which is also the user_good_id sent with create.
        assertEquals("1", history.getStringExtra("id"));

        SaleOrderActivity sale = openSaleOrder(store, row);
        // The coin amount ends with its unit only after the screen's first data has loaded.
        Backend.await(() -> text(sale, R.id.AllJAmount).endsWith("枚"));
        // the stepper and the back arrow show their pictures, the rule its name
        for (int id : new int[]{R.id.ProductAdd, R.id.ProductMinus, R.id.SalOrderBack}) {
            assertNotNull(sale.<ImageView>findViewById(id).getDrawable());
        }
        assertEquals("邮费生成规则", text(sale, R.id.PostageRule));

        chooseConsignee(sale, 0);
        assertEquals("收货地址：广东省深圳市南山区科技园南区1栋101", text(sale, R.id.ConsigneeAddress));
        sale.findViewById(R.id.ProductAdd).performClick();
        sale.findViewById(R.id.ProductAdd).performClick();
        // The count starts at 0, so two taps give 2.
        assertEquals("2", text(sale, R.id.SaleNum));
        Map<String, String> asked = chooseExpress(sale, 0);
        assertEquals("101", asked.get("product_id"));
        assertEquals("4403", asked.get("city_id"));
        Backend.await(() -> text(sale, R.id.Postage).equals("￥12.00"));
        // JAmount is the postage in coins at the rate 10 that Stock.login stores: 12.00 × 10 =
        // 120.00.
        assertEquals("120.00枚", text(sale, R.id.JAmount));
        assertEquals("支付邮费", text(sale, R.id.SubmitOrder));
        // a third box takes the parcel past the weight the express's fee covers: the postage grows
        sale.findViewById(R.id.ProductAdd).performClick();
        Backend.await(() -> text(sale, R.id.Postage).equals("￥14.00"));
        // Each step of the count sends a fresh postage request carrying the new amount, here 3.
        assertEquals("3", server.lastFields("/appinlet/Postage/postage").get("amount"));

        sale.findViewById(R.id.SubmitOrder).performClick();
        Intent pwd = shadowOf(sale).getNextStartedActivity();
        assertEquals(PutPasswordActivity.class.getName(), pwd.getComponent().getClassName());
        assertEquals("Sale", pwd.getStringExtra("Prot"));
        // The password screen's answer is fed back by hand as result code 2 with the password
        // DES3-encoded; create is expected to send it in plain form.
        shadowOf(sale).receiveResult(pwd, 2, new Intent().putExtra("password", DES3.encode("123456")));
        Backend.await(() -> server.count("/appinlet/OrderOut/create") > 0);
        Map<String, String> sent = server.lastFields("/appinlet/OrderOut/create");
        assertEquals("1", sent.get("user_good_id"));
        assertEquals("1", sent.get("consignee_id"));
        assertEquals("1", sent.get("postage_type_id"));
        assertEquals("123456", sent.get("pay_passwd"));
        assertEquals("3", sent.get("out_numbers"));
        // The create fields reflect the third box: 3 items and 14.00 postage.
        assertEquals("14.00", sent.get("postage_money"));

        Backend.await(sale::isFinishing);
        Intent done = shadowOf(sale).getNextStartedActivity();
        assertEquals(ConfirmActivity.class.getName(), done.getComponent().getClassName());
        // The confirm screen receives a list of messages whose fourth entry names the outbound
        // order screen's class.
        assertEquals("com.telvaren.View.activity.StockRemoval.Orders.OutboundOrder", done.getStringArrayListExtra("MSG").get(3));
        // Submitting also finishes the stock screen that the sale order came from.
        assertTrue(store.isFinishing());
    }

    @Test
    public void saleOrderAsksForConsigneeAndExpressKeepsDeBangLotsAndTakesANewCoinRate() throws Exception {
        StoreManagementActivtiy store = Robolectric.buildActivity(StoreManagementActivtiy.class).setup().get();
        SaleOrderActivity sale = openSaleOrder(store, storeRow(store, 0));

        // Without a consignee, both Submit and the express picker are refused with the same tip.
        sale.findViewById(R.id.SubmitOrder).performClick();
        assertEquals("请选择收货人", Stock.tip());
        sale.findViewById(R.id.ChooseExpress).performClick();
        assertEquals("请选择收货人", Stock.tip());

        chooseConsignee(sale, 0);
        sale.findViewById(R.id.SubmitOrder).performClick();
        assertEquals("请选择配送方式", Stock.tip());
        // The count is 1 when the lot-bound express is chosen, so it has to be raised to the lot
        // size.
        sale.findViewById(R.id.ProductAdd).performClick();

        // 德邦物流 ships only in lots of 6: the count goes to 6 and the postage is asked again
        chooseExpress(sale, 2);
        // More than one postage request shows that the forced count change sent a second request.
        Backend.await(() -> server.count("/appinlet/Postage/postage") > 1);
        assertEquals("6", server.lastFields("/appinlet/Postage/postage").get("amount"));
        assertEquals("德邦物流须按6的倍数发货", ShadowToast.getTextOfLatestToast());
        assertEquals("6", text(sale, R.id.SaleNum));
        // Six boxes cost 30.00 postage, which is 300.00 coins at rate 10.
        Backend.await(() -> text(sale, R.id.Postage).equals("￥30.00"));
        assertEquals("300.00枚", text(sale, R.id.JAmount));

        // the coin rate changed on the server: the new rate is kept and the coins recounted
        server.data().getAsJsonArray("users").get(0).getAsJsonObject().addProperty("coin_money", "12");
        sale.findViewById(R.id.SubmitOrder).performClick();
        Intent pwd = shadowOf(sale).getNextStartedActivity();
        shadowOf(sale).receiveResult(pwd, 2, new Intent().putExtra("password", DES3.encode("123456")));
        // The wait needs both a dialog with a message view and this exact message, because an
        // earlier dialog may still be the latest one.
        Backend.await(() -> ShadowDialog.getLatestDialog().findViewById(R.id.Msg) != null
                && "人民币与聚米币的兑换比率发生改变，请重新购买！".equals(Stock.tip()));
        // Confirming keeps the screen open and recounts at the new rate: 30.00 × 12 = 360.00.
        ShadowDialog.getLatestDialog().findViewById(R.id.RightButton).performClick();
        assertEquals("360.00枚", text(sale, R.id.JAmount));
        assertFalse(sale.isFinishing());

        // two more lots land exactly on what may go out (stock 20, 2 under review): 18
        sale.findViewById(R.id.ProductAdd).performClick();
        // One lot makes 12; waiting for that postage request lets it arrive before the next tap.
        Backend.await(() -> "12".equals(server.lastFields("/appinlet/Postage/postage").get("amount")));
        sale.findViewById(R.id.ProductAdd).performClick();
        assertEquals("18", text(sale, R.id.SaleNum));
        // After the second lot, the count and RedCount both read 18, and a further lot is not
        // expected.
        assertEquals("18", text(sale, R.id.RedCount));
        Backend.await(() -> "18".equals(server.lastFields("/appinlet/Postage/postage").get("amount")));
    }

    @Test
    public void postageFreeStockShipsOutWithoutAPassword() throws Exception {
        StoreManagementActivtiy store = Robolectric.buildActivity(StoreManagementActivtiy.class).setup().get();
        // Row 2 is the postage-free product, whose stock item id 3 is sent with create.
        View row = storeRow(store, 2);
        assertEquals("洁面乳", ((TextView) row.findViewById(R.id.Name)).getText().toString());
        SaleOrderActivity sale = openSaleOrder(store, row);
        chooseConsignee(sale, 1);
        sale.findViewById(R.id.SubmitOrder).performClick();
        assertEquals("请选择配送方式", Stock.tip());
        chooseExpress(sale, 1);
        // Express 1 carries no postage, and no postage request is sent in this test, as checked
        // after submitting.
        assertEquals("无邮费", text(sale, R.id.Postage));

        sale.findViewById(R.id.SubmitOrder).performClick();
        // Postage-free orders still need a count above zero before they can be submitted.
        assertEquals("请选择产品出库数量", Stock.tip());
        sale.findViewById(R.id.ProductAdd).performClick();
        sale.<android.widget.EditText>findViewById(R.id.Remark).setText("请轻放");
        sale.findViewById(R.id.SubmitOrder).performClick();
        Backend.await(sale::isFinishing);
        assertEquals(0, server.count("/appinlet/Postage/postage"));
        Map<String, String> sent = server.lastFields("/appinlet/OrderOut/create");
        assertEquals("3", sent.get("user_good_id"));
        assertEquals("2", sent.get("consignee_id"));
        assertEquals("1", sent.get("out_numbers"));
        // No password screen opens: pay_passwd goes out empty, and the remark is sent as
        // user_info.
        assertEquals("", sent.get("pay_passwd"));
        assertEquals("请轻放", sent.get("user_info"));
        assertEquals(ConfirmActivity.class.getName(), shadowOf(sale).getNextStartedActivity().getComponent().getClassName());
    }
}
