/*
 * Checks how `WebViewActivity` talks to a draw page. When the page's own URL finishes loading for
 * a logged-in user, it calls `navButtonAction` with the user id and a login value, while a finish
 * on another host evaluates nothing. With login cleared, a call to the page's `chuangke` bridge
 * from a background thread leads to a login prompt on the main thread. The prompt's right button
 * starts `LoginActivity` with type "0".
 */
package com.telvaren.account;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.Button;

import com.telvaren.Backend;
import com.telvaren.Controller.MyApplication;
import com.telvaren.R;
import com.telvaren.View.WebViewActivity;
import com.telvaren.View.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WebPageTest {

    @Test
    public void theDrawPageGetsTheLoginOrAsksForOne() throws Exception {
        BackendServer server = Backend.server();
        Accounts.login(server, "10001");
        String url = server.baseUrl() + "/web/lucky.html";
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, new Intent().putExtra("luckyUrl", url)).setup().get();
        WebView web = page.findViewById(R.id.wb);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        // Robolectric does not drive the WebView client, so the test calls `onPageFinished`
        // itself.
        shadowOf(web).getWebViewClient().onPageFinished(web, url);
        assertEquals("javascript:navButtonAction('10001','lg10001a7c3')", shadowOf(web).getLastEvaluatedJavascript());
        // a page of another site that a link led to gets nothing
        web.evaluateJavascript("javascript:void(0)", null);
        shadowOf(web).getWebViewClient().onPageFinished(web, url.replace("127.0.0.1", "localhost"));
        assertEquals("javascript:void(0)", shadowOf(web).getLastEvaluatedJavascript());

        // the page calls the bridge on a thread of its own, as WebView does
        MyApplication.setLOGIN(false);
        Object bridge = shadowOf(web).getJavascriptInterface("chuangke");
        // The bridge's class is only known at run time, so `postMessage` is invoked reflectively;
        // `setAccessible` allows the call even if that class is not public.
        Method post = bridge.getClass().getMethod("postMessage", String.class);
        post.setAccessible(true);
        Thread bridgeCall = new Thread(() -> {
            try {
                post.invoke(bridge, "login");
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        });
        bridgeCall.start();
        // After the bridge thread ends, idling the main looper runs whatever it posted there, so
        // the dialog exists before it is checked.
        bridgeCall.join();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(Accounts.dialogText().contains("您是否登录账号？"));
        ((Button) ShadowDialog.getLatestDialog().findViewById(R.id.RightButton)).performClick();
        Intent login = shadowOf(page).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("0", login.getStringExtra("type"));
    }
}
