/*
 * Tests the main screen shell end to end against the test backend. At start-up the product
 * catalogue is synced into the local JUMI.db and the config preferences, and a follow code found
 * on the clipboard offers registration. Further cases cover refetching when the stored row count
 * stops matching, restoring after recreation, the first-run privacy dialog, the service-stop and
 * update notices, and back-key and event-bus tab switching. Shop starts MainActivity and exposes
 * the app and its config; edits to server.data()'s meta before start steer what the backend
 * reports.
 */
package com.telvaren.shop;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.KeyEvent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvaren.Backend;
import com.telvaren.Controller.MyApplication;
import com.telvaren.Model.DatabaseHelper.JuMiDatabaseHelper;
import com.telvaren.R;
import com.telvaren.View.activity.MainActivity;
import com.telvaren.View.activity.Product.ProductActivity;
import com.telvaren.View.activity.Register.RegisterFristActivity;
import com.telvaren.View.view.AdDialog;
import com.telvaren.View.view.MsgEvent;
import com.telvaren.View.activity.User.UserPageActivity;
import org.greenrobot.eventbus.EventBus;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainShellTest {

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

    private static int productRows() {
        // Opens the app's database with the same helper, name and version 1 and counts the PRODUCT
        // rows, which is what the sync stored locally. The cursor is closed by try-with-resources.
        SQLiteDatabase db = new JuMiDatabaseHelper(Shop.app(), "JUMI.db", null, 1).getReadableDatabase();
        try (Cursor c = db.rawQuery("select * from PRODUCT", null)) {
            return c.getCount();
        }
    }

    private static boolean shown(Class<? extends Dialog> kind) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // getShownDialogs also keeps dialogs that were dismissed later, hence the isShowing
            // check.
            if (kind.isInstance(d) && d.isShowing()) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void startSyncsTheCatalogueAndAFollowCodeOnTheClipboardLeadsToRegistration() throws Exception {
        server.data().getAsJsonObject("meta").addProperty("homeVersion", "7");
        ClipboardManager cm = (ClipboardManager) Shop.app().getSystemService(Context.CLIPBOARD_SERVICE);
        // The code is copied from the clipboard text, so the dialog checked below comes from this
        // setup.
        cm.setPrimaryClip(ClipData.newPlainText("text", "Star10001 g2star"));
        MainActivity main = Shop.startMainSynced();
        Backend.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // Start-up makes two catalogue requests and stores 12 product rows. The length preference
        // records the same 12, procuct holds "1" and home holds the homeVersion "7" set above.
        assertEquals(2, server.count("/appinlet/Common_datasVd2"));
        assertEquals(12, productRows());
        assertEquals(12, Shop.config().getInt("length", 0));
        assertEquals("1", Shop.config().getString("procuct", ""));
        assertEquals("7", Shop.config().getString("home", ""));
        assertEquals(1, server.count("/appinlet/Common/upgrade_version"));

        AlertDialog code = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定要使用该关注码注册吗？", ((TextView) code.findViewById(R.id.Msg)).getText().toString());
        // The sequence reads "Register" while the follow-code dialog is open.
        assertEquals("Register", MyApplication.getSequence());
        code.findViewById(R.id.RightButton).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(RegisterFristActivity.class.getName(), next.getComponent().getClassName());
        // The code is passed on lowercased and without spaces, so "Star10001 g2star" becomes
        // "star10001g2star". The clipboard is then set to empty text.
        assertEquals("star10001g2star", next.getStringExtra("code"));
        assertEquals("", cm.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void aChangedRowCountRefetchesAndKeepsTheHomeVersion() throws Exception {
        server.data().getAsJsonObject("meta").addProperty("homeVersion", "7");
        MainActivity main = Shop.startMainSynced();
        // same versions, but the table no longer holds what was fetched: fetched again
        Shop.config().edit().putInt("length", 3).commit();
        // The await below ends when the tab click has moved Fristone from "one" to "two".
        // Resetting it first lets each click be observed separately.
        MyApplication.setFristone("one");
        LinearLayout tabs = ((CommonNavigator) ((MagicIndicator) main.findViewById(R.id.MagicIndicator)).getChildAt(0)).getTitleContainer();
        tabs.getChildAt(0).performClick();
        Backend.await(() -> MyApplication.getFristone().equals("two"));
        // settle then gives the refetch started by the click a second to run before requests are
        // counted.
        Backend.settle(java.time.Duration.ofSeconds(1));
        assertTrue(server.count("/appinlet/Common_datasVd2") > 2);
        assertEquals("7", Shop.config().getString("home", ""));

        // and with nothing changed, nothing is fetched
        int fetched = server.count("/appinlet/Common_datasVd2");
        MyApplication.setFristone("one");
        tabs.getChildAt(0).performClick();
        Backend.await(() -> MyApplication.getFristone().equals("two"));
        Backend.settle(java.time.Duration.ofSeconds(1));
        assertEquals(fetched, server.count("/appinlet/Common_datasVd2"));
    }

    @Test
    public void aRestoredMainScreenShowsItsTabsAndTheShopPage() throws Exception {
        // recreate tears the activity down and builds it again from its saved state.
        ActivityController<MainActivity> restored = Shop.mainController().recreate();
        MainActivity main = restored.get();
        LinearLayout tabs = ((CommonNavigator) ((MagicIndicator) main.findViewById(R.id.MagicIndicator)).getChildAt(0)).getTitleContainer();
        assertEquals(4, tabs.getChildCount());
        // Restoring must not add a second ProductActivity fragment, and the single one must be
        // visible.
        assertEquals(1, main.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof ProductActivity).count());
        assertTrue(main.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof ProductActivity && f.isVisible()));
    }

    @Test
    public void onFirstRunThePrivacyPolicyMustBeAgreedToBeforeTheChecks() throws Exception {
        Intent intent = new Intent(Shop.app(), MainActivity.class).putExtra("Frist", "Frist").putExtra("page", "0");
        org.robolectric.Robolectric.buildActivity(MainActivity.class, intent).setup();
        // In the first-run path the policy dialog is found as the shown dialog that has an
        // R.id.trues view.
        Dialog policy = ShadowDialog.getShownDialogs().stream().filter(d -> d.findViewById(R.id.trues) != null).findFirst().get();
        assertTrue(policy.isShowing());
        // Dismissing the policy shows a notice. Confirming the notice leaves the policy dialog
        // open, and no stop-service request has been made yet.
        policy.findViewById(R.id.dismiss).performClick();
        AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("您需同意《聚米创客隐私政策》方可使用本软件", ((TextView) notice.findViewById(R.id.Msg)).getText().toString());
        notice.findViewById(R.id.RightButton).performClick();
        assertTrue(policy.isShowing());
        assertEquals(0, server.count("/index/Stateserve/stopServicePic"));

        // Agreeing stores Privacy "true" and lets the start-up checks run. The version check is
        // the one awaited.
        policy.findViewById(R.id.trues).performClick();
        assertEquals("true", Shop.config().getString("Privacy", ""));
        Backend.await(() -> server.count("/appinlet/Common/upgrade_version") == 1);
    }

    @Test
    public void aServiceStopShowsTheNoticeAndANewerVersionAsksForTheUpdate() throws Exception {
        // A non-empty stop_service_pic makes the start show the AdDialog, and no version check
        // request follows.
        server.data().getAsJsonObject("meta").addProperty("stop_service_pic", "http://127.0.0.1:1/stop.jpg");
        Shop.startMain();
        Backend.await(() -> shown(AdDialog.class));
        assertEquals(0, server.count("/appinlet/Common/upgrade_version"));

        // With the picture cleared and app_version 1.0.1, the next start shows the update alert
        // instead.
        server.data().getAsJsonObject("meta").addProperty("stop_service_pic", "");
        server.data().getAsJsonObject("meta").addProperty("app_version", "1.0.1");
        Shop.startMain();
        Backend.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ShadowAlertDialog update = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("版本更新", update.getTitle().toString());
        assertEquals("发现新版本，请更新！", update.getMessage().toString());
    }

    @Test
    public void backOnTheShopTabAsksForASecondPressAndElsewhereReturnsToTheShop() throws Exception {
        MainActivity main = Shop.startMainSynced();
        LinearLayout tabs = ((CommonNavigator) ((MagicIndicator) main.findViewById(R.id.MagicIndicator)).getChildAt(0)).getTitleContainer();
        // From tab 2 the first back press shows no toast and makes fragment 0 visible. The second
        // press, now on that tab, shows the exit toast.
        tabs.getChildAt(2).performClick();
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertNull(ShadowToast.getTextOfLatestToast());
        assertTrue(main.getSupportFragmentManager().getFragments().get(0).isVisible());

        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());

        // the events other screens post: 0 opens "me" (after a password reset), 2 the shop again
        EventBus.getDefault().post(new MsgEvent(0));
        // MsgEvent(0) makes the UserPageActivity fragment visible, and MsgEvent(2) brings fragment
        // 0 back.
        assertTrue(main.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof UserPageActivity && f.isVisible()));
        EventBus.getDefault().post(new MsgEvent(2));
        assertTrue(main.getSupportFragmentManager().getFragments().get(0).isVisible());
    }
}
