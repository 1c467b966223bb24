/*
 * Drives the postage-claim flow against the test backend, from scanning express numbers to finding
 * the resulting claim in the claim history. A batch of two numbers is seeded for uid 10001, and
 * that account is logged in. The scan-input screen's rows are filled through the scanner screen
 * and checked for the empty-row, duplicate and unknown-number errors before a commit opens the
 * claim screen. After submission, the confirmation screen leads into the history, where a search
 * by number finds the claim and its details. Assertions on `lastFields` and `count` read the
 * server's request log, so they depend on the order of the steps.
 */
package com.telvaren.account;

import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.telvaren.Backend;
import com.telvaren.R;
import com.telvaren.View.activity.Account.AccountActivity;
import com.telvaren.View.activity.Account.Postage.ReceivePostageActivity;
import com.telvaren.View.activity.Account.Postage.ReceivePostageHistory.ReceivePostageDetailsActivity;
import com.telvaren.View.activity.Account.Postage.ReceivePostageHistory.ReceivePostageHistoryActivity;
import com.telvaren.View.activity.Account.Postage.ScanBarcodeActivity;
import com.telvaren.View.activity.Account.Postage.ScanInputPostageActivity;
import com.telvaren.View.activity.Account.Postage.SeekPostageActivity;
import com.telvaren.View.activity.ConfirmActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PostageTest {

    /** The scanner stand-in the screen started reads a code and hands it back with the row number. */
    private static void scan(ScanInputPostageActivity screen, String code) {
        // `scan` must follow a click on a `ScanerLayout`, because that click is what queues the
        // scanner intent read here; otherwise the class-name assertion fails.
        Intent started = shadowOf(screen).getNextStartedActivity();
        assertEquals(ScanBarcodeActivity.class.getName(), started.getComponent().getClassName());
        ScanBarcodeActivity scanner = Robolectric.buildActivity(ScanBarcodeActivity.class, started).setup().get();
        scanner.<EditText>findViewById(R.id.ScanCode).setText(code);
        scanner.findViewById(R.id.ScanSure).performClick();
        // Delivers the scanner's result code and intent to the input screen, as the framework
        // would when the scanner returns; without it the row never receives the code.
        shadowOf(screen).receiveResult(started, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
    }

    @Test
    public void aScannedBatchIsCheckedAndClaimedThenFoundInTheClaimHistory() throws Exception {
        BackendServer server = Backend.server();
        JsonObject batch = new JsonObject();
        batch.addProperty("uid", "10001");
        JsonArray numbers = new JsonArray();
        numbers.add("ZT5000001");
        numbers.add("ZT5000002");
        batch.add("numbers", numbers);
        // The batch belongs to uid 10001, the account logged in next, so only ZT5000001 and
        // ZT5000002 are expected to pass the number check later.
        server.data().getAsJsonArray("postage_batches").add(batch);
        Accounts.login(server, "10001");
        AccountActivity account = Robolectric.buildActivity(AccountActivity.class).setup().get();
        account.findViewById(R.id.rl_1).performClick();
        ScanInputPostageActivity input = Robolectric.buildActivity(ScanInputPostageActivity.class, shadowOf(account).getNextStartedActivity()).setup().get();
        // Opening the input screen shows a dialog; pressing `Sure` with nothing entered is
        // answered with the "enter an express number" toast.
        Dialog ask = ShadowDialog.getLatestDialog();
        ask.findViewById(R.id.Sure).performClick();
        assertEquals("请输入快递单号！", ShadowToast.getTextOfLatestToast());
        // Choosing the scanner from the dialog starts `ScanBarcodeActivity`, which `scan` then
        // completes.
        ask.findViewById(R.id.ScanerLayout).performClick();
        scan(input, "ZT5000002");
        ViewGroup rows = input.findViewById(R.id.PostageLayout);
        // The first scanned code leaves two rows on the screen, and the code is sent to
        // `express_lists` as `express_number`.
        Backend.await(() -> rows.getChildCount() == 2);
        assertEquals("ZT5000002", server.lastFields("/appinlet/express_lists").get("express_number"));
        rows.getChildAt(0).findViewById(R.id.ScanerLayout).performClick();
        // Scanning the same code into row 0 again must neither add a row nor send a second
        // `express_lists` request; `settle` gives such a request 200 ms to show up before the
        // counts are read.
        scan(input, "ZT5000002");
        Backend.settle(java.time.Duration.ofMillis(200));
        assertEquals(2, rows.getChildCount());
        assertEquals(1, server.count("/appinlet/express_lists"));
        assertEquals("ZT5000002", ((EditText) rows.getChildAt(0).findViewById(R.id.Num)).getText().toString());
        input.findViewById(R.id.Commit).performClick();
        // With row 2 still empty, the commit toast names that row by its 1-based position.
        assertEquals("请输入第2条快递单号", ShadowToast.getTextOfLatestToast());
        rows.getChildAt(1).findViewById(R.id.ScanerLayout).performClick();
        scan(input, "ZT5000002");
        input.findViewById(R.id.Commit).performClick();
        // Both rows holding ZT5000002 makes the commit report a duplicate.
        assertEquals("存在重复的快递号！", ShadowToast.getTextOfLatestToast());
        ((EditText) rows.getChildAt(1).findViewById(R.id.Num)).setText("ZT5000009");
        input.findViewById(R.id.Commit).performClick();
        // ZT5000009 is not in the seeded batch, so the commit reports a wrong number.
        assertEquals("您输入的快递单号有误！", ShadowToast.getTextOfLatestToast());
        ((EditText) rows.getChildAt(1).findViewById(R.id.Num)).setText("ZT5000001");
        input.findViewById(R.id.Commit).performClick();

        Intent claimIntent = shadowOf(input).getNextStartedActivity();
        assertEquals(ReceivePostageActivity.class.getName(), claimIntent.getComponent().getClassName());
        ReceivePostageActivity claim = Robolectric.buildActivity(ReceivePostageActivity.class, claimIntent).setup().get();
        // The claim screen prefixes the row count and joins the numbers in row order with commas:
        // two rows give "[2单]ZT5000002,ZT5000001".
        assertEquals("[2单]ZT5000002,ZT5000001", claim.<TextView>findViewById(R.id.PostageNum).getText().toString());
        claim.<EditText>findViewById(R.id.PostageRemarks).setText("两单邮费");
        claim.findViewById(R.id.PostageCommit).performClick();
        // Submission is asynchronous; waiting until the claim screen finishes ensures the
        // `express_apply_add` request has been recorded before its fields are read.
        Backend.await(claim::isFinishing);
        assertEquals("ZT5000002,ZT5000001", server.lastFields("/appinlet/express_apply_add").get("express_numbers"));
        Intent done = shadowOf(claim).getNextStartedActivity();
        ConfirmActivity confirm = Robolectric.buildActivity(ConfirmActivity.class, done).setup().get();
        confirm.findViewById(R.id.BottomButton).performClick();
        Intent historyIntent = shadowOf(confirm).getNextStartedActivity();
        assertEquals(ReceivePostageHistoryActivity.class.getName(), historyIntent.getComponent().getClassName());

        ReceivePostageHistoryActivity history = Robolectric.buildActivity(ReceivePostageHistoryActivity.class, historyIntent).setup().get();
        ListView list = history.<PullToRefreshListView>findViewById(R.id.PostageListView).getRefreshableView();
        // Header and footer views are subtracted from the adapter count so that only data rows are
        // compared with 3.
        Backend.await(() -> list.getAdapter() != null && list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 3);
        history.findViewById(R.id.PostageSeek).performClick();
        SeekPostageActivity seek = Robolectric.buildActivity(SeekPostageActivity.class, shadowOf(history).getNextStartedActivity()).setup().get();
        ListView found = seek.<PullToRefreshListView>findViewById(R.id.SeekListView).getRefreshableView();
        EditText number = seek.findViewById(R.id.SeekMsg);
        number.setText("YT3000001");
        seek.findViewById(R.id.SeekBtn).performClick();
        // Searching YT3000001 is expected to produce exactly one data row.
        Backend.await(() -> found.getAdapter() != null && found.getAdapter().getCount() - found.getHeaderViewsCount() - found.getFooterViewsCount() == 1);
        number.setText("ZT5000001");
        seek.findViewById(R.id.SeekBtn).performClick();
        // The second search also yields one row, the same count as the first, so a row count
        // cannot show that it finished. Instead, the third `express_apply` request marks it as
        // sent, and `settle` gives the list 200 ms to update.
        Backend.await(() -> server.count("/appinlet/express_apply") == 3);
        Backend.settle(java.time.Duration.ofMillis(200));
        assertEquals(1, found.getAdapter().getCount() - found.getHeaderViewsCount() - found.getFooterViewsCount());
        // `populateItems` lays out the list's child views so that `getChildAt` returns rows; the
        // first data row comes after the header views.
        shadowOf(found).populateItems();
        int first = found.getHeaderViewsCount();
        assertTrue(Accounts.text(found.getChildAt(first)).contains("ZT5000001"));
        found.performItemClick(found.getChildAt(first), first, 0);
        ReceivePostageDetailsActivity details = Robolectric.buildActivity(ReceivePostageDetailsActivity.class, shadowOf(seek).getNextStartedActivity()).setup().get();
        // The details screen opened from the found row shows the "under review" status and the
        // remarks typed on the claim screen.
        assertEquals("审核中", details.<TextView>findViewById(R.id.DetailsStatus).getText().toString());
        assertEquals("两单邮费", details.<TextView>findViewById(R.id.DetailsRemarks).getText().toString());
    }
}
