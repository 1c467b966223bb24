/*
 * Robolectric tests that drive the bank-card screens against the fake server from
 * Backend.server(). Each test logs a seeded user in with Accounts.login and builds each screen
 * from the intent the previous one started. It then waits with Backend.await for the asynchronous
 * replies and checks both the views and the fields the server last received on an endpoint.
 * enterPassword is also used by BonusAccountTest; it consumes the caller's next started intent, so
 * it must run straight after the click that opens the password screen. The tests change the
 * server's data (users, bank cards), and each takes its own server.
 */
package com.telvaren.account;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.telvaren.Backend;
import com.telvaren.R;
import com.telvaren.View.activity.Account.AccountActivity;
import com.telvaren.View.activity.Account.AddBankActivity;
import com.telvaren.View.activity.Account.MyBankActivity;
import com.telvaren.View.activity.Account.MyBankDetailActivity;
import com.telvaren.View.activity.ConfirmActivity;
import com.telvaren.View.activity.PutPasswordActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The runner gives each test a simulated Android environment, so activities, dialogs and toasts
 * can be built and read without a device.
 */
@RunWith(RobolectricTestRunner.class)
public class BankCardTest {

    /** Password screen as the caller starts it; types the password and hands its result back to the caller. */
    static void enterPassword(Activity caller, String password) {
        // getNextStartedActivity removes the intent from the caller's queue, so this must be the
        // first read after the click that opened the password screen.
        Intent started = shadowOf(caller).getNextStartedActivity();
        assertEquals(PutPasswordActivity.class.getName(), started.getComponent().getClassName());
        // Typing alone finishes the password screen; no button is clicked before the isFinishing
        // check.
        PutPasswordActivity put = Robolectric.buildActivity(PutPasswordActivity.class, started).setup().get();
        put.<EditText>findViewById(R.id.InputPasswordEdit).setText(password);
        assertTrue(put.isFinishing());
        // receiveResult hands the password screen's result code and data to the caller as if it
        // had returned, and the caller goes on from there.
        shadowOf(caller).receiveResult(started, shadowOf(put).getResultCode(), shadowOf(put).getResultIntent());
    }

