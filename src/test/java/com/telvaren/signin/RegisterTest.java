/*
 * Walks the invite-based sign-up from start to finish. It begins with a copied invite code read on
 * the main screen, then step one showing the inviter. Step two collects ID, place, phone with SMS
 * code, account and password, followed by the older step three and step four with photos and the
 * final registration. Later steps are started directly with intents from stepTwoIntent and
 * stepFourIntent, which fill a Register as the earlier steps would. Each test reads what the
 * screens sent through the BackendServer from Backend.server(), and takes SMS codes from
 * server.lastCode for the phone. Before every test, location and phone-state permissions are
 * granted and the login flag and sequence value are reset.
 */
package com.telvaren.signin;

import android.Manifest;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.telvaren.Backend;
import com.telvaren.Controller.HasMap;
import com.telvaren.Controller.MyApplication;
import com.telvaren.R;
import com.telvaren.View.activity.LoginActivity;
import com.telvaren.View.activity.MainActivity;
import com.telvaren.View.activity.Register.LocationSourceActivity;
import com.telvaren.View.activity.Register.RegisterFourthActivity;
import com.telvaren.View.activity.Register.RegisterFristActivity;
import com.telvaren.View.activity.Register.RegisterSceondActivity;
import com.telvaren.View.activity.Register.RegisterThredActivity;
import com.telvaren.View.activity.User.UserProtocolActivity;
import com.telvaren.Model.entity.Register;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Map;

import backend.BackendServer;

