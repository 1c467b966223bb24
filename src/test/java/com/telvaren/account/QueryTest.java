/*
 * Tests the two query pages that `QueryActivity` hosts as fragments. On the certificate page, the
 * empty-field dialogs are checked first. Then a lookup by ID card that the server reports as
 * authorized and a lookup by WeChat id that it does not are each read from the
 * `CheckResultActiviy` started with the reply. On the anti-forgery page, the scanner's code opens
 * `UserProtocolActivity` on that code's URL. `shown` fetches that URL from the test server so the
 * test can read the page text for a known code and for an unknown one.
 */
package com.telvaren.account;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.telvaren.Backend;
import com.telvaren.R;
import com.telvaren.View.activity.Query.AntiForgeryCheckActiviy;
import com.telvaren.View.activity.Query.CheckResultActiviy;
import com.telvaren.View.activity.Query.InquiryQueryActivity;
import com.telvaren.View.activity.Query.QueryActivity;
import com.telvaren.View.activity.Query.ScannerActivity;
import com.telvaren.View.activity.User.UserProtocolActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class QueryTest {

    /**
     * Returns the first fragment of the requested type among those the activity's fragment manager
     * holds. Throwing an `AssertionError` instead of returning null makes a missing page fail here
     * rather than as a later `NullPointerException`.
     */
    private static <T extends Fragment> T page(QueryActivity query, Class<T> type) {
        for (Fragment f : query.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError(type.getSimpleName() + " is not shown");
    }

    /** The page served at the address that the check page's WebView loaded. */
    private static String shown(UserProtocolActivity page) throws Exception {
        // The Robolectric WebView only records the URL it was asked to load, so the test opens
        // that URL itself and reads the body as UTF-8.
        try (InputStream in = new URL(shadowOf(page.<WebView>findViewById(R.id.userweb)).getLastLoadedUrl()).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void aCertificateIsCheckedByIdCardOrWechatAndTheResultScreenSaysWhetherItIsAuthorized() throws Exception {
        BackendServer server = Backend.server();
        QueryActivity query = Robolectric.buildActivity(QueryActivity.class).setup().get();
        // Any activities queued while `QueryActivity` set itself up are dropped, so the next
        // started activity read later is the one the check starts.
        shadowOf(query).clearNextStartedActivities();
        InquiryQueryActivity inquiry = page(query, InquiryQueryActivity.class);
        EditText id = inquiry.getView().findViewById(R.id.FristEdit);
        EditText certificate = inquiry.getView().findViewById(R.id.SecondEdit);
        // With both fields empty, the dialog complains about the ID card first; the
        // certificate-number message follows once the ID is filled in.
        inquiry.getView().findViewById(R.id.ClickCheck).performClick();
        assertTrue(Accounts.dialogText().contains("身份证号不能为空"));
        id.setText("440305199001010018");
        inquiry.getView().findViewById(R.id.ClickCheck).performClick();
        assertTrue(Accounts.dialogText().contains("授权证书号不能为空"));
        certificate.setText("JM20190001");
        inquiry.getView().findViewById(R.id.ClickCheck).performClick();
        // The check replies asynchronously, so the test waits until `Accounts.next` sees a started
        // activity before reading it.
        Backend.await(() -> Accounts.next(query) != null);
        assertEquals("440305199001010018", server.lastFields("/appinlet/select_authoritypic").get("id_card"));
        // By default the first field is sent as `id_card`, and the field is cleared after a
        // successful check.
        assertEquals("", id.getText().toString());
        Intent yes = shadowOf(query).getNextStartedActivity();
        CheckResultActiviy authorized = Robolectric.buildActivity(CheckResultActiviy.class, yes).setup().get();
        assertEquals("该账号已经获得授权", authorized.<TextView>findViewById(R.id.ResultMsg).getText().toString());
        // The authorized result loads the `Url` extra from its intent into the certificate
        // WebView.
        assertEquals(yes.getStringExtra("Url"), shadowOf(authorized.<WebView>findViewById(R.id.certificate)).getLastLoadedUrl());

        // Spinner position 1 makes the first field a WeChat id, sent as `wei_xin`; `settle` lets
        // the selection callback run before the fields are typed.
        inquiry.getView().<Spinner>findViewById(R.id.CardNo).setSelection(1);
        Backend.settle(java.time.Duration.ofMillis(100));
        id.setText("wx_10002");
        certificate.setText("JM20190001");
        inquiry.getView().findViewById(R.id.ClickCheck).performClick();
        Backend.await(() -> Accounts.next(query) != null);
        assertEquals("wx_10002", server.lastFields("/appinlet/select_authoritypic").get("wei_xin"));
        Intent no = shadowOf(query).getNextStartedActivity();
        // An unauthorized reply starts the result screen with no `Url` extra, and the screen shows
        // the "not authorized" message.
        assertNull(no.getStringExtra("Url"));
        CheckResultActiviy refused = Robolectric.buildActivity(CheckResultActiviy.class, no).setup().get();
        assertEquals("该账号未获得授权", refused.<TextView>findViewById(R.id.ResultMsg).getText().toString());
    }

    @Test
    public void aScannedAntiForgeryCodeOpensItsCheckPageThatSaysWhetherTheProductIsGenuine() throws Exception {
        BackendServer server = Backend.server();
        QueryActivity query = Robolectric.buildActivity(QueryActivity.class).setup().get();
        shadowOf(query).clearNextStartedActivities();
        AntiForgeryCheckActiviy anti = page(query, AntiForgeryCheckActiviy.class);
        anti.getView().findViewById(R.id.CheckNext).performClick();
        Intent scan = shadowOf(query).getNextStartedActivity();
        assertEquals(ScannerActivity.class.getName(), scan.getComponent().getClassName());
        ScannerActivity scanner = Robolectric.buildActivity(ScannerActivity.class, scan).setup().get();
        // The code is a URL on the test server, so the check page loads it and `shown` can fetch
        // the same page.
        String code = server.baseUrl() + "/fw/6900000000001";
        scanner.<EditText>findViewById(R.id.ScannerCode).setText(code);
        scanner.findViewById(R.id.ScannerSure).performClick();
        Intent check = shadowOf(scanner).getNextStartedActivity();
        assertEquals(UserProtocolActivity.class.getName(), check.getComponent().getClassName());
        UserProtocolActivity page = Robolectric.buildActivity(UserProtocolActivity.class, check).setup().get();
        // The check page is titled as an anti-forgery query and loads the scanned code unchanged
        // as its URL.
        assertEquals("防伪查询", page.<TextView>findViewById(R.id.TitleText).getText().toString());
        assertEquals(code, shadowOf(page.<WebView>findViewById(R.id.userweb)).getLastLoadedUrl());
        String genuine = shown(page);
        // The known code's page must say the product is genuine and name it.
        assertTrue(genuine.contains("正品") && genuine.contains("润肤霜"));

        // a code the camera hands over that no product was made with
        Intent scanned = new Intent().putExtra("result", server.baseUrl() + "/fw/6900000009999");
        // A `ScannerActivity` started with a `result` extra is expected to start the check page on
        // its own, without a tap on `ScannerSure`.
        ScannerActivity camera = Robolectric.buildActivity(ScannerActivity.class, scanned).setup().get();
        UserProtocolActivity other = Robolectric.buildActivity(UserProtocolActivity.class, shadowOf(camera).getNextStartedActivity()).setup().get();
        String unknown = shown(other);
        assertTrue(unknown.contains("未查询到该防伪码"));
        // An unknown code's page reports that the code was not found and must not claim the
        // product is genuine.
        assertFalse(unknown.contains("正品"));
    }
}
