/*
 * Follows a recharge application from the account screen to its entry in the recharge history. The
 * account's balance is passed to the recharge log, whose button opens `ChooseRechargeType`. There
 * a transfer entry is filled with a name, amount, date, pictures and remark, then added and
 * committed. The test checks the image uploads and the `recharge_apply` fields, then finds the
 * amount in the history list and the date and remark on the detail screen. A second account with
 * no recharges is checked for the empty-log message. `pickPictures` is package-visible and
 * finishes the picture picker that a screen started.
 */
package com.telvaren.account;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.luck.picture.lib.PictureSelectorActivity;
import com.telvaren.Backend;
import com.telvaren.R;
import com.telvaren.View.activity.Account.AccountActivity;
import com.telvaren.View.activity.Account.Recharge.ChooseRechargeType;
import com.telvaren.View.activity.Account.Recharge.RechargeDetailActivity;
import com.telvaren.View.activity.Account.Recharge.RechargeHistory.RechargeHistory;
import com.telvaren.View.activity.Account.RechargeHotPeopleActivity;
import com.telvaren.View.activity.ConfirmActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RechargeTest {

    /** The picture picker the caller started hands its pictures back. */
    static void pickPictures(Activity caller) {
        // Must directly follow the click that starts the picker, or the next started activity is
        // not the picker and the assertion fails.
        Intent started = shadowOf(caller).getNextStartedActivity();
        assertEquals(PictureSelectorActivity.class.getName(), started.getComponent().getClassName());
        // Only `create()` runs; the result code and intent the picker holds at that point are
        // handed back to the caller unchanged.
        PictureSelectorActivity picker = Robolectric.buildActivity(PictureSelectorActivity.class, started).create().get();
        shadowOf(caller).receiveResult(started, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    @Test
    public void aRechargeApplicationWithReceiptsIsSentAndShowsInTheRechargeHistory() throws Exception {
        BackendServer server = Backend.server();
        Accounts.login(server, "10001");
        AccountActivity account = Robolectric.buildActivity(AccountActivity.class).setup().get();
        // The balance text loads asynchronously, and the log intent carries it as `money`, so the
        // test waits for it before clicking; here it is "50000.00".
        Backend.await(() -> !account.<TextView>findViewById(R.id.tv_recharge_money).getText().toString().isEmpty());
        account.findViewById(R.id.ll_recharge_hotpeople).performClick();
        Intent logIntent = shadowOf(account).getNextStartedActivity();
        assertEquals("50000.00", logIntent.getStringExtra("money"));
        RechargeHotPeopleActivity log = Robolectric.buildActivity(RechargeHotPeopleActivity.class, logIntent).setup().get();
        ListView rows = log.findViewById(R.id.listview);
        // The first page of the log is expected to hold ten data rows, not counting header and
        // footer views.
        Backend.awaitScrolling(() -> rows.getAdapter().getCount() - rows.getHeaderViewsCount() - rows.getFooterViewsCount() == 10);
        log.findViewById(R.id.tv_recharge_btn).performClick();
        Intent chooseIntent = shadowOf(log).getNextStartedActivity();
        assertEquals(ChooseRechargeType.class.getName(), chooseIntent.getComponent().getClassName());

        ChooseRechargeType choose = Robolectric.buildActivity(ChooseRechargeType.class, chooseIntent).setup().get();
        choose.findViewById(R.id.RechargeAdd).performClick();
        // Adding an entry with no name asks for the transferor's name.
        assertTrue(Accounts.dialogText().contains("请输入转账人姓名"));
        choose.<EditText>findViewById(R.id.RechargeName).setText("张三");
        choose.<EditText>findViewById(R.id.RechargeMoney).setText("800");
        choose.findViewById(R.id.RechargeTime).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // `DatePicker` months are zero-based, so `updateDate(2024, 2, 5)` is 5 March, shown after
        // the positive button as "20240305".
        date.updateDate(2024, 2, 5);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Backend.awaitScrolling(() -> choose.<TextView>findViewById(R.id.RechargeTime).length() > 0);
        assertEquals("20240305", choose.<TextView>findViewById(R.id.RechargeTime).getText().toString());
        choose.findViewById(R.id.RechargePic).performClick();
        pickPictures(choose);
        choose.<EditText>findViewById(R.id.RechargeRemark).setText("三月转账");
        // `RechargeAdd` adds the filled-in entry to the application, and `RechargeCommit` then
        // sends it.
        choose.findViewById(R.id.RechargeAdd).performClick();
        choose.findViewById(R.id.RechargeCommit).performClick();
        Backend.awaitScrolling(choose::isFinishing);
        // The commit is preceded by three requests to `/upload/image`.
        assertEquals(3, server.count("/upload/image"));
        Map<String, String> sent = server.lastFields("/appinlet/recharge_apply");
        // The amount typed as "800" is sent with two decimals, and the entry details carry the
        // compact date.
        assertEquals("800.00", sent.get("total_money"));
        assertTrue(sent.get("details").contains("20240305"));
        assertEquals(ConfirmActivity.class.getName(), shadowOf(choose).getNextStartedActivity().getComponent().getClassName());

        account.findViewById(R.id.rl_3).performClick();
        RechargeHistory history = Robolectric.buildActivity(RechargeHistory.class, shadowOf(account).getNextStartedActivity()).setup().get();
        ListView list = history.<PullToRefreshListView>findViewById(R.id.listView_online).getRefreshableView();
        // More items than headers plus one means a data row exists even if a footer view is also
        // counted.
        Backend.await(() -> list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount() + 1);
        shadowOf(list).populateItems();
        int first = list.getHeaderViewsCount();
        // The row's text doubles as the failure message, so a mismatch shows what the row held.
        assertTrue(Accounts.text(list.getChildAt(first)), Accounts.text(list.getChildAt(first)).contains("800.00"));
        list.performItemClick(list.getChildAt(first), first, 0);
        Intent one = shadowOf(history).getNextStartedActivity();
        assertEquals(RechargeDetailActivity.class.getName(), one.getComponent().getClassName());
        RechargeDetailActivity detail = Robolectric.buildActivity(RechargeDetailActivity.class, one).setup().get();
        // The detail screen loads asynchronously and shows 20240305 as "2024年03月05日".
        Backend.await(() -> Accounts.text(detail.getWindow().getDecorView()).contains("2024年03月05日"));
        assertTrue(Accounts.text(detail.getWindow().getDecorView()).contains("三月转账"));

        // an account without recharges shows the empty log's message
        Accounts.login(server, "10010");
        // The log is built directly with money "0.00" for account 10010 instead of being opened
        // from the account screen.
        RechargeHotPeopleActivity none = Robolectric.buildActivity(RechargeHotPeopleActivity.class, new Intent().putExtra("money", "0.00")).setup().get();
        Backend.awaitScrolling(() -> "您还没有相关记录".equals(none.<TextView>findViewById(R.id.detailTextView).getText().toString()));
    }
}