import static com.telvaren.signin.SignIn.click;
import static com.telvaren.signin.SignIn.closeTip;
import static com.telvaren.signin.SignIn.tip;
import static com.telvaren.signin.SignIn.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

    /** Lets the last answers and their loading dialogs finish here rather than in the next test. */
    @After
    public void drain() throws Exception {
        Backend.settle(Duration.ofMillis(500));
    }

    private BackendServer server;

    @Before
    public void start() throws Exception {
        server = Backend.server();
        MyApplication.setLOGIN(false);
        MyApplication.setSequence("");
        // Grants location and phone-state permissions up front so the screens run without a
        // permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE);
    }

    /**
     * Reads a TextView's current text; the generic findViewById call lets it work for any
     * activity.
     */
    private static String text(android.app.Activity activity, int id) {
        return activity.<TextView>findViewById(id).getText().toString();
    }

    /** What step 1 hands on for the seeded inviter 10001 and its grade-2 code. */
    private static Intent stepTwoIntent() {
        // Carries the code, the inviter's uid and name, and grade "2". Grade is also passed as the
        // separate "Grade" extra that step two reads.
        Register register = new Register();
        register.setCode("star10001g2star");
        register.setRefer_uid("10001");
        register.setRefer_name("张三");
        register.setGrade("2");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RegisterSceondActivity.class).putExtra("Grade", "2");
        intent.putExtra("register", register);
        return intent;
    }

    /** What step 2 hands on: the register with the personal data, account and place filled. */
    private static Intent stepFourIntent(Class<?> screen, String code) {
        // Starts from step two's register so the inviter fields come along, then adds what step
        // two fills. The code argument is stored as code_number: step three gets null, and step
        // four gets either the issued code or a wrong one.
        Register register = (Register) stepTwoIntent().getSerializableExtra("register");
        register.setUser_name("李四");
        register.setId_card("440305199203040027");
        register.setSex("2");
        register.setBirth("19920304");
        register.setRegister_phone("13800000099");
        register.setDprovince_name("广东省");
        register.setDcity_name("深圳市");
        register.setRaddress_detail("广东省深圳市南山区科技园2号");
        register.setLatitude("22.5405");
        register.setLongitude("113.9345");
        register.setCode_number(code);
        register.setWeixin("wx_lisi99");
        register.setRpasswd("lisi_123");
        // The later screens take the register inside a HasMap under "KEY", not as the bare
        // "register" extra step two reads.
        HasMap map = new HasMap();
        map.setRegister(register);
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("KEY", map);
    }

    @Test
    public void copiedCodeOnTheMainScreenShowsTheInviterAndLeadsToStepTwo() throws Exception {
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard text begins with a capital S, but the lookup below is expected to carry
        // "star10001g2star" in lower case.
        clipboard.setPrimaryClip(ClipData.newPlainText("text", "Star10001g2star"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra("Frist", "Frist").putExtra("page", "0")).setup().get();
        // Iterates over a copy because clicking a dialog's button can change the list of shown
        // dialogs. Only dialogs that are still showing and have a trues button get clicked.
        for (Dialog shown : new ArrayList<>(ShadowDialog.getShownDialogs())) {
            if (shown.isShowing() && shown.findViewById(R.id.trues) != null) {
                shown.findViewById(R.id.trues).performClick();
            }
        }
        // Waits until the newest dialog's right button reads "注册"; clicking it is what asks for
        // step one.
        Backend.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.RightButton) != null
                && "注册".equals(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.RightButton)).getText().toString()));
        ShadowDialog.getLatestDialog().findViewById(R.id.RightButton).performClick();
        Intent asked = shadowOf(main).getNextStartedActivity();
        assertEquals(RegisterFristActivity.class.getName(), asked.getComponent().getClassName());

        RegisterFristActivity first = Robolectric.buildActivity(RegisterFristActivity.class, asked).setup().get();
        // Step one fills the inviter's name only after its lookup answers, so the test waits for
        // it.
        Backend.await(() -> text(first, R.id.RealName).equals("张三"));
        assertEquals("JM20190001", text(first, R.id.CertificateCode));
        assertEquals("star10001g2star", server.lastFields("/appinlet/UserBase/getReadCode").get("uid_code_model"));
        click(first, R.id.RegisterFirst);
        Intent second = shadowOf(first).getNextStartedActivity();
        assertEquals(RegisterSceondActivity.class.getName(), second.getComponent().getClassName());
        // Grade and the register from the lookup must reach step two unchanged.
        assertEquals("2", second.getStringExtra("Grade"));
        Register register = (Register) second.getSerializableExtra("register");
        assertEquals("10001", register.getRefer_uid());
        assertEquals("star10001g2star", register.getCode());
    }

    @Test
    public void unknownOrMissingCodeKeepsTheUserOutOfStepTwo() throws Exception {
        // The extra has text around the code, and the assertion below shows only "star99999g2star"
        // is sent. So the screen takes the code out of the copied text.
        RegisterFristActivity first = Robolectric.buildActivity(RegisterFristActivity.class,
                new Intent().putExtra("code", "copy: star99999g2star")).setup().get();
        Backend.await(() -> first.findViewById(R.id.NullLayout).getVisibility() == View.VISIBLE);
        assertEquals("star99999g2star", server.lastFields("/appinlet/UserBase/getReadCode").get("uid_code_model"));
        assertEquals("邀请码无效，请重新复制", text(first, R.id.NullText));
        // With the lookup failed, the next button starts nothing and changes the shown message.
        click(first, R.id.RegisterFirst);
        assertNull(shadowOf(first).getNextStartedActivity());
        assertEquals("获取信息失败，请重新复制验证码进行注册", text(first, R.id.NullText));

        // Without any code extra, the screen shows a toast and finishes at once.
        RegisterFristActivity none = Robolectric.buildActivity(RegisterFristActivity.class).setup().get();
        assertEquals("验证码获取失败，请重新获取！", ShadowToast.getTextOfLatestToast());
        assertTrue(none.isFinishing());
    }

    /**
     * Opens the ID dialog, types into its field and confirms. Any validation message or server
     * check follows from the confirm.
     */
    private static void enterIdCard(RegisterSceondActivity second, String id) {
        click(second, R.id.IdCardLayout);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.<TextView>findViewById(R.id.CountEdit).setText(id);
        dialog.findViewById(R.id.RightButton).performClick();
    }

    @Test
    public void stepTwoTakesIdPlaceAndSmsCodeToStepFour() throws Exception {
        RegisterSceondActivity second = Robolectric.buildActivity(RegisterSceondActivity.class, stepTwoIntent()).setup().get();
        // Lets startup requests settle so grade and address are filled before they are asserted.
        Backend.settle(Duration.ofMillis(300));
        assertEquals("董事", text(second, R.id.text_grade));
        assertEquals("广东省深圳市南山区科技园", text(second, R.id.address));

        click(second, R.id.address);
        ShadowActivity.IntentForResult asked = shadowOf(second).getNextStartedActivityForResult();
        assertEquals(LocationSourceActivity.class.getName(), asked.intent.getComponent().getClassName());
        // The place screen receives the current address parts as a string list, in which index 1
        // is the city.
        assertEquals("深圳市", asked.intent.getStringArrayListExtra("Address").get(1));
        LocationSourceActivity place = Robolectric.buildActivity(LocationSourceActivity.class, asked.intent).setup().get();
        Backend.settle(Duration.ofMillis(300));
        type(place, R.id.LocationAddress, "广东省深圳市南山区科技园2号");
        click(place, R.id.LocationSure);
        // Delivers the place screen's result back to step two, as the system would when that
        // screen finishes.
        SignIn.answer(second, asked, place);
        assertEquals("广东省深圳市南山区科技园2号", text(second, R.id.address));

        enterIdCard(second, "440305199203040027");
        Backend.await(() -> text(second, R.id.IDcardNo).equals("440305199203040027"));
        // The birth date is taken from the ID number: the digits 19920304 inside it show as
        // "1992-03-04". For this number the woman box is expected to be checked.
        assertEquals("1992-03-04", text(second, R.id.Birth_Day));
        assertTrue(second.<CheckBox>findViewById(R.id.woman).isChecked());

        type(second, R.id.RealName, "李四");
        type(second, R.id.PhoneNo, "13800000099");
        click(second, R.id.GetAutoCode);
        // The code can be read from the server only once the countdown shows that the request went
        // through.
        Backend.await(() -> second.findViewById(R.id.CountDown).getVisibility() == View.VISIBLE);
        type(second, R.id.AutoCode, server.lastCode("13800000099"));
        type(second, R.id.Wechat, "wx_lisi99");
        type(second, R.id.passwordNo, "lisi_123");
        type(second, R.id.passwordAgain, "lisi_123");
        click(second, R.id.RegisterThreds);
        // Moving on requires two calls to the uniqueness endpoint in this test, after which step
        // four is requested.
        Backend.await(() -> server.count("/appinlet/Common_only_weiorid") == 2);
        Backend.await(() -> shadowOf(second).peekNextStartedActivity() != null);
        Intent fourth = shadowOf(second).getNextStartedActivity();
        assertEquals(RegisterFourthActivity.class.getName(), fourth.getComponent().getClassName());
        Register register = ((HasMap) fourth.getSerializableExtra("KEY")).getRegister();
        assertEquals("wx_lisi99", register.getWeixin());
        assertEquals("lisi_123", register.getRpasswd());
        assertEquals("2", register.getSex());
        assertEquals("19920304", register.getBirth());
        assertEquals("广东省", register.getDprovince_name());
        assertEquals("广东省深圳市南山区科技园2号", register.getRaddress_detail());
    }

    @Test
    public void stepTwoNamesTheFirstWrongFieldAndTakenIdsStopIt() throws Exception {
        RegisterSceondActivity second = Robolectric.buildActivity(RegisterSceondActivity.class, stepTwoIntent()).setup().get();
        Backend.settle(Duration.ofMillis(300));
        // An empty ID is caught as soon as the dialog is confirmed, and a 17-digit one on format,
        // before any request is made.
        click(second, R.id.IdCardLayout);
        ShadowDialog.getLatestDialog().findViewById(R.id.RightButton).performClick();
        assertEquals("身份证号不能为空", tip());
        ShadowDialog.getLatestDialog().<TextView>findViewById(R.id.CountEdit).setText("44030519920304002");
        ShadowDialog.getLatestDialog().findViewById(R.id.RightButton).performClick();
        assertEquals("身份证号格式不正确", tip());
        closeTip();
        // This 18-digit number passes the local checks but is refused by the server as already
        // registered.
        enterIdCard(second, "440305199001010018");
        Backend.await(() -> "该身份证号已注册".equals(tip()));
        closeTip();

        // With no phone typed, asking for a code is refused locally.
        click(second, R.id.GetAutoCode);
        assertEquals("手机号不能为空或手机号不正确", tip());
        closeTip();
        // Before an ID is accepted, the name and confirm-password checks come ahead of the
        // missing-ID check. The code "x" is never examined, because the empty name fails first.
        String[][] cases = {
                {"", "13800000099", "x", "wx_lisi99", "lisi_123", "lisi_123", "真实姓名不能为空"},
                {"李四", "13800000099", "123456", "wx_lisi99", "lisi_123", "", "确认密码不能为空"},
                {"李四", "13800000099", "123456", "wx_lisi99", "lisi_123", "lisi_123", "身份证号码不能为空"},
        };
        for (String[] c : cases) {
            fillStepTwo(second, c);
            assertEquals(c[6], tip());
            closeTip();
        }
        enterIdCard(second, "440305199203040027");
        Backend.await(() -> text(second, R.id.IDcardNo).length() == 18);
        // Once an ID is set, the checks run in order: name format ("Li Si" fails), then phone
        // format, then a code never requested.
        String[][] afterId = {
                {"Li Si", "13800000099", "123456", "wx_lisi99", "lisi_123", "lisi_123", "真实姓名格式不正确"},
                {"李四", "12800000099", "123456", "wx_lisi99", "lisi_123", "lisi_123", "手机号格式不正确"},
                {"李四", "13800000099", "123456", "wx_lisi99", "lisi_123", "lisi_123", "获取验证码失败，请重新获取"},
        };
        for (String[] c : afterId) {
            fillStepTwo(second, c);
            assertEquals(c[6], tip());
            closeTip();
        }
        type(second, R.id.PhoneNo, "13800000099");
        click(second, R.id.GetAutoCode);
        Backend.await(() -> second.findViewById(R.id.CountDown).getVisibility() == View.VISIBLE);
        String code = server.lastCode("13800000099");
        // Same trick as elsewhere: if the issued code is "111111", the wrong one is "222222";
        // otherwise it is "111111".
        String wrong = code.equals("111111") ? "222222" : "111111";
        // With a code requested, the checks run in order: code, then WeChat format ("9lisi"
        // fails), then password format ("lisi 12" fails on its space), then the two passwords
        // matching.
        String[][] afterCode = {
                {"李四", "13800000099", wrong, "wx_lisi99", "lisi_123", "lisi_123", "验证码不正确"},
                {"李四", "13800000099", code, "9lisi", "lisi_123", "lisi_123", "微信号格式不正确"},
                {"李四", "13800000099", code, "wx_lisi99", "lisi 12", "lisi_123", "密码格式为6到12位下划线、数字或者小写字母"},
                {"李四", "13800000099", code, "wx_lisi99", "lisi_123", "lisi_124", "两次密码输入不一致"},
        };
        for (String[] c : afterCode) {
            fillStepTwo(second, c);
            assertEquals(c[6], tip());
            closeTip();
        }
        // "wx_10001" passes every local check but is refused by the uniqueness endpoint, so no
        // step four is started even after settling.
        fillStepTwo(second, new String[]{"李四", "13800000099", code, "wx_10001", "lisi_123", "lisi_123"});
        Backend.await(() -> "wx_10001".equals(server.lastFields("/appinlet/Common_only_weiorid").get("wei_xin")));
        Backend.settle(Duration.ofMillis(300));
        assertNull(shadowOf(second).getNextStartedActivity());
    }

    /**
     * The values in c are typed in the order of ids; a seventh entry, the expected message, is not
     * read here.
     */
    private static void fillStepTwo(RegisterSceondActivity second, String[] c) {
        int[] ids = {R.id.RealName, R.id.PhoneNo, R.id.AutoCode, R.id.Wechat, R.id.passwordNo, R.id.passwordAgain};
        for (int i = 0; i < ids.length; i++) {
            type(second, ids[i], c[i]);
        }
        click(second, R.id.RegisterThreds);
    }

    @Test
    public void oldStepThreeChecksAccountAndPasswordsBeforeStepFour() throws Exception {
        // Step three gets no SMS code; it checks only the account and the two passwords.
        RegisterThredActivity third = Robolectric.buildActivity(RegisterThredActivity.class, stepFourIntent(RegisterThredActivity.class, null)).setup().get();
        click(third, R.id.RegisterFourth);
        assertEquals("登陆账号不能为空", tip());
        closeTip();
        type(third, R.id.Wechat, "wx_lisi99");
        type(third, R.id.passwordNo, "lisi_123");
        type(third, R.id.passwordAgain, "lisi_321");
        click(third, R.id.RegisterFourth);
        assertEquals("两次密码输入不一致", tip());
        closeTip();
        type(third, R.id.passwordAgain, "lisi_123");
        click(third, R.id.RegisterFourth);
        // Step three moves on only after its uniqueness request for the WeChat account answers.
        Backend.await(() -> shadowOf(third).peekNextStartedActivity() != null);
        Intent fourth = shadowOf(third).getNextStartedActivity();
        assertEquals(RegisterFourthActivity.class.getName(), fourth.getComponent().getClassName());
        assertEquals("wx_lisi99", server.lastFields("/appinlet/Common_only_weiorid").get("wei_xin"));
        assertEquals("lisi_123", ((HasMap) fourth.getSerializableExtra("KEY")).getRegister().getRpasswd());
    }

    @Test
    public void stepFourUploadsBothPhotosWrappedAndTheNewUserCanLogIn() throws Exception {
        // the code was sent to the new phone in step two
        RegisterSceondActivity codeScreen = Robolectric.buildActivity(RegisterSceondActivity.class, stepTwoIntent()).setup().get();
        type(codeScreen, R.id.PhoneNo, "13800000099");
        click(codeScreen, R.id.GetAutoCode);
        // Requests the code on a real step-two screen so the server holds one for 13800000099.
        // Step four then receives it through code_number.
        Backend.await(() -> server.lastCode("13800000099") != null);
        String code = server.lastCode("13800000099");

        // Step four with a wrong code: the photos are checked locally first, and then the server
        // refuses the registration with a toast.
        RegisterFourthActivity refused = stepFour(code.equals("111111") ? "222222" : "111111");
        click(refused, R.id.commit);
        assertEquals("请确认是否添加全部照片", tip());
        closeTip();
        // The agreement link opens the protocol screen with Type "service".
        click(refused, R.id.UserAgreement);
        Intent agreement = shadowOf(refused).getNextStartedActivity();
        assertEquals(UserProtocolActivity.class.getName(), agreement.getComponent().getClassName());
        assertEquals("service", agreement.getStringExtra("Type"));
        pickPhotos(refused);
        click(refused, R.id.commit);
        Backend.await(() -> "验证码不正确".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(refused.isFinishing());

        RegisterFourthActivity fourth = stepFour(code);
        pickPhotos(fourth);
        click(fourth, R.id.commit);
        Backend.await(() -> "注册成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(fourth.isFinishing());
        // Both the upload and the registration are recorded as wrapped. The upload carries two
        // files, and the images field is a JSON array of two upload URLs.
        assertTrue(server.lastRequest("/upload/images").isWrapped());
        assertEquals(2, server.lastRequest("/upload/images").files().size());
        assertTrue(server.lastRequest("/appinlet/registered").isWrapped());
        Map<String, String> fields = server.lastFields("/appinlet/registered");
        assertEquals("10001", fields.get("refer_uid"));
        assertEquals("star10001g2star", fields.get("invitation_code"));
        assertEquals("广东省", fields.get("register_province"));
        JsonArray images = JsonParser.parseString(fields.get("images")).getAsJsonArray();
        assertEquals(2, images.size());
        assertTrue(images.get(1).getAsString().contains("/upload/files/"));

        // The new account logs in with the phone and password given in step two, and its stored
        // real name is the one registered.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, new Intent().putExtra("type", "0")).setup().get();
        type(login, R.id.LoginPhone, "13800000099");
        type(login, R.id.LoginPassword, "lisi_123");
        click(login, R.id.LoginCommit);
        Backend.await(login::isFinishing);
        assertEquals("李四", com.telvaren.Model.Utils.UserUtils.GetUser(login, "real_name"));
    }

    /**
     * Builds step four from stepFourIntent with the given SMS code.
     */
    private static RegisterFourthActivity stepFour(String code) {
        return Robolectric.buildActivity(RegisterFourthActivity.class, stepFourIntent(RegisterFourthActivity.class, code)).setup().get();
    }

    /** Taps the grid's add button; the picker stand-in hands back two photos. */
    private static void pickPhotos(RegisterFourthActivity fourth) {
        RecyclerView photos = fourth.findViewById(R.id.recycler);
        // A RecyclerView creates its child views only during layout, so it is measured and laid
        // out by hand; without this, getChildAt(0) would be null.
        photos.measure(0, 0);
        photos.layout(0, 0, 1000, 1000);
        // Clicks the fiv view in the first cell, and answerForResult then delivers the picked
        // photos to step four.
        photos.getChildAt(0).findViewById(R.id.fiv).performClick();
        SignIn.answerForResult(fourth);
    }
}
