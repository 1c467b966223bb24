/*
 * Drives the forgotten-password screen end to end under Robolectric, against the server that
 * Backend.server() returns. Each test reaches the screen the way a user does, through the forget
 * link on the login screen. It then requests an SMS code, reads the code the server recorded for
 * that phone, and submits that code with a new password. The success path checks the fields the
 * reset request carried, the login state, the stored user data, and that the new password then
 * works on the login screen. The failure path checks that each bad input shows its own message and
 * that neither request endpoint is called.
 */
package com.telvaren.signin;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import com.telvaren.Backend;
import com.telvaren.Controller.MyApplication;
import com.telvaren.Model.Utils.UserUtils;
import com.telvaren.R;
import com.telvaren.View.activity.FindPasswordActivity;
import com.telvaren.View.activity.LoginActivity;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import backend.BackendServer;

import static com.telvaren.signin.SignIn.click;
import static com.telvaren.signin.SignIn.closeTip;
import static com.telvaren.signin.SignIn.tip;
import static com.telvaren.signin.SignIn.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FindPasswordTest {

    /** Lets the last answers and their loading dialogs finish here rather than in the next test. */
    @After
    public void drain() throws Exception {
        Backend.settle(Duration.ofMillis(500));
    }

    /**
     * Opens login with type "1" and taps the forget link. Login must finish and ask for the
     * password screen. That screen is built from the intent login asked for, so any extras login
     * adds reach it.
     */
    private static FindPasswordActivity fromLogin() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, new Intent().putExtra("type", "1")).setup().get();
        click(login, R.id.LoginForget);
        assertTrue(login.isFinishing());
        Intent asked = shadowOf(login).getNextStartedActivity();
        assertEquals(FindPasswordActivity.class.getName(), asked.getComponent().getClassName());
        return Robolectric.buildActivity(FindPasswordActivity.class, asked).setup().get();
    }

    /**
     * The request only counts as done once the countdown view is visible, so callers can read
     * server.lastCode right after this returns.
     */
    private static void askCode(FindPasswordActivity find, String phone) throws Exception {
        type(find, R.id.PhoneNoFind, phone);
        click(find, R.id.Verify);
        Backend.await(() -> find.findViewById(R.id.VerifyTime).getVisibility() == View.VISIBLE);
    }

    /**
     * Types the code, the new password and the confirmation in that order, then taps commit.
     * Callers read the outcome from tip() or a toast.
     */
    private static void fill(FindPasswordActivity find, String code, String password, String again) {
        type(find, R.id.VerificationCode, code);
        type(find, R.id.NewPassword, password);
        type(find, R.id.MakeSurePassword, again);
        click(find, R.id.CommitFind);
    }

    @Test
    public void smsCodeSetsTheNewPasswordAndLogsIn() throws Exception {
        BackendServer server = Backend.server();
        MyApplication.setLOGIN(false);
        FindPasswordActivity find = fromLogin();
        askCode(find, "13800000001");
        // After a code has been requested, the request button is expected to be GONE.
        assertEquals(View.GONE, find.findViewById(R.id.Verify).getVisibility());

        fill(find, server.lastCode("13800000001"), "newpw_1", "newpw_1");
        // The screen finishes only after the reset answer arrives, so the sent fields and the
        // stored login can be checked from here on.
        Backend.await(find::isFinishing);
        Map<String, String> sent = server.lastFields("/appinlet/login_againpasswd");
        assertEquals("10001", sent.get("uid"));
        assertEquals("newpw_1", sent.get("passwd"));
        assertEquals("13800000001", sent.get("register_phone"));
        SharedPreferences config = find.getSharedPreferences("config", Context.MODE_PRIVATE);
        assertTrue(MyApplication.isLOGIN());
        assertEquals("10001", config.getString("uid", ""));
        assertEquals("lg10001a7c3", config.getString("loginId", ""));
        assertEquals("张三", UserUtils.GetUser(find, "real_name"));

        // A fresh login with type "0" and the new password must also finish, which shows the
        // server took the changed password.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, new Intent().putExtra("type", "0")).setup().get();
        type(login, R.id.LoginPhone, "13800000001");
        type(login, R.id.LoginPassword, "newpw_1");
        click(login, R.id.LoginCommit);
        Backend.await(login::isFinishing);
    }

    @Test
    public void eachWrongInputGetsItsOwnMessageAndNothingIsSent() throws Exception {
        BackendServer server = Backend.server();
        FindPasswordActivity find = fromLogin();
        type(find, R.id.PhoneNoFind, "1380000");
        click(find, R.id.Verify);
        assertEquals("手机号不能为空或手机号不正确", tip());
        closeTip();
        assertEquals(0, server.count("/appinlet/login_backcode"));

        // No code has been requested yet, and an empty code is rejected before the other fields
        // matter.
        fill(find, "", "newpw_1", "newpw_1");
        assertEquals("验证码不能为空", tip());
        closeTip();
        askCode(find, "13800000001");
        String code = server.lastCode("13800000001");
        // Picks a code that cannot match the issued one: if the server issued "111111", the wrong
        // one is "222222"; otherwise it is "111111".
        String wrong = code.equals("111111") ? "222222" : "111111";
        String[][] cases = {
                {wrong, "newpw_1", "newpw_1", "验证码不正确"},
                {code, "new", "newpw_1", "新密码格式不正确"},
                {code, "newpw_1", "NEWPW_1", "确认密码格式不正确"},
        };
        for (String[] c : cases) {
            fill(find, c[0], c[1], c[2]);
            assertEquals(c[3], tip());
            closeTip();
        }
        // A mismatch between the new and confirm passwords is reported as a toast, not through the
        // tip dialog the other cases use.
        fill(find, code, "newpw_1", "newpw_2");
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.count("/appinlet/login_againpasswd"));
        assertFalse(find.isFinishing());
    }
}
