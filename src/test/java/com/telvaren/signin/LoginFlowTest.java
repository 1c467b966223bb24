/*
 * Covers logging in and out around the main screen's fourth tab, the login screen's input checks,
 * and the back key on the password screen. Tests build activities directly with Robolectric. Each
 * started intent is read from the shadow of the activity that asked for it, and the next screen is
 * built from that intent. Backend.server() supplies the server whose recorded requests are
 * counted, and MyApplication holds the login state that tests read between steps. Fragment
 * visibility inside MainActivity is judged by shown(), which looks up the first fragment of a
 * given class.
 */
package com.telvaren.signin;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.widget.LinearLayout;

import com.telvaren.Backend;
import com.telvaren.Controller.MyApplication;
import com.telvaren.Model.Utils.UserUtils;
import com.telvaren.R;
import com.telvaren.View.activity.FindPasswordActivity;
import com.telvaren.View.activity.LoginActivity;
import com.telvaren.View.activity.MainActivity;
import com.telvaren.View.activity.Product.ProductActivity;
import com.telvaren.View.activity.User.UserPageActivity;
import com.telvaren.View.activity.User.UserSettingActivity;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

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
public class LoginFlowTest {

    /** Lets the last answers and their loading dialogs finish here rather than in the next test. */
    @After
    public void drain() throws Exception {
        Backend.settle(Duration.ofMillis(500));
    }

    /**
     * Taken fresh from Backend.server() before every test and used to count requests to the login
     * endpoint.
     */
    private BackendServer server;

    @Before
    public void start() throws Exception {
        server = Backend.server();
        // Clears the application's sequence value before each test so an earlier test's value is
        // not carried over.
        MyApplication.setSequence("");
    }

    /**
     * Opens main on page "0" with the "Frist" extra, then gives startup requests a second to
     * settle before the test taps anything.
     */
    private MainActivity main() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra("Frist", "Frist").putExtra("page", "0")).setup().get();
        Backend.settle(Duration.ofSeconds(1));
        return main;
    }

    /**
     * The tab titles are the children of the navigator's title container, so index 3 is the fourth
     * tab.
     */
    private static LinearLayout tabs(MainActivity main) {
        MagicIndicator indicator = main.findViewById(R.id.MagicIndicator);
        return ((CommonNavigator) indicator.getChildAt(0)).getTitleContainer();
    }

    /**
     * Always logs in as 13800000001; only the password and the intent that started login vary.
     */
    private static LoginActivity logIn(Intent asked, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, asked).setup().get();
        type(login, R.id.LoginPhone, "13800000001");
        type(login, R.id.LoginPassword, password);
        click(login, R.id.LoginCommit);
        return login;
    }

    @Test
    public void meTabOpensAfterLoginAndLogOutSendsItsEntriesToLoginAgain() throws Exception {
        MainActivity main = main();
        // Tapping the fourth tab while logged out asks for the login screen with type "1".
        tabs(main).getChildAt(3).performClick();
        Intent asked = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), asked.getComponent().getClassName());
        assertEquals("1", asked.getStringExtra("type"));

        LoginActivity login = logIn(asked, "abc123");
        Backend.await(login::isFinishing);
        assertTrue(MyApplication.isLOGIN());
        // After login finishes, the same main instance is expected to show its user page fragment.
        assertTrue(shown(main, UserPageActivity.class));
        assertEquals("lg10001a7c3", main.getSharedPreferences("config", Context.MODE_PRIVATE).getString("loginId", ""));
        assertEquals("张三", UserUtils.GetUser(main, "real_name"));
        assertEquals("3", UserUtils.GetUser(main, "grade_id"));

        click(main, R.id.UserPageSetting);
        Intent settings = shadowOf(main).getNextStartedActivity();
        assertEquals(UserSettingActivity.class.getName(), settings.getComponent().getClassName());
        UserSettingActivity setting = Robolectric.buildActivity(UserSettingActivity.class, settings).setup().get();
        click(setting, R.id.ExitLayout);
        // Confirms the exit in the dialog the setting screen opened.
        ShadowDialog.getLatestDialog().findViewById(R.id.RightButton).performClick();
        assertFalse(MyApplication.isLOGIN());
        // The default "x" tells a removed key from one stored as empty. Here uid is expected to
        // exist with the value "".
        assertEquals("", setting.getSharedPreferences("config", Context.MODE_PRIVATE).getString("uid", "x"));
        assertTrue(shown(main, ProductActivity.class));

        // After logout, both the fourth tab and the account entry send the user to login again,
        // and the user page stays hidden.
        tabs(main).getChildAt(3).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertFalse(shown(main, UserPageActivity.class));
        click(main, R.id.UserPageAccount);
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void loginChecksPhoneAndPasswordInOrderBeforeAsking() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, new Intent().putExtra("type", "0")).setup().get();
        String[][] cases = {
                {"", "abc123", "手机号不能为空"},
                {"1380000000", "abc123", "手机号格式不正确"},
                {"23800000001", "abc123", "手机号格式不正确"},
                {"13800000001", " ", "密码不能为空"},
                {"13800000001", "abc12", "密码格式为6到12位下划线、数字或者小写字母"},
                {"13800000001", "Abc123", "密码格式为6到12位下划线、数字或者小写字母"},
        };
        // Each row holds a phone, a password and the expected message, and the assertion message
        // names the row. The rows are ordered so that each one fails only at the check it tests.
        // For example, a single space fails as an empty password, "abc12" fails on its length of
        // 5, and "Abc123" fails on the capital letter.
        for (String[] c : cases) {
            type(login, R.id.LoginPhone, c[0]);
            type(login, R.id.LoginPassword, c[1]);
            click(login, R.id.LoginCommit);
            assertEquals(c[0] + "/" + c[1], c[2], tip());
            closeTip();
        }
        // None of the rejected rows may reach the login endpoint.
        assertEquals(0, server.count("/appinlet/login"));

        type(login, R.id.LoginPhone, "13900000009");
        type(login, R.id.LoginPassword, "abc123");
        click(login, R.id.LoginCommit);
        // A well-formed but unregistered phone is refused by the server and reported by a toast,
        // and the login screen stays open.
        Backend.await(() -> "该手机号未注册".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
    }

    @Test
    public void leavingThePasswordScreenClosesAllAndLoginReopensTheMeTab() throws Exception {
        MainActivity main = main();
        FindPasswordActivity find = Robolectric.buildActivity(FindPasswordActivity.class).setup().get();
        // Pressing back on the password screen finishes the main screen opened before it and asks
        // for login.
        find.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
        Intent asked = shadowOf(find).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), asked.getComponent().getClassName());

        LoginActivity login = logIn(asked, "abc123");
        Backend.await(login::isFinishing);
        Intent reopened = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), reopened.getComponent().getClassName());
        // A login that began from the password screen reopens main on page "3".
        assertEquals("3", reopened.getStringExtra("page"));
    }

    /**
     * Returns at the first fragment of the class, giving true only if it is added and not hidden.
     * Returns false when no fragment of that class exists.
     */
    private static boolean shown(MainActivity main, Class<? extends Fragment> page) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (page.isInstance(fragment)) {
                return fragment.isAdded() && !fragment.isHidden();
            }
        }
        return false;
    }
}
