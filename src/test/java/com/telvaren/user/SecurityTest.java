/*
 * Exercises the account security screens, which are pay password, phone number and login password,
 * and the address list and address form, each against a fresh test backend after logging in a
 * seeded user. Each test walks the screens in the order a user would, checks the local validation
 * messages before any request is made, and then checks both the request fields the backend
 * recorded and the backend's stored user data. The user helper is shared with other tests in the
 * package, which read and write user records through it.
 */
package com.telvaren.user;

import android.app.Dialog;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.telvaren.Backend;
import com.telvaren.Controller.MyApplication;
import com.telvaren.R;
import com.telvaren.View.activity.LoginActivity;
import com.telvaren.View.activity.User.SetPayPassworkActivity;
import com.telvaren.View.activity.User.UserAccountSecurityActivity;
import com.telvaren.View.activity.User.UserAddressActivity;
import com.telvaren.View.activity.User.UserAddressAddActivity;
import com.telvaren.View.activity.User.UserChangeLoginPasswordActivity;
import com.telvaren.View.activity.User.UserChangePasswordActvity;
import com.telvaren.View.activity.User.User_true_passwordActivity;
import com.telvaren.View.activity.User.UserSettingActivity;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import backend.BackendServer;

import static com.telvaren.user.Me.*;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SecurityTest {

    /**
     * Scans the users array in the backend data for a matching uid string and returns that element
     * itself, not a copy, so addProperty on the result writes into the array. Returns null when no
     * user has the uid, and the first match wins if a uid repeats.
     */
    static JsonObject user(BackendServer server, String uid) {
        for (JsonElement e : server.data().getAsJsonArray("users")) {
            if (e.getAsJsonObject().get("uid").getAsString().equals(uid)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * Opens the settings screen, taps the account security entry, and returns the screen that tap
     * started, so each security test begins from the same place.
     */
    private static UserAccountSecurityActivity security() {
        UserSettingActivity setting = start(UserSettingActivity.class, null);
        click(setting, R.id.AccountSecurity);
        return next(setting, UserAccountSecurityActivity.class);
    }

    @Test
    public void payPasswordIsSetAfterAnSmsCodeToTheCurrentPhone() throws Exception {
        BackendServer server = Backend.server();
        login(server, "10001");
        UserAccountSecurityActivity security = security();
        click(security, R.id.ModificationPayPassword);
        UserChangePasswordActvity sms = next(security, UserChangePasswordActvity.class);
        assertEquals("13800000001", text(sms, R.id.OldPhoneText));
        click(sms, R.id.rightlayout);
        await(() -> "验证码已发送".equals(toast()));
        // The send-code request is tagged "pay_pwd" here, while the later check uses the codeName
        // "mpay_pwd".
        assertEquals("pay_pwd", server.lastFields("/appinlet/usersend_code").get("actionType"));
        EditText code = sms.findViewById(R.id.PhoneVerificationCodeEdit);
        // "12345a" holds a letter, so the local format check stops it with a dialog, and the
        // screen neither finishes nor contacts the backend.
        code.setText("12345a");
        click(sms, R.id.ChangePayPwdNext);
        assertEquals("验证码格式不正确", dialogText());
        assertFalse(sms.isFinishing());
        // a wrong code (the codes sent run from 100000) keeps the screen
        code.setText("000000");
        click(sms, R.id.ChangePayPwdNext);
        // Waits for the wrong code to reach the check endpoint, then lets 300 ms pass so that any
        // late navigation would have happened before asserting that nothing was started.
        await(() -> server.count("/appinlet/Common_checkcode") == 1);
        Backend.settle(Duration.ofMillis(300));
        assertFalse(sms.isFinishing());
        assertEquals(null, shadowOf(sms).getNextStartedActivity());
        assertEquals("验证码错误", toast());
        code.setText(server.lastCode("13800000001"));
        click(sms, R.id.ChangePayPwdNext);
        await(sms::isFinishing);
        // Both the wrong code and the right code reached the check endpoint, because only the
        // format failure is caught on the device.
        assertEquals(2, server.count("/appinlet/Common_checkcode"));
        assertEquals("mpay_pwd", server.lastFields("/appinlet/Common_checkcode").get("codeName"));

        SetPayPassworkActivity set = next(sms, SetPayPassworkActivity.class);
        EditText pwd = set.findViewById(R.id.SetPasswordEdit);
        pwd.setText("6543");
        click(set, R.id.SetPasswordNext);
        assertEquals("请输入完整的6位数字密码", dialogText());
        // The first full entry is kept, and a different second entry shows the mismatch tip. A
        // third entry equal to the first then finishes the screen, so the confirmation is compared
        // with the first value.
        pwd.setText("654321");
        click(set, R.id.SetPasswordNext);
        pwd.setText("654320");
        click(set, R.id.SetPasswordNext);
        assertEquals("两次密码输入不一致！", text(set, R.id.ErrorTips));
        pwd.setText("654321");
        click(set, R.id.SetPasswordNext);
        await(set::isFinishing);
        assertEquals("支付密码修改成功！", toast());
        assertEquals("654321", user(server, "10001").get("pay_passwd").getAsString());
    }

    @Test
    public void phoneNumberIsChangedInTwoSmsSteps() throws Exception {
        BackendServer server = Backend.server();
        login(server, "10001");
        UserAccountSecurityActivity security = security();
        click(security, R.id.ChangePhone);
        UserChangePasswordActvity first = next(security, UserChangePasswordActvity.class);
        click(first, R.id.rightlayout);
        // The test does not wait for the toast here. It waits until the backend has recorded a
        // code for the old number and then types that code.
        await(() -> server.lastCode("13800000001") != null);
        type(first, R.id.PhoneVerificationCodeEdit, server.lastCode("13800000001"));
        click(first, R.id.ChangePayPwdNext);
        await(first::isFinishing);
        assertEquals("13800000001", server.lastFields("/appinlet/usermodifyphone_first").get("register_phone"));

        User_true_passwordActivity second = next(first, User_true_passwordActivity.class);
        EditText phone = second.findViewById(R.id.text_phone);
        // Seven digits fail the phone format check with a toast, and no code is requested for the
        // new number.
        phone.setText("1390000");
        click(second, R.id.rightlayout);
        assertEquals("手机号格式不正确", toast());
        phone.setText("13900000099");
        click(second, R.id.rightlayout);
        await(() -> server.lastCode("13900000099") != null);
        assertEquals("new_phone", server.lastFields("/appinlet/usersend_code").get("actionType"));
        type(second, R.id.PhoneVerificationCodeEdit, server.lastCode("13900000099"));
        click(second, R.id.ChangePayPwdNext);
        await(second::isFinishing);
        // The change is visible in the backend user record only after the second code check
        // succeeds.
        assertEquals("13900000099", user(server, "10001").get("register_phone").getAsString());
    }

    @Test
    public void loginPasswordChangeChecksTheFieldsThenLogsOut() throws Exception {
        BackendServer server = Backend.server();
        login(server, "10001");
        UserAccountSecurityActivity security = security();
        click(security, R.id.ModificationLoginPassword);
        UserChangeLoginPasswordActivity change = next(security, UserChangeLoginPasswordActivity.class);
        EditText old = change.findViewById(R.id.OldPassword);
        EditText fresh = change.findViewById(R.id.NewPassword);
        EditText confirm = change.findViewById(R.id.ConfirmPassword);
        TextView error = change.findViewById(R.id.ErrorText);
        // A new password equal to the old one is rejected first, with the message in ErrorText
        // instead of a dialog.
        old.setText("abc123");
        fresh.setText("abc123");
        confirm.setText("abc123");
        click(change, R.id.ChangePhoneNext);
        assertEquals("新密码与原密码不能一致", error.getText().toString());
        // "NEW1" fails the format rule because it is four characters long and in upper case.
        // Neither failure sends the modify request, as the zero count below shows.
        fresh.setText("NEW1");
        confirm.setText("NEW1");
        click(change, R.id.ChangePhoneNext);
        assertEquals("新密码格式为6到12位下划线、数字或者小写字母", error.getText().toString());
        assertEquals(0, server.count("/appinlet/usermodifylogin_pwd"));

        // "new_456" is seven characters of lower-case letters, digits and an underscore, so it
        // passes both checks and is sent.
        fresh.setText("new_456");
        confirm.setText("new_456");
        click(change, R.id.ChangePhoneNext);
        await(() -> !MyApplication.isLOGIN());
        assertEquals("new_456", user(server, "10001").get("passwd").getAsString());
        assertEquals("密码修改成功，请重新登录", toast());
        // After the change the screen logs out and starts the login screen with type "1".
        Intent login = shadowOf(change).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("1", login.getStringExtra("type"));
    }

    @Test
    public void addressesAreListedAndAnotherBecomesTheDefault() throws Exception {
        BackendServer server = Backend.server();
        login(server, "10001");
        UserSettingActivity setting = start(UserSettingActivity.class, null);
        click(setting, R.id.UserAddressLayout);
        UserAddressActivity addresses = next(setting, UserAddressActivity.class);
        ListView list = addresses.findViewById(R.id.AddressListView);
        // The seeded user has three addresses. The adapter is set only after the list request
        // returns, so the wait checks for null first.
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        // populateItems lays out the Robolectric ListView rows, without which getChildAt would
        // return nothing.
        shadowOf(list).populateItems();
        assertEquals("张三", ((TextView) list.getChildAt(0).findViewById(R.id.AddressName)).getText().toString());

        CheckBox first = list.getChildAt(0).findViewById(R.id.AddressDefault);
        // Unchecking the only default address is refused with a dialog, and the box stays checked.
        first.performClick();
        assertEquals("必须要有一条默认地址！", dialogText());
        assertTrue(first.isChecked());

        list.getChildAt(1).findViewById(R.id.AddressDefault).performClick();
        // Choosing another row sends an edit with default "1" for an id other than "1", and then
        // reloads the list, which makes two list requests in all.
        await(() -> server.count("/appinlet/address_consignee_list") == 2);
        assertEquals("1", server.lastFields("/appinlet/edit_address_consignee").get("default"));
        String id = server.lastFields("/appinlet/edit_address_consignee").get("id");
        assertFalse("1".equals(id));
        await(() -> list.getAdapter().getCount() == 3);
        shadowOf(list).populateItems();
        // After the reload, only the row shown first carries the default mark.
        assertTrue(((CheckBox) list.getChildAt(0).findViewById(R.id.AddressDefault)).isChecked());
        assertFalse(((CheckBox) list.getChildAt(1).findViewById(R.id.AddressDefault)).isChecked());
    }

    @Test
    public void newAddressIsPickedFromTheRegionListsAndSaved() throws Exception {
        BackendServer server = Backend.server();
        login(server, "10001");
        UserAddressActivity addresses = start(UserAddressActivity.class, null);
        await(() -> server.count("/appinlet/address_consignee_list") == 1);
        // Lets the first list load finish before the add screen is opened on top of it.
        Backend.settle(Duration.ofMillis(200));
        click(addresses, R.id.Add_Btn);
        UserAddressAddActivity add = next(addresses, UserAddressAddActivity.class);
        type(add, R.id.AddressName, "张老三");
        type(add, R.id.AddressPhone, "13900000055");
        type(add, R.id.AddressDetail, "学府路9号");
        // Name, phone and detail are filled but the region is not, so saving stops at the region
        // dialog.
        click(add, R.id.AddressSave);
        assertEquals("请选择收货地址", dialogText());

        click(add, R.id.AddressArea);
        Dialog picker = ShadowDialog.getLatestDialog();
        ListView regions = picker.findViewById(R.id.AddressList);
        // For each of province, city and area, waits until the tab reads "请选择" and the shared list
        // has entries, then picks the first entry. The tab text shows which level the list
        // currently holds.
        for (int tab : new int[]{R.id.ProvinceTab, R.id.CityTab, R.id.AreaTab}) {
            TextView level = picker.findViewById(tab);
            await(() -> "请选择".equals(level.getText().toString()) && regions.getAdapter().getCount() > 0);
            shadowOf(regions).performItemClick(0);
        }
        TextView area = add.findViewById(R.id.AddressArea);
        await(() -> area.getText().length() > 0);
        click(add, R.id.AddressSave);
        await(add::isFinishing);
        Map<String, String> sent = server.lastFields("/appinlet/add_address_consignee");
        assertEquals("张老三", sent.get("take_name"));
        // The area field shows the three region names joined with no separator, the same values
        // that are sent as separate fields.
        assertEquals(area.getText().toString(), sent.get("province_name") + sent.get("city_name") + sent.get("area_name"));
        next(add, UserAddressActivity.class);
    }
}
