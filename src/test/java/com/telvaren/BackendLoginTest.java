/*
 * Drives LoginActivity against the seeded test backend twice. A wrong password must bring the
 * backend's error toast, leave the screen open and keep the app logged out. The seeded password
 * must then log in, store uid 10001 in the config preferences and finish the screen.
 */
package com.telvaren;

import android.content.Context;
import android.content.Intent;

import com.telvaren.Controller.MyApplication;
import com.telvaren.View.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BackendLoginTest {

    @Test
    public void seededUserLogsInThroughTheStandInAndAWrongPasswordIsRefused() throws Exception {
        BackendServer server = Backend.server();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, new Intent().putExtra("type", "0")).setup().get();

        login.<android.widget.EditText>findViewById(R.id.LoginPhone).setText("13800000001");
        login.<android.widget.EditText>findViewById(R.id.LoginPassword).setText("abc999");
        login.findViewById(R.id.LoginCommit).performClick();
        // The answer comes on a network thread, so await runs the main looper until the toast
        // appears.
        Backend.await(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // The request must have carried the typed password in its passwd field.
        assertEquals("abc999", server.lastFields("/appinlet/login").get("passwd"));
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(MyApplication.isLOGIN());
        assertFalse(login.isFinishing());

        login.<android.widget.EditText>findViewById(R.id.LoginPassword).setText("abc123");
        login.findViewById(R.id.LoginCommit).performClick();
        // The test waits for the screen to finish before it reads the login state.
        Backend.await(login::isFinishing);
        assertTrue(MyApplication.isLOGIN());
        assertEquals("10001", login.getSharedPreferences("config", Context.MODE_PRIVATE).getString("uid", ""));
        assertTrue(login.isFinishing());
    }
}