    @Test
    public void accountShowsBalancesAndLeadsToTheCardsWhereACardIsAddedBehindThePayPassword() throws Exception {
        BackendServer server = Backend.server();
        Accounts.login(server, "10001");
        AccountActivity account = Robolectric.buildActivity(AccountActivity.class).setup().get();
        // The balance text is empty until the account index reply is shown, so a non-empty value
        // means the request has completed.
        Backend.await(() -> !account.<TextView>findViewById(R.id.tv_reward_money).getText().toString().isEmpty());
        // The loginId sent is the one Accounts.login put in the preferences from the seeded user
        // record, not the uid.
        assertEquals("lg10001a7c3", server.lastFields("/appinlet/user/account/index").get("loginId"));
        account.findViewById(R.id.rl_2).performClick();
        // Accounts.next only peeks, so the same intent is still there for getNextStartedActivity
        // on the next line.
        assertEquals(MyBankActivity.class.getName(), Accounts.next(account));

        MyBankActivity bank = Robolectric.buildActivity(MyBankActivity.class, shadowOf(account).getNextStartedActivity()).setup().get();
        ListView cards = bank.findViewById(R.id.BankListView);
        // User 10001 has two seeded cards; the adapter is set only after the card list arrives,
        // hence the null check.
        Backend.await(() -> cards.getAdapter() != null && cards.getAdapter().getCount() == 2);
        bank.findViewById(R.id.AddBankCard).performClick();
        // The first attempt with 111111 is refused with a dialog and the bank screen stays open,
        // so the add button can be clicked again; with 123456 the screen finishes.
        enterPassword(bank, "111111");
        Backend.await(() -> Accounts.dialogText().contains("密码不正确"));
        bank.findViewById(R.id.AddBankCard).performClick();
        enterPassword(bank, "123456");
        Backend.await(bank::isFinishing);
        // lastFields holds only the latest request on the endpoint, so this sees the accepted
        // password, not the refused one.
        assertEquals("123456", server.lastFields("/appinlet/usercheckpay_pwd").get("pay_passwd"));

        AddBankActivity add = Robolectric.buildActivity(AddBankActivity.class, shadowOf(bank).getNextStartedActivity()).setup().get();
        // The add screen asks for the bank list once on start; waiting for that request means the
        // bank dialog has data to show.
        Backend.await(() -> server.count("/appinlet/Common_banklist") == 1);
        // With no bank chosen, validation fails at once, so the dialog is read without waiting.
        add.findViewById(R.id.BankNext).performClick();
        assertTrue(Accounts.dialogText().contains("请选择开卡行"));
        add.findViewById(R.id.BankName).performClick();
        // The five radio buttons come from the bank list reply; picking child 1 writes that bank's
        // name into the BankName field.
        Backend.await(() -> ((RadioGroup) ShadowDialog.getLatestDialog().findViewById(R.id.RadioList)).getChildCount() == 5);
        ((RadioGroup) ShadowDialog.getLatestDialog().findViewById(R.id.RadioList)).getChildAt(1).performClick();
        assertEquals("中国建设银行", add.<TextView>findViewById(R.id.BankName).getText().toString());
        add.findViewById(R.id.AddbankAddress).performClick();
        ListView places = ShadowDialog.getLatestDialog().findViewById(R.id.AddressList);
        // Three address levels are picked in one dialog by tapping the first row each time. Before
        // each tap the test waits until the list has rows and is enabled. The first two taps each
        // send a request for the next level, so the request count is noted before the tap and
        // waited on; the last tap is not followed by a wait.
        for (int level = 0; level < 3; level++) {
            Backend.await(() -> places.getAdapter().getCount() > 0 && places.isEnabled());
            // populateItems lays out the list rows so getChildAt(0) returns a view to click.
            shadowOf(places).populateItems();
            int count = server.requests().size();
            places.performItemClick(places.getChildAt(0), 0, 0);
            if (level < 2) {
                Backend.await(() -> server.requests().size() > count);
            }
        }
        add.<EditText>findViewById(R.id.BankDetailedAddress).setText("深圳支行");
        add.<EditText>findViewById(R.id.BankCardNum).setText("6217000011112222333");
        add.<EditText>findViewById(R.id.Cardholder).setText("李四");
        add.<EditText>findViewById(R.id.BankPhone).setText("13800000001");
        add.findViewById(R.id.BankNext).performClick();
        // The holder name is checked against the profile; the first name is refused with a dialog,
        // and after it is changed the next click sends the form.
        assertTrue(Accounts.dialogText().contains("持卡人必须是注册时填入的真实姓名!"));
        add.<EditText>findViewById(R.id.Cardholder).setText("张三");
        add.findViewById(R.id.BankNext).performClick();
        Backend.await(add::isFinishing);
        Map<String, String> sent = server.lastFields("/appinlet/userbank_add");
        // The request carries the chosen bank, the typed card number, a certificate value the user
        // never typed and a non-empty area code from the address taps.
        assertEquals("2", sent.get("bank_type"));
        assertEquals("6217000011112222333", sent.get("bank_code"));
        assertEquals("JM20190001", sent.get("certificate"));
        assertTrue(!sent.get("area_code").isEmpty());

        Intent done = shadowOf(add).getNextStartedActivity();
        assertEquals(ConfirmActivity.class.getName(), done.getComponent().getClassName());
        ConfirmActivity confirm = Robolectric.buildActivity(ConfirmActivity.class, done).setup().get();
        assertTrue(Accounts.text(confirm.getWindow().getDecorView()).contains("您已成功添加银行卡"));
        // A fresh bank screen lists three cards: the two seeded ones and the one just added on the
        // server.
        MyBankActivity again = Robolectric.buildActivity(MyBankActivity.class).setup().get();
        ListView four = again.findViewById(R.id.BankListView);
        Backend.await(() -> four.getAdapter() != null && four.getAdapter().getCount() == 3);
    }

