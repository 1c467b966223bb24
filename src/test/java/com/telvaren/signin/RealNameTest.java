/*
 * Checks the real-name step. With a user logged in, the ID screen shows the stored name and
 * rejects bad input in a fixed order. It then uploads the front and back card photos and sends the
 * ID number with both photo URLs. SignIn.logIn prepares the session, and SignIn.answerForResult
 * hands a result back to the screen after each photo tap.
 */
package com.telvaren.signin;

import android.widget.TextView;

import com.telvaren.Backend;
import com.telvaren.Model.Utils.UserUtils;
import com.telvaren.R;
import com.telvaren.View.activity.Register.RegisterFiveActivity;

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
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RealNameTest {

    /** Lets the last answers and their loading dialogs finish here rather than in the next test. */
    @After
    public void drain() throws Exception {
        Backend.settle(Duration.ofMillis(500));
    }

    @Test
    public void idNumberAndBothCardPhotosAreSentAndTheCheckIsPending() throws Exception {
        BackendServer server = Backend.server();
        // Sets the first seeded user's idcardAuthentication to "-1" in the server data before
        // login. After a successful submit, the locally stored value must read "0".
        server.data().getAsJsonArray("users").get(0).getAsJsonObject().addProperty("idcardAuthentication", "-1");
        SignIn.logIn("13800000001", "abc123");
        RegisterFiveActivity five = Robolectric.buildActivity(RegisterFiveActivity.class).setup().get();
        assertEquals("张三", five.<TextView>findViewById(R.id.AuthName).getText().toString());

        // An empty number fails first, a 17-digit number fails on format, and a valid 18-digit
        // number gets as far as the photo check.
        String[][] cases = {{"", "身份证号不能为空"}, {"44030519900101001", "身份证号格式不正确"},
                {"440305199001010018", "请确认是否添加全部照片"}};
        for (String[] c : cases) {
            type(five, R.id.AuthIdCard, c[0]);
            click(five, R.id.AuthCommit);
            assertEquals(c[1], tip());
            closeTip();
        }
        click(five, R.id.FrontImg);
        SignIn.answerForResult(five);
        // With only the front photo chosen, submit is still refused with the photo message.
        click(five, R.id.AuthCommit);
        assertEquals("请确认是否添加全部照片", tip());
        closeTip();
        click(five, R.id.BackImg);
        SignIn.answerForResult(five);
        click(five, R.id.AuthCommit);
        Backend.await(() -> "提交成功，请等待后台审核".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(five.isFinishing());
        // There is one upload per photo, and the front and back URLs sent must differ.
        assertEquals(2, server.count("/upload/image"));
        Map<String, String> sent = server.lastFields("/appinlet/UserBase/idcard_authentication");
        assertEquals("10001", sent.get("uid"));
        assertEquals("440305199001010018", sent.get("id_card"));
        assertTrue(sent.get("front_card_url").contains("/upload/files/"));
        assertNotEquals(sent.get("front_card_url"), sent.get("back_card_url"));
        assertEquals("0", UserUtils.GetUser(five, "idcardAuthentication"));
    }
}
