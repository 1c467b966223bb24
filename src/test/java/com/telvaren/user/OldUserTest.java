package com.telvaren.user;

import android.widget.EditText;
import android.widget.TextView;

import com.luck.picture.lib.PictureSelectorActivity;
import com.telvaren.Backend;
import com.telvaren.R;
import com.telvaren.View.activity.MainActivity;
import com.telvaren.View.activity.User.OldUser.MsgCompletionActivity;
import com.telvaren.View.activity.User.OldUser.OlderUpdatePhotoActivity;
import com.telvaren.View.activity.User.SetPayPassworkActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import backend.BackendServer;

import static com.telvaren.user.UserSettingsTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OldUserTest {

    private static ShadowActivity.IntentForResult asked(android.app.Activity from, Class<?> type) throws Exception {
        ShadowActivity.IntentForResult ask;
        do {
            ask = shadowOf(from).getNextStartedActivityForResult();
        } while (ask != null && !ask.intent.getComponent().getClassName().equals(type.getName()));
        return ask;
    }

    @Test
    public void rejectedOldUserResubmitsAddressPhotosAndPayPassword() throws Exception {
        BackendServer server = Backend.server();
        SecurityTest.user(server, "10004").addProperty("is_old_checked", "2");
        Me.login(server, "10004");
        MsgCompletionActivity completion = Robolectric.buildActivity(MsgCompletionActivity.class).setup().get();
        TextView tips = completion.findViewById(R.id.TopTips);
        Backend.await(() -> tips.getText().toString().contains("身份证照片不清晰"));
        assertEquals("广东省深圳市南山区", completion.<TextView>findViewById(R.id.CompletionAddress).getText().toString());
        EditText detail = completion.findViewById(R.id.DetailAddress);
        detail.setText("#");
        completion.findViewById(R.id.RegisterThreds).performClick();
        assertEquals("详细地址格式不正确", UserSettingsTest.dialogText());
        detail.setText("科技园北区3栋");
        completion.findViewById(R.id.RegisterThreds).performClick();

        OlderUpdatePhotoActivity photos = next(completion, OlderUpdatePhotoActivity.class);
        int[] views = {R.id.HandCardImg, R.id.FrontCardImg, R.id.BackCardImg, R.id.WeixinImg};
        for (int id : views) {
            photos.findViewById(id).performClick();
            ShadowActivity.IntentForResult pick = asked(photos, PictureSelectorActivity.class);
            PictureSelectorActivity picker = Robolectric.buildActivity(PictureSelectorActivity.class, pick.intent).setup().get();
            shadowOf(photos).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        }
        photos.findViewById(R.id.PhotoCommit).performClick();
        ShadowActivity.IntentForResult ask = asked(photos, SetPayPassworkActivity.class);
        SetPayPassworkActivity password = Robolectric.buildActivity(SetPayPassworkActivity.class, ask.intent).setup().get();
        for (int i = 0; i < 2; i++) {
            password.<EditText>findViewById(R.id.SetPasswordEdit).setText("246810");
            password.findViewById(R.id.SetPasswordNext).performClick();
        }
        assertTrue(password.isFinishing());
        shadowOf(photos).receiveResult(ask.intent, shadowOf(password).getResultCode(), shadowOf(password).getResultIntent());

        Backend.await(photos::isFinishing);
        assertEquals("提交成功，请等待后台审核", ShadowToast.getTextOfLatestToast());
        Map<String, String> sent = server.lastFields("/appinlet/OldUser/submit");
        assertEquals("246810", sent.get("pay_passwd"));
        assertEquals("科技园北区3栋", sent.get("addr_detail"));
        assertTrue(sent.get("weixin_url").startsWith(server.baseUrl()));
        assertEquals("1", SecurityTest.user(server, "10004").get("is_old_checked").getAsString());
        next(photos, MainActivity.class);
    }
}