    /**
     * Opens the first card's detail, edits its phone behind the password, then unbinds it behind
     * the password.
     */
    @Test
    public void aCardIsUnboundOrEditedFromItsDetailScreen() throws Exception {
        BackendServer server = Backend.server();
        Accounts.login(server, "10001");
        MyBankActivity bank = Robolectric.buildActivity(MyBankActivity.class).setup().get();
        ListView cards = bank.findViewById(R.id.BankListView);
        Backend.await(() -> cards.getAdapter() != null && cards.getAdapter().getCount() == 2);
        shadowOf(cards).populateItems();
        // Tapping the first row starts the detail screen with that card.
        cards.performItemClick(cards.getChildAt(0), 0, 0);
        Intent detailIntent = shadowOf(bank).getNextStartedActivity();
        assertEquals(MyBankDetailActivity.class.getName(), detailIntent.getComponent().getClassName());

        MyBankDetailActivity detail = Robolectric.buildActivity(MyBankDetailActivity.class, detailIntent).setup().get();
        // The displayed number is read before any change, so it shows the first card as the list
        // gave it.
        String shown = detail.<TextView>findViewById(R.id.MyBankNum).getText().toString();
        detail.findViewById(R.id.Modification).performClick();
        enterPassword(detail, "123456");
        // After the password is accepted the detail screen starts the edit screen; next peeks
        // until it appears and the following line consumes it.
        Backend.await(() -> Accounts.next(detail) != null);
        AddBankActivity edit = Robolectric.buildActivity(AddBankActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        Backend.await(() -> server.count("/appinlet/Common_banklist") == 1);
        edit.<EditText>findViewById(R.id.BankPhone).setText("13900000009");
        edit.findViewById(R.id.BankNext).performClick();
        Backend.await(edit::isFinishing);
        // Only the phone was changed; the modify request sends bank_phone and carries no bank_code
        // field, so that read gives null.
        Map<String, String> sent = server.lastFields("/appinlet/userbank_modify");
        assertEquals("13900000009", sent.get("bank_phone"));
        assertEquals(null, sent.get("bank_code"));

        // Unbinding goes through the same password step and ends with the detail screen finishing
        // and a toast.
        detail.findViewById(R.id.Relieve).performClick();
        enterPassword(detail, "123456");
        Backend.await(detail::isFinishing);
        assertEquals("解除绑定成功", ShadowToast.getTextOfLatestToast());
        assertTrue(shown, shown.endsWith("3445"));
        // The deleted card is id 1, the first row opened above.
        assertEquals("1", server.lastFields("/appinlet/userbank_del").get("id"));
        // One card is left for user 10001: the server's total minus the cards of other users.
        assertEquals(1, server.data().getAsJsonArray("bank_cards").size() - countOther(server));
    }

    /**
     * User 10010 has no cards and, after the change below, no pay password.
     */
    @Test
    public void withoutCardsTheWithdrawHistoryIsClosedAndAddingACardSetsAPayPasswordFirst() throws Exception {
        BackendServer server = Backend.server();
        // The server's user record is changed before login, so both the server and the profile
        // that login copies see an empty pay password.
        for (com.google.gson.JsonElement e : server.data().getAsJsonArray("users")) {
            if ("10010".equals(e.getAsJsonObject().get("uid").getAsString())) {
                e.getAsJsonObject().addProperty("pay_passwd", "");
            }
        }
        Accounts.login(server, "10010");
        AccountActivity account = Robolectric.buildActivity(AccountActivity.class).setup().get();
        // The wait proves only that the index request went out; settle then gives the screen time
        // to apply the reply before rl_4 is tapped.
        Backend.await(() -> server.count("/appinlet/user/account/index") == 1);
        Backend.settle(java.time.Duration.ofMillis(200));
        account.findViewById(R.id.rl_4).performClick();
        // With no cards, rl_4 shows a dialog instead of starting a screen.
        assertTrue(Accounts.dialogText().contains("请先绑定银行卡"));

        MyBankActivity bank = Robolectric.buildActivity(MyBankActivity.class).setup().get();
        Backend.await(() -> bank.findViewById(R.id.NoCard).getVisibility() == android.view.View.VISIBLE);
        assertTrue(Accounts.text(bank.findViewById(R.id.NoCard)).contains("暂无银行卡"));
        bank.findViewById(R.id.AddBankNext).performClick();
        Backend.await(() -> Accounts.dialogText().contains("请前往设置支付密码"));
        // The dialog's right button starts the set-password screen for a result, read back with
        // getNextStartedActivityForResult.
        ShadowDialog.getLatestDialog().findViewById(R.id.RightButton).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult ask = shadowOf(bank).getNextStartedActivityForResult();
        com.telvaren.View.activity.User.SetPayPassworkActivity set = Robolectric.buildActivity(
                com.telvaren.View.activity.User.SetPayPassworkActivity.class, ask.intent).setup().get();
        // The same password is typed and submitted twice, first as the entry and then as the
        // confirmation.
        for (int i = 0; i < 2; i++) {
            set.<EditText>findViewById(R.id.SetPasswordEdit).setText("135790");
            set.findViewById(R.id.SetPasswordNext).performClick();
        }
        Backend.await(set::isFinishing);
        // the code PayAdActivity also waits for; then the bank screen checks again and asks for it
        assertEquals(1, shadowOf(set).getResultCode());
        // Feeding the result back makes the bank screen check for a pay password again; with one
        // set, it now starts the password screen.
        shadowOf(bank).receiveResult(ask.intent, shadowOf(set).getResultCode(), shadowOf(set).getResultIntent());
        Backend.await(() -> PutPasswordActivity.class.getName().equals(Accounts.next(bank)));
        // Two checks on the endpoint: one from the first add click and one after the result came
        // back.
        assertEquals(2, server.count("/appinletu/serhas_paypwd"));
    }

    /**
     * Counts the server's bank cards whose uid is not 10001, comparing the uid as a string.
     */
    private static int countOther(BackendServer server) {
        int other = 0;
        for (com.google.gson.JsonElement e : server.data().getAsJsonArray("bank_cards")) {
            if (!"10001".equals(e.getAsJsonObject().get("uid").getAsString())) {
                other++;
            }
        }
        return other;
    }
}
