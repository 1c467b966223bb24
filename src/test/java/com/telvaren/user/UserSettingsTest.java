package com.telvaren.user;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.widget.EditText;
import android.widget.TextView;

import com.luck.picture.lib.PictureSelectorActivity;
import com.telvaren.Controller.MyApplication;
import com.telvaren.Model.Utils.UserUtils;
import com.telvaren.R;
import com.telvaren.View.activity.MainActivity;
import com.telvaren.View.activity.User.AmendUserMsgActivity;
import com.telvaren.View.activity.User.UserCenterActivity;
import com.telvaren.View.activity.User.UserSettingActivity;
import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.telvaren.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UserSettingsTest {

    static <T extends Activity> T next(Activity from, Class<T> type) {
        // Robolectric keeps one queue of started activities for the whole app: skip earlier ones.
        Intent intent = shadowOf(from).getNextStartedActivity();
        while (intent != null && !type.getName().equals(intent.getComponent().getClassName())) {
            intent = shadowOf(from).getNextStartedActivity();
        }
        assertEquals(type.getName(), intent == null ? null : intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static String dialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        TextView msg = d == null ? null : (TextView) d.findViewById(R.id.Msg);
        return msg == null ? null : msg.getText().toString();
    }

    /** Whether any dialog shown so far held msg. */
    static boolean shown(String msg) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            TextView view = d.findViewById(R.id.Msg);
            if (view != null && msg.equals(view.getText().toString())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void meTabShowsTheUserAndItsSettingsClearTheCacheAndLogOut() throws Exception {
        BackendServer server = Backend.server();
        Me.login(server, "10001");
        File cache = new File(Environment.getExternalStorageDirectory(), "JuMi/PRODUCT_DETAIL/a.jpg");
        cache.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(cache)) {
            out.write(new byte[2048]);
        }

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Backend.settle(Duration.ofSeconds(1));
        MagicIndicator indicator = main.findViewById(R.id.MagicIndicator);
        ((CommonNavigator) indicator.getChildAt(0)).getTitleContainer().getChildAt(3).performClick();
        Backend.settle(Duration.ofSeconds(1));
        assertEquals("张三", main.<TextView>findViewById(R.id.UserPageName).getText().toString());
        assertEquals("联合创始人", main.<TextView>findViewById(R.id.UserPageGrade).getText().toString());
        main.findViewById(R.id.UserPageSetting).performClick();
        UserSettingActivity setting = next(main, UserSettingActivity.class);

        TextView size = setting.findViewById(R.id.dir_num);
        assertEquals("2.00K", size.getText().toString());
        setting.findViewById(R.id.delete_Dir).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.RightButton).performClick();
        assertEquals("0B", size.getText().toString());
        assertFalse(cache.exists());

        setting.findViewById(R.id.ExitLayout).performClick();
        assertEquals("您确定要退出吗？", dialogText());
        ShadowDialog.getLatestDialog().findViewById(R.id.RightButton).performClick();
        assertFalse(MyApplication.isLOGIN());
        assertEquals("", Me.config("uid"));
        assertTrue(setting.isFinishing());
        Backend.settle(Duration.ofSeconds(1));
        main.findViewById(R.id.UserPageSetting).performClick();
        assertEquals("com.telvaren.View.activity.LoginActivity", shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void oldUserMayNotOpenAddressesOrSecurity() throws Exception {
        Me.login(Backend.server(), "10004");
        UserSettingActivity setting = Robolectric.buildActivity(UserSettingActivity.class).setup().get();
        setting.findViewById(R.id.UserAddressLayout).performClick();
        assertEquals("请先完成信息补全或等待信息审核完成", dialogText());
        assertEquals(null, shadowOf(setting).getNextStartedActivity());
    }

    @Test
    public void headPictureIsPickedUploadedAndStored() throws Exception {
        BackendServer server = Backend.server();
        Me.login(server, "10001");
        UserSettingActivity setting = Robolectric.buildActivity(UserSettingActivity.class).setup().get();
        setting.findViewById(R.id.UserCenterLayout).performClick();
        UserCenterActivity center = next(setting, UserCenterActivity.class);
        assertEquals("张三", center.<TextView>findViewById(R.id.UserName).getText().toString());

        center.findViewById(R.id.head_portraitLayout).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(center).getNextStartedActivityForResult();
        PictureSelectorActivity picker = Robolectric.buildActivity(PictureSelectorActivity.class, pick.intent).setup().get();
        shadowOf(center).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        Backend.await(() -> server.count("/appinlet/set_head_portrait") == 1
                && !UserUtils.GetUser(center, "app_head_url").endsWith("10001.png"));
        String url = server.lastFields("/appinlet/set_head_portrait").get("url");
        assertTrue(url.startsWith(server.baseUrl()));
        assertEquals(url, UserUtils.GetUser(center, "app_head_url"));
    }

    @Test
    public void qqAndEmailAreCheckedSentAndShown() throws Exception {
        BackendServer server = Backend.server();
        Me.login(server, "10001");
        UserCenterActivity center = Robolectric.buildActivity(UserCenterActivity.class).setup().get();
        center.findViewById(R.id.AmendUserMsg).performClick();
        AmendUserMsgActivity amend = next(center, AmendUserMsgActivity.class);
        EditText qq = amend.findViewById(R.id.QQNum);
        EditText email = amend.findViewById(R.id.EmailNum);

        qq.setText("800000");
        email.setText("U10001@example.com");
        amend.findViewById(R.id.UserSave).performClick();
        assertEquals("您没有修改任何信息", dialogText());
        email.setText("bad-mail");
        amend.findViewById(R.id.UserSave).performClick();
        assertEquals("邮箱格式不正确", dialogText());

        qq.setText("12345678");
        email.setText("new@example.com");
        amend.findViewById(R.id.UserSave).performClick();
        Backend.await(amend::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("12345678", server.lastFields("/appinlet/UserBase/modify_user_qqEmail").get("qq"));
        assertEquals("new@example.com", server.lastFields("/appinlet/UserBase/modify_user_qqEmail").get("email"));
        Robolectric.buildActivity(UserCenterActivity.class).setup().get();
        assertEquals("12345678", UserUtils.GetUser(center, "qq"));
    }
}
