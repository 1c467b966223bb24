/*
 * Tests buying a product end to end: the spec sheet, order confirmation, the coin-type choice and
 * the pay password, checking what reaches the backend and the order it stores. chooseCoins is
 * shared with WarehouseTest. It takes the intent the asking screen started for a result, runs
 * ChooseMoneyType on it, and passes that screen's result back with receiveResult, so the asker
 * goes on as if the user had chosen. The second test covers the refusals for a first order: an
 * amount below the limit, a promotional product, and a user without a pay password.
 */
package com.telvaren.shop;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.telvaren.Backend;
import com.telvaren.R;
import com.telvaren.View.activity.Pay_successActivity;
import com.telvaren.View.activity.PutPasswordActivity;
import com.telvaren.View.activity.Product.ChooseMoneyType;
import com.telvaren.View.activity.Product.ConfirmOrdersActivity;
import com.telvaren.View.activity.Product.ProductSpecificationActivity;
import com.telvaren.View.view.PayPwdEditText;
import com.telvaren.View.activity.User.SetPayPassworkActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import backend.BackendServer;

import static com.telvaren.shop.CatalogueTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OrderFlowTest {

    /**
     * Handle on the seeded backend, used for call counts, posted fields and its stored orders.
     */
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = Backend.server();
        // The statics shared between screens survive across tests, so each test starts from the
        // logged-out defaults.
        Shop.resetStatics();
    }

    @After
    public void tearDown() throws Exception {
        // Lets late answers from image loads and the start's sync land before the next test
        // begins.
        Shop.drain();
    }

    /** Picks the coin type in ChooseMoneyType and hands its result back to the screen that asked. */
    static Intent chooseCoins(android.app.Activity asker, String icons) {
        // The asker must have started ChooseMoneyType for a result; this takes that intent so its
        // result can be delivered back later.
        Intent ask = shadowOf(asker).getNextStartedActivityForResult().intent;
        // Clears the asker's queue so the later checks on started screens see only what the chosen
        // coin type leads to.
        shadowOf(asker).clearNextStartedActivities();
        // The caller passes the coin total it expects the confirm screen to forward, as a string
        // such as "2940.0".
        assertEquals(icons, ask.getStringExtra("Total_icons"));
        ChooseMoneyType choose = open(ChooseMoneyType.class, ask);
        android.widget.CheckBox coin = choose.findViewById(R.id.JMcoin);
        // The coin box has to be checked by default with its label, because the test presses Next
        // without touching it.
        assertTrue(coin.isChecked() && "聚米币".equals(coin.getText().toString()));
        choose.findViewById(R.id.Next).performClick();
        // Delivers ChooseMoneyType's result code and intent to the asker, which continues the
        // payment from there.
        shadowOf(asker).receiveResult(ask, shadowOf(choose).getResultCode(), shadowOf(choose).getResultIntent());
        return ask;
    }

    @Test
    public void buyingAtOnceCreatesAndPaysTheOrder() throws Exception {
        Shop.login();
        Shop.catalogue();
        ProductSpecificationActivity spec = CatalogueTest.sheet("201", R.id.BuyNow);
        // Picks the first option of the first style row, which the sheet needs before it accepts
        // the purchase.
        spec.<ViewGroup>findViewById(R.id.ChooseStyle1).getChildAt(0).performClick();
        spec.<EditText>findViewById(R.id.ChooseProductCount).setText("3");
        spec.findViewById(R.id.ChooseSure).performClick();
        // Opens the confirm screen with the exact intent the spec sheet started, so all its extras
        // are kept.
        ConfirmOrdersActivity confirm = open(ConfirmOrdersActivity.class, shadowOf(spec).getNextStartedActivity());
        TextView coins = confirm.findViewById(R.id.AllJAmount);
        // The coin total ends with "枚" only after the confirm screen's answer has filled it.
        Backend.await(() -> coins.getText().toString().endsWith("枚"));

        confirm.findViewById(R.id.SubmitOrder).performClick();
        chooseCoins(confirm, "2940.0");
        // The pay-password check has to be called exactly once before the password screen opens.
        Backend.await(() -> server.count("/appinletu/serhas_paypwd") == 1);
        Backend.await(() -> shadowOf(confirm).peekNextStartedActivity() != null);
        PutPasswordActivity pay = open(PutPasswordActivity.class, shadowOf(confirm).getNextStartedActivity());
        PayPwdEditText pwd = pay.findViewById(R.id.InputPasswordEdit);
        // A wrong six-digit password: the screen has to show the error toast and start nothing.
        pwd.setText("111111");
        Backend.await(() -> "支付密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(pay).peekNextStartedActivity());

        // The field is cleared before the right password is typed, so the digits are not added to
        // the wrong ones.
        pwd.clearText();
        pwd.setText("123456");
        Backend.await(() -> shadowOf(pay).peekNextStartedActivity() != null);
        // The order is created only after the right password; these fields carry the product id,
        // the quantity of 3, and the chosen attribute.
        Map<String, String> sent = server.lastFields("/appinlet/OrderIn/create");
        assertEquals("201", sent.get("good_id"));
        assertEquals("3", sent.get("number"));
        assertEquals("21", sent.get("attributes"));
        Intent done = shadowOf(pay).getNextStartedActivity();
        assertEquals(Pay_successActivity.class.getName(), done.getComponent().getClassName());
        assertEquals("支付成功", done.getStringArrayListExtra("MSG").get(0));
        // The newest order is the last entry of the backend's orders_in, and it has to be marked
        // paid.
        JsonObject order = server.data().getAsJsonArray("orders_in").get(server.data().getAsJsonArray("orders_in").size() - 1).getAsJsonObject();
        assertEquals("1", order.get("pay_status").getAsString());
        // Buying at once creates and pays in a single step here, so the separate pay call used by
        // the cart path is never made.
        assertEquals(0, server.count("/appinlet/OrderIn/pay_order_commonVd2"));
    }

    /**
     * Repeats the spec-sheet steps of the first test with a given quantity and returns the confirm
     * screen it leads to.
     */
    private static ConfirmOrdersActivity confirmBuying(String count) throws Exception {
        ProductSpecificationActivity spec = CatalogueTest.sheet("201", R.id.BuyNow);
        spec.<ViewGroup>findViewById(R.id.ChooseStyle1).getChildAt(0).performClick();
        spec.<EditText>findViewById(R.id.ChooseProductCount).setText(count);
        spec.findViewById(R.id.ChooseSure).performClick();
        return open(ConfirmOrdersActivity.class, shadowOf(spec).getNextStartedActivity());
    }

    @Test
    public void aFirstOrderBelowTheLimitIsRefusedAndAMissingPayPasswordIsAskedFor() throws Exception {
        // 10002: grade 2 allowed to buy, first-order limit 1000 coins, no pay password
        server.data().getAsJsonArray("users").get(1).getAsJsonObject().addProperty("grade_status", "2");
        // Logs in as the second seeded user, whose grade has just been set to 2 in the backend
        // data.
        Shop.login("13800000002");
        Shop.catalogue();
        ConfirmOrdersActivity small = confirmBuying("1");
        small.findViewById(R.id.SubmitOrder).performClick();
        // A quantity of 1 stays below the first-order limit, so the screen shows a refusal dialog
        // and opens nothing.
        assertEquals("首次下单订单金额不得低于1000.0", CatalogueTest.dialogMsg());
        assertNull(shadowOf(small).peekNextStartedActivity());

        // a promotional product may not be in a first order, whatever its amount
        ProductSpecificationActivity masks = CatalogueTest.sheet("104", R.id.BuyNow);
        // Product 104 is ordered without choosing a style; only its quantity is set.
        masks.<EditText>findViewById(R.id.ChooseProductCount).setText("20");
        masks.findViewById(R.id.ChooseSure).performClick();
        ConfirmOrdersActivity promo = open(ConfirmOrdersActivity.class, shadowOf(masks).getNextStartedActivity());
        promo.findViewById(R.id.SubmitOrder).performClick();
        // This refusal depends on the product type, not on the amount, so the quantity of 20 makes
        // no difference.
        assertEquals("升级订单不能包含促销品", CatalogueTest.dialogMsg());
        assertNull(shadowOf(promo).peekNextStartedActivity());

        // Three units pass the amount check, so the flow goes on to the coin choice and then the
        // pay-password check.
        ConfirmOrdersActivity confirm = confirmBuying("3");
        confirm.findViewById(R.id.SubmitOrder).performClick();
        chooseCoins(confirm, "2940.0");
        // The user has no pay password, so a dialog sends them to set one instead of opening the
        // password screen.
        Backend.await(() -> "请前往设置支付密码".equals(CatalogueTest.dialogMsg()));
        // The right button of that dialog starts the set-password screen for a result, so the
        // confirm screen can go on afterwards.
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.RightButton).performClick();
        assertEquals(SetPayPassworkActivity.class.getName(),
                shadowOf(confirm).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }
}
