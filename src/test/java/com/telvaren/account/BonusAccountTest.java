/*
 * Robolectric tests of the bonus account: its log and row detail, a transfer paid with the pay
 * password, a withdrawal to a chosen card with its history, and the cases where the bonus screens
 * are refused. bonusFromAccount opens the bonus screen from the account screen and waits for its
 * two loads, so the request counts that later waits use start from known values. Logins change
 * only the stored preferences and application state, so a test can switch users halfway through.
 */
package com.telvaren.account;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.telvaren.Backend;
import com.telvaren.R;
import com.telvaren.View.activity.Account.AccountActivity;
import com.telvaren.View.activity.Account.DetailsItemActivity;
import com.telvaren.View.activity.Account.HistoryActivity;
import com.telvaren.View.activity.Account.RechargeEndActivity;
import com.telvaren.View.activity.Account.RewardHotPeopleActivity;
import com.telvaren.View.activity.Account.TransferAccountActivity;
import com.telvaren.View.activity.Account.Withdraw.WithdrawActivity;
import com.telvaren.View.activity.Account.Withdraw.WithdrawHistroyDetailActivity;
import com.telvaren.View.activity.ConfirmActivity;
import com.telvaren.View.activity.PutPasswordActivity;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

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
public class BonusAccountTest {

    /**
     * Reaches the bonus screen as a user does: waits for the account balances, taps the bonus
     * entry, then waits until the rebate amount and the rebate log have each been requested
     * exactly once.
     */
    private static RewardHotPeopleActivity bonusFromAccount(BackendServer server) throws Exception {
        AccountActivity account = Robolectric.buildActivity(AccountActivity.class).setup().get();
        Backend.await(() -> !account.<TextView>findViewById(R.id.tv_reward_money).getText().toString().isEmpty());
        account.findViewById(R.id.ll_rewardHotpeople).performClick();
        Intent intent = shadowOf(account).getNextStartedActivity();
        assertEquals(RewardHotPeopleActivity.class.getName(), intent.getComponent().getClassName());
        RewardHotPeopleActivity bonus = Robolectric.buildActivity(RewardHotPeopleActivity.class, intent).setup().get();
        // Both counts must be exactly one; a second index or log request later can then be told
        // apart from these.
        Backend.await(() -> server.count("/appinlet/UserRebate/getCanRebate") == 1 && server.count("/appinlet/user/account/rebatelog") == 1);
        return bonus;
    }

