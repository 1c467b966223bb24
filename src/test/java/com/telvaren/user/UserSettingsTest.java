/*
 * Drives the "me" tab and the settings reached from it against the backend server: product search,
 * cache clearing, logout, the access block for one user, head picture upload and the QQ and email
 * edit. Tests write files, click through screens and then check the dialogs and toasts the app
 * shows, the fields the server received and what UserUtils stores for the user. In the long tab
 * test the order of steps matters: the search and setting screens are opened from the same main
 * activity, and logout must come last because the final click checks that the login screen opens.
 */
package com.telvaren.user;

import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.luck.picture.lib.PictureSelectorActivity;
import com.telvaren.Controller.MyApplication;
import com.telvaren.Model.Utils.UserUtils;
import com.telvaren.R;
import com.telvaren.View.activity.MainActivity;
import com.telvaren.View.activity.User.AmendUserMsgActivity;
import com.telvaren.View.activity.User.UserCenterActivity;
import com.telvaren.View.activity.User.SeekProductActivity_1;
import com.telvaren.View.activity.User.UserSettingActivity;
import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.telvaren.Backend;
import com.telvaren.Start;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import backend.BackendServer;

import static com.telvaren.user.Me.*;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UserSettingsTest {

    @Test
    public void productSearchOpensBeforeTheCatalogueIsStored() throws Exception {
        login(Backend.server(), "10001");
        // as the "me" tab starts it, with the local product table still empty
        SeekProductActivity_1 seek = start(SeekProductActivity_1.class, null);
        // With no stored products the search screen opens straight onto this dialog and keeps its
        // list hidden.
        assertEquals("未搜索到该产品！", dialogText());
        assertEquals(View.GONE, seek.findViewById(R.id.SeekListView).getVisibility());
    }

    @Test
    public void meTabShowsTheUserAndItsSettingsClearTheCacheAndLogOut() throws Exception {
        BackendServer server = Backend.server();
        login(server, "10001");
        // Puts 2048 bytes in the product detail cache, which the settings screen should report as
        // 2.00K, since 2048 / 1024 = 2.00.
        File cache = new File(Environment.getExternalStorageDirectory(), "JuMi/PRODUCT_DETAIL/a.jpg");
        cache.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(cache)) {
            out.write(new byte[2048]);
        }

        MainActivity main = start(MainActivity.class, null);
        // Gives the main screen a second to load before the tabs are used.
        Backend.settle(Duration.ofSeconds(1));
        MagicIndicator indicator = main.findViewById(R.id.MagicIndicator);
        ((CommonNavigator) indicator.getChildAt(0)).getTitleContainer().getChildAt(3).performClick();
        Backend.settle(Duration.ofSeconds(1));
        assertEquals("张三", text(main, R.id.UserPageName));
        assertEquals("联合创始人", text(main, R.id.UserPageGrade));
        // the catalogue that the start stored is searched from the tab
        click(main, R.id.UserPageSeekProduct);
        SeekProductActivity_1 seek = next(main, SeekProductActivity_1.class);
        ListView found = seek.findViewById(R.id.SeekListView);
        // it opens on every stored row: 11 products and the empty row of the brand without any
        assertEquals(12, Lists.count(found));
        // A name with no match brings the same not-found dialog as the empty table does.
        type(seek, R.id.SeekMsg, "没有这种产品");
        click(seek, R.id.SeekBtn);
        assertEquals("未搜索到该产品！", dialogText());
        type(seek, R.id.SeekMsg, "口红");
        click(seek, R.id.SeekBtn);
        assertEquals(View.VISIBLE, found.getVisibility());
        assertEquals(1, Lists.count(found));
        // Clicking the single matching row should start the product page with Id "201".
        Lists.rows(found).performItemClick(found.getChildAt(0), 0, 0);
        assertEquals("201", shadowOf(seek).getNextStartedActivity().getStringExtra("Id"));
        click(main, R.id.UserPageSetting);
        UserSettingActivity setting = next(main, UserSettingActivity.class);
        // each item shows its word, the back arrow its picture
        assertEquals("2.00K\n清除缓存\n个人中心\n收货地址\n账户安全\n关于\n退出\n投诉",
                Start.shown(setting.findViewById(android.R.id.content)));
        // A height above zero shows that the complaint row is laid out, not only present in the
        // view tree.
        assertTrue(setting.findViewById(R.id.Complaint).getHeight() > 0);
        assertNotNull(setting.<ImageView>findViewById(R.id.settingBack).getDrawable());

        TextView size = setting.findViewById(R.id.dir_num);
        assertEquals("2.00K", size.getText().toString());
        click(setting, R.id.delete_Dir);
        // Clearing the cache waits for a confirm; afterwards the size reads 0B and the written
        // file is gone.
        confirm();
        assertEquals("0B", size.getText().toString());
        assertFalse(cache.exists());

        click(setting, R.id.ExitLayout);
        assertEquals("您确定要退出吗？", dialogText());
        confirm();
        // Logout clears the login flag and the stored uid, and it finishes the settings screen.
        assertFalse(MyApplication.isLOGIN());
        assertEquals("", Me.config("uid"));
        assertTrue(setting.isFinishing());
        Backend.settle(Duration.ofSeconds(1));
        // After logout, the setting entry on the main screen leads to LoginActivity instead of the
        // settings screen.
        click(main, R.id.UserPageSetting);
        assertEquals("com.telvaren.View.activity.LoginActivity", shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void oldUserMayNotOpenAddressesOrSecurity() throws Exception {
        // User 10004 is refused: the address entry shows a dialog and starts no activity.
        login(Backend.server(), "10004");
        UserSettingActivity setting = start(UserSettingActivity.class, null);
        click(setting, R.id.UserAddressLayout);
        assertEquals("请先完成信息补全或等待信息审核完成", dialogText());
        assertEquals(null, shadowOf(setting).getNextStartedActivity());
    }

    @Test
    public void headPictureIsPickedUploadedAndStored() throws Exception {
        BackendServer server = Backend.server();
        login(server, "10001");
        UserSettingActivity setting = start(UserSettingActivity.class, null);
        click(setting, R.id.UserCenterLayout);
        UserCenterActivity center = next(setting, UserCenterActivity.class);
        assertEquals("张三", text(center, R.id.UserName));

        click(center, R.id.head_portraitLayout);
        // The head picture click starts the picker for a result. The test runs
        // PictureSelectorActivity with the same intent, then hands its result code and intent back
        // to the user center.
        ShadowActivity.IntentForResult pick = shadowOf(center).getNextStartedActivityForResult();
        PictureSelectorActivity picker = start(PictureSelectorActivity.class, pick.intent);
        shadowOf(center).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // Waits until the upload has reached the server exactly once and the stored head URL no
        // longer ends in the old 10001.png.
        await(() -> server.count("/appinlet/set_head_portrait") == 1
                && !UserUtils.GetUser(center, "app_head_url").endsWith("10001.png"));
        String url = server.lastFields("/appinlet/set_head_portrait").get("url");
        // The URL sent to set_head_portrait must point at this server, and the same URL is the one
        // stored for the user.
        assertTrue(url.startsWith(server.baseUrl()));
        assertEquals(url, UserUtils.GetUser(center, "app_head_url"));
    }

    @Test
    public void qqAndEmailAreCheckedSentAndShown() throws Exception {
        BackendServer server = Backend.server();
        login(server, "10001");
        UserCenterActivity center = start(UserCenterActivity.class, null);
        click(center, R.id.AmendUserMsg);
        AmendUserMsgActivity amend = next(center, AmendUserMsgActivity.class);
        EditText qq = amend.findViewById(R.id.QQNum);
        EditText email = amend.findViewById(R.id.EmailNum);

        qq.setText("800000");
        email.setText("U10001@example.com");
        click(amend, R.id.UserSave);
        // This first pair is expected to count as no change, so saving stops at a dialog.
        assertEquals("您没有修改任何信息", dialogText());
        email.setText("bad-mail");
        click(amend, R.id.UserSave);
        // A value without a valid email form is rejected by a dialog before anything is saved.
        assertEquals("邮箱格式不正确", dialogText());

        qq.setText("12345678");
        email.setText("new@example.com");
        click(amend, R.id.UserSave);
        // A valid change finishes the edit screen and is sent as the qq and email fields.
        await(amend::isFinishing);
        assertEquals("修改成功", toast());
        assertEquals("12345678", server.lastFields("/appinlet/UserBase/modify_user_qqEmail").get("qq"));
        assertEquals("new@example.com", server.lastFields("/appinlet/UserBase/modify_user_qqEmail").get("email"));
        // After the center restarts, the new QQ is read back from the user data that UserUtils
        // stores.
        start(UserCenterActivity.class, null);
        assertEquals("12345678", UserUtils.GetUser(center, "qq"));
    }
}
