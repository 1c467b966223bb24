/*
 * Takes one user whose earlier details came back with a reason through resubmission: the
 * completion screen, then the photo screen, then the pay password screen, all against the test
 * backend. Screens opened for a result are started by hand from the requested intent, and their
 * result is handed back to the caller, so start, finish and receiveResult must run in that order.
 * The final checks read the fields of the last submit request and the user record in the backend
 * data.
 */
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
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.Map;

import backend.BackendServer;

import static com.telvaren.user.Me.*;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OldUserTest {

    @Test
    public void rejectedOldUserResubmitsAddressPhotosAndPayPassword() throws Exception {
        BackendServer server = Backend.server();
        // The flag is written before login, so the completion screen loads the earlier reason and
        // the stored region instead of an empty form.
        SecurityTest.user(server, "10004").addProperty("is_old_checked", "2");
        login(server, "10004");
        MsgCompletionActivity completion = start(MsgCompletionActivity.class, null);
        TextView tips = completion.findViewById(R.id.TopTips);
        await(() -> tips.getText().toString().contains("身份证照片不清晰"));
        assertEquals("广东省深圳市南山区", text(completion, R.id.CompletionAddress));
        EditText detail = completion.findViewById(R.id.DetailAddress);
        // A lone "#" fails the detail address check, so this click only opens the error dialog and
        // no next screen is started.
        detail.setText("#");
        click(completion, R.id.RegisterThreds);
        assertEquals("详细地址格式不正确", dialogText());
        detail.setText("科技园北区3栋");
        click(completion, R.id.RegisterThreds);

        OlderUpdatePhotoActivity photos = next(completion, OlderUpdatePhotoActivity.class);
        int[] views = {R.id.HandCardImg, R.id.FrontCardImg, R.id.BackCardImg, R.id.WeixinImg};
        // Each of the four image views asks for the picker. The picker is started from that same
        // intent, and its result code and data are handed back to the photo screen as if one image
        // had been chosen.
        for (int id : views) {
            photos.findViewById(id).performClick();
            ShadowActivity.IntentForResult pick = asked(photos, PictureSelectorActivity.class);
            PictureSelectorActivity picker = start(PictureSelectorActivity.class, pick.intent);
            shadowOf(photos).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        }
        click(photos, R.id.PhotoCommit);
        ShadowActivity.IntentForResult ask = asked(photos, SetPayPassworkActivity.class);
        SetPayPassworkActivity password = start(SetPayPassworkActivity.class, ask.intent);
        // The same six digits go in twice, once to set and once to confirm. After the second entry
        // the screen finishes, and its result still has to be passed back to the photo screen.
        for (int i = 0; i < 2; i++) {
            type(password, R.id.SetPasswordEdit, "246810");
            click(password, R.id.SetPasswordNext);
        }
        assertTrue(password.isFinishing());
        shadowOf(photos).receiveResult(ask.intent, shadowOf(password).getResultCode(), shadowOf(password).getResultIntent());

        await(photos::isFinishing);
        assertEquals("提交成功，请等待后台审核", toast());
        Map<String, String> sent = server.lastFields("/appinlet/OldUser/submit");
        assertEquals("246810", sent.get("pay_passwd"));
        assertEquals("科技园北区3栋", sent.get("addr_detail"));
        // the region shown from the rejected details, not picked again
        assertEquals("广东省", sent.get("province_name"));
        assertEquals("南山区", sent.get("area_name"));
        assertTrue(sent.get("weixin_url").startsWith(server.baseUrl()));
        // After the submit, the backend record reads "1" instead of the "2" written at the start.
        assertEquals("1", SecurityTest.user(server, "10004").get("is_old_checked").getAsString());
        next(photos, MainActivity.class);
    }
}