    @Test
    public void bonusLogShowsAndATransferGoesThroughThePayPasswordToTheEndScreenWhichClosesTheChain() throws Exception {
        BackendServer server = Backend.server();
        Accounts.login(server, "10001");
        RewardHotPeopleActivity bonus = bonusFromAccount(server);
        ListView log = bonus.findViewById(R.id.listview);
        // The adapter count includes header and footer views, so they are subtracted to get the
        // ten log entries.
        Backend.await(() -> log.getAdapter().getCount() - log.getHeaderViewsCount() - log.getFooterViewsCount() == 10);
        shadowOf(log).populateItems();
        // The row at position 1 opens a detail screen, whose title is checked next.
        log.performItemClick(log.getChildAt(1), 1, 1);
        Intent row = shadowOf(bonus).getNextStartedActivity();
        DetailsItemActivity item = Robolectric.buildActivity(DetailsItemActivity.class, row).setup().get();
        assertEquals("消费详情", item.<TextView>findViewById(R.id.TitleText).getText().toString());

        bonus.findViewById(R.id.rl_recharge).performClick();
        TransferAccountActivity transfer = Robolectric.buildActivity(TransferAccountActivity.class, shadowOf(bonus).getNextStartedActivity()).setup().get();
        // The transfer screen shows the available bonus once it loads; 12000.50 is the seeded
        // amount.
        Backend.await(() -> transfer.<TextView>findViewById(R.id.tv_hot_money).getText().toString().contains("12000.50"));
        EditText amount = transfer.findViewById(R.id.et_nub);
        // Typing more than is available is capped: 20000 becomes the whole 12000.50.
        amount.setText("20000");
        assertEquals("12000.50", amount.getText().toString());
        // "0." gets past the input but is refused on click with a toast, and no screen is started.
        amount.setText("0.");
        transfer.findViewById(R.id.tv_btn).performClick();
        assertEquals("请输入有效的奖金聚米币数量", ShadowToast.getTextOfLatestToast());
        amount.setText("300");
        transfer.findViewById(R.id.tv_btn).performClick();
        // Here the password screen is started directly, not for a result, and shows the amount
        // with two decimals: 300 becomes 300.00.
        Intent pay = shadowOf(transfer).getNextStartedActivity();
        PutPasswordActivity put = Robolectric.buildActivity(PutPasswordActivity.class, pay).setup().get();
        assertTrue(Accounts.text(put.getWindow().getDecorView()).contains("300.00"));
        put.<EditText>findViewById(R.id.InputPasswordEdit).setText("123456");
        // The password screen itself sends the transfer and finishes; unlike enterPassword, no
        // result is handed back to the caller.
        Backend.await(put::isFinishing);
        // The amount is sent as typed, 300, while the screens show 300.00.
        assertEquals("300", server.lastFields("/appinlet/UserRebate/rebateToRecharge").get("amount"));
        // The end screen is started by the password screen, not by the transfer screen.
        Intent end = shadowOf(put).getNextStartedActivity();
        RechargeEndActivity done = Robolectric.buildActivity(RechargeEndActivity.class, end).setup().get();
        assertEquals("300.00", done.<TextView>findViewById(R.id.tv_money_4).getText().toString());
        // The end button also finishes the transfer and bonus screens, so the whole chain closes.
        done.findViewById(R.id.tv_end).performClick();
        assertTrue(transfer.isFinishing());
        assertTrue(bonus.isFinishing());
        // The server's first account record drops by the transfer: 12000.50 minus 300 is 11700.50.
        assertEquals("11700.50", server.data().getAsJsonArray("accounts").get(0).getAsJsonObject().get("rebate_account").getAsString());

        // an account without bonus entries shows the empty log's message
        Accounts.login(server, "10010");
        // The bonus screen is built directly with a banksize extra of "0"; user 10010 has no log
        // entries, so the empty-list text shows.
        RewardHotPeopleActivity none = Robolectric.buildActivity(RewardHotPeopleActivity.class, new Intent().putExtra("banksize", "0")).setup().get();
        Backend.await(() -> "您还没有相关记录".equals(none.<TextView>findViewById(R.id.detailTextView).getText().toString()));
    }

    @Test
    public void withdrawalGoesToTheChosenCardAndShowsInTheHistory() throws Exception {
        BackendServer server = Backend.server();
        Accounts.login(server, "10001");
        RewardHotPeopleActivity bonus = bonusFromAccount(server);
        bonus.findViewById(R.id.rl_withdraw).performClick();
        Intent intent = shadowOf(bonus).getNextStartedActivity();
        // The bonus screen passes the available amount to the withdraw screen as the withdraw
        // extra.
        assertEquals("12000.50", intent.getStringExtra("withdraw"));
        WithdrawActivity withdraw = Robolectric.buildActivity(WithdrawActivity.class, intent).setup().get();
        // The second index request comes from the withdraw screen; the first came from the account
        // screen in bonusFromAccount.
        Backend.await(() -> server.count("/appinlet/user/account/index") == 2);
        EditText money = withdraw.findViewById(R.id.WithdrawMoney);
        money.setText("500");
        withdraw.findViewById(R.id.WithdrawCommit).performClick();
        // The missing card is reported before the amount is looked at.
        assertTrue(Accounts.dialogText().contains("请选择要提现到的银行卡"));
        withdraw.findViewById(R.id.ChooseBank).performClick();
        RadioGroup cards = ShadowDialog.getLatestDialog().findViewById(R.id.RadioList);
        // Each radio label is the bank name and the last four digits; child 1 is the card sent as
        // user_bank_id 2.
        assertEquals("招商银行      尾号6677", ((TextView) cards.getChildAt(1)).getText().toString());
        cards.getChildAt(1).performClick();
        money.setText("50");
        withdraw.findViewById(R.id.WithdrawCommit).performClick();
        // 50 is below the 100 minimum and refused with a dialog; the chosen card stays selected
        // for the next try.
        assertTrue(Accounts.dialogText().contains("单次提现金额不得少于100元人民币"));
        money.setText("500");
        withdraw.findViewById(R.id.WithdrawCommit).performClick();
        BankCardTest.enterPassword(withdraw, "123456");
        Backend.await(withdraw::isFinishing);
        Map<String, String> sent = server.lastFields("/appinlet/user_withdraw");
        assertEquals("2", sent.get("user_bank_id"));
        // The coin value is sent with two decimals: 500 becomes 500.00.
        assertEquals("500.00", sent.get("coin"));
        Intent done = shadowOf(withdraw).getNextStartedActivity();
        assertEquals(ConfirmActivity.class.getName(), done.getComponent().getClassName());
        ConfirmActivity confirm = Robolectric.buildActivity(ConfirmActivity.class, done).setup().get();
        confirm.findViewById(R.id.BottomButton).performClick();
        // The confirm screen's button goes back to the account screen.
        assertEquals(AccountActivity.class.getName(), shadowOf(confirm).getNextStartedActivity().getComponent().getClassName());

        // The withdraw screen is finishing but still handles clicks, so its history button starts
        // the history screen.
        withdraw.findViewById(R.id.WithdrawHistory).performClick();
        HistoryActivity history = Robolectric.buildActivity(HistoryActivity.class, shadowOf(withdraw).getNextStartedActivity()).setup().get();
        // PullToRefreshListView wraps a ListView; getRefreshableView gives the inner list whose
        // adapter and rows are checked.
        ListView rows = history.<PullToRefreshListView>findViewById(R.id.RechargeHistoryListview).getRefreshableView();
        Backend.await(() -> rows.getAdapter() != null && rows.getAdapter().getCount() >= 10);
        shadowOf(rows).populateItems();
        // The first data row sits after the header views; it holds the 500.00 withdrawal still
        // under review.
        int first = rows.getHeaderViewsCount();
        assertTrue(Accounts.text(rows.getChildAt(first)).contains("500.00"));
        assertTrue(Accounts.text(rows.getChildAt(first)).contains("审核中"));
        String listed = rows.getChildAt(first).<TextView>findViewById(R.id.RechargeHistoryTime).getText().toString();
        rows.performItemClick(rows.getChildAt(first), first, 0);
        Intent one = shadowOf(history).getNextStartedActivity();
        assertEquals(WithdrawHistroyDetailActivity.class.getName(), one.getComponent().getClassName());
        // The detail screen loads the record and shows the card number masked to its last four
        // digits.
        WithdrawHistroyDetailActivity detail = Robolectric.buildActivity(WithdrawHistroyDetailActivity.class, one).setup().get();
        Backend.await(() -> Accounts.text(detail.getWindow().getDecorView()).contains("******6677"));
        // the list's time text and the detail's epoch show the same time
        assertEquals(listed, detail.<TextView>findViewById(R.id.Time).getText().toString());
    }

    /**
     * Checks that the bonus screens refuse entry with a dialog in each case.
     */
    @Test
    public void withdrawalIsRefusedBelowTheTopGradeOrWithoutRealNameOrCard() throws Exception {
        BackendServer server = Backend.server();
        // Only the stored profile has idcardAuthentication set to 0; the server's user record is
        // unchanged, and the withdraw tap shows the pending-review dialog.
        Accounts.login(server, "10001", "idcardAuthentication", "0");
        RewardHotPeopleActivity bonus = bonusFromAccount(server);
        bonus.findViewById(R.id.rl_withdraw).performClick();
        assertTrue(Accounts.dialogText().contains("您提交的实名认证正在审核中"));

        // The second login overwrites the preferences and the application's uid, so the screens
        // built next act as user 10002.
        Accounts.login(server, "10002");
        AccountActivity account = Robolectric.buildActivity(AccountActivity.class).setup().get();
        Backend.await(() -> !account.<TextView>findViewById(R.id.tv_reward_money).getText().toString().isEmpty());
        account.findViewById(R.id.ll_rewardHotpeople).performClick();
        // For this user the bonus entry shows a grade dialog instead of opening the bonus screen.
        assertTrue(Accounts.dialogText().contains("当前等级不能使用该功能!"));
    }
}
