package com.telvaren.user;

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
import com.telvaren.View.activity.User.UserChangeLoginPasswordActivity;
import com.telvaren.View.activity.User.UserChangePasswordActvity;
import com.telvaren.View.activity.User.User_true_passwordActivity;
import com.telvaren.View.activity.User.UserSettingActivity;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

import static com.telvaren.user.UserSettingsTest.dialogText;
import static com.telvaren.user.UserSettingsTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SecurityTest {

    static JsonObject user(BackendServer server, String uid) {
        for (JsonElement e : server.data().getAsJsonArray("users")) {
            if (e.getAsJsonObject().get("uid").getAsString().equals(uid)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static UserAccountSecurityActivity security() {
        UserSettingActivity setting = Robolectric.buildActivity(UserSettingActivity.class).setup().get();
        setting.findViewById(R.id.AccountSecurity).performClick();
        return next(setting, UserAccountSecurityActivity.class);
    }

    @Test
    public void payPasswordIsSetAfterAnSmsCodeToTheCurrentPhone() throws Exception {
        BackendServer server = Backend.server();
        Me.login(server, "10001");
        UserAccountSecurityActivity security = security();
        security.findViewById(R.id.ModificationPayPassword).performClick();
        UserChangePasswordActvity sms = next(security, UserChangePasswordActvity.class);
        assertEquals("13800000001", sms.<TextView>findViewById(R.id.OldPhoneText).getText().toString());
        sms.findViewById(R.id.rightlayout).performClick();
        Backend.await(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("pay_pwd", server.lastFields("/appinlet/usersend_code").get("actionType"));
        EditText code = sms.findViewById(R.id.PhoneVerificationCodeEdit);
        code.setText("12345a");
        sms.findViewById(R.id.ChangePayPwdNext).performClick();
        assertEquals("验证码格式不正确", dialogText());
        assertFalse(sms.isFinishing());
        code.setText(server.lastCode("13800000001"));
        sms.findViewById(R.id.ChangePayPwdNext).performClick();
        Backend.await(sms::isFinishing);
        assertEquals(1, server.count("/appinlet/Common_checkcode"));
        assertEquals("mpay_pwd", server.lastFields("/appinlet/Common_checkcode").get("codeName"));

        SetPayPassworkActivity set = next(sms, SetPayPassworkActivity.class);
        EditText pwd = set.findViewById(R.id.SetPasswordEdit);
        pwd.setText("6543");
        set.findViewById(R.id.SetPasswordNext).performClick();
        assertEquals("请输入完整的6位数字密码", dialogText());
        pwd.setText("654321");
        set.findViewById(R.id.SetPasswordNext).performClick();
        pwd.setText("654320");
        set.findViewById(R.id.SetPasswordNext).performClick();
        assertEquals("两次密码输入不一致！", set.<TextView>findViewById(R.id.ErrorTips).getText().toString());
        pwd.setText("654321");
        set.findViewById(R.id.SetPasswordNext).performClick();
        Backend.await(set::isFinishing);
        assertEquals("支付密码修改成功！", ShadowToast.getTextOfLatestToast());
        assertEquals("654321", user(server, "10001").get("pay_passwd").getAsString());
    }

    @Test
    public void phoneNumberIsChangedInTwoSmsSteps() throws Exception {
        BackendServer server = Backend.server();
        Me.login(server, "10001");
        UserAccountSecurityActivity security = security();
        security.findViewById(R.id.ChangePhone).performClick();
        UserChangePasswordActvity first = next(security, UserChangePasswordActvity.class);
        first.findViewById(R.id.rightlayout).performClick();
        Backend.await(() -> server.lastCode("13800000001") != null);
        first.<EditText>findViewById(R.id.PhoneVerificationCodeEdit).setText(server.lastCode("13800000001"));
        first.findViewById(R.id.ChangePayPwdNext).performClick();
        Backend.await(first::isFinishing);
        assertEquals("13800000001", server.lastFields("/appinlet/usermodifyphone_first").get("register_phone"));

        User_true_passwordActivity second = next(first, User_true_passwordActivity.class);
        EditText phone = second.findViewById(R.id.text_phone);
        phone.setText("1390000");
        second.findViewById(R.id.rightlayout).performClick();
        assertEquals("手机号格式不正确", ShadowToast.getTextOfLatestToast());
        phone.setText("13900000099");
        second.findViewById(R.id.rightlayout).performClick();
        Backend.await(() -> server.lastCode("13900000099") != null);
        assertEquals("new_phone", server.lastFields("/appinlet/usersend_code").get("actionType"));
        second.<EditText>findViewById(R.id.PhoneVerificationCodeEdit).setText(server.lastCode("13900000099"));
        second.findViewById(R.id.ChangePayPwdNext).performClick();
        Backend.await(second::isFinishing);
        assertEquals("13900000099", user(server, "10001").get("register_phone").getAsString());
    }

    @Test
    public void loginPasswordChangeChecksTheFieldsThenLogsOut() throws Exception {
        BackendServer server = Backend.server();
        Me.login(server, "10001");
        UserAccountSecurityActivity security = security();
        security.findViewById(R.id.ModificationLoginPassword).performClick();
        UserChangeLoginPasswordActivity change = next(security, UserChangeLoginPasswordActivity.class);
        EditText old = change.findViewById(R.id.OldPassword);
        EditText fresh = change.findViewById(R.id.NewPassword);
        EditText confirm = change.findViewById(R.id.ConfirmPassword);
        TextView error = change.findViewById(R.id.ErrorText);
        old.setText("abc123");
        fresh.setText("abc123");
        confirm.setText("abc123");
        change.findViewById(R.id.ChangePhoneNext).performClick();
        assertEquals("新密码与原密码不能一致", error.getText().toString());
        fresh.setText("NEW1");
        confirm.setText("NEW1");
        change.findViewById(R.id.ChangePhoneNext).performClick();
        assertEquals("新密码格式为6到12位下划线、数字或者小写字母", error.getText().toString());
        assertEquals(0, server.count("/appinlet/usermodifylogin_pwd"));

        fresh.setText("new_456");
        confirm.setText("new_456");
        change.findViewById(R.id.ChangePhoneNext).performClick();
        Backend.await(() -> !MyApplication.isLOGIN());
        assertEquals("new_456", user(server, "10001").get("passwd").getAsString());
        assertEquals("密码修改成功，请重新登录", ShadowToast.getTextOfLatestToast());
        android.content.Intent login = shadowOf(change).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("1", login.getStringExtra("type"));
    }

    @Test
    public void addressesAreListedAndAnotherBecomesTheDefault() throws Exception {
        BackendServer server = Backend.server();
        Me.login(server, "10001");
        UserSettingActivity setting = Robolectric.buildActivity(UserSettingActivity.class).setup().get();
        setting.findViewById(R.id.UserAddressLayout).performClick();
        UserAddressActivity addresses = next(setting, UserAddressActivity.class);
        ListView list = addresses.findViewById(R.id.AddressListView);
        Backend.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        shadowOf(list).populateItems();
        assertEquals("张三", ((TextView) list.getChildAt(0).findViewById(R.id.AddressName)).getText().toString());

        CheckBox first = list.getChildAt(0).findViewById(R.id.AddressDefault);
        first.performClick();
        assertEquals("必须要有一条默认地址！", dialogText());
        assertTrue(first.isChecked());

        list.getChildAt(1).findViewById(R.id.AddressDefault).performClick();
        Backend.await(() -> server.count("/appinlet/address_consignee_list") == 2);
        assertEquals("1", server.lastFields("/appinlet/edit_address_consignee").get("default"));
        String id = server.lastFields("/appinlet/edit_address_consignee").get("id");
        assertFalse("1".equals(id));
        Backend.await(() -> list.getAdapter().getCount() == 3);
        shadowOf(list).populateItems();
        assertTrue(((CheckBox) list.getChildAt(0).findViewById(R.id.AddressDefault)).isChecked());
        assertFalse(((CheckBox) list.getChildAt(1).findViewById(R.id.AddressDefault)).isChecked());
    }

    @Test
    public void newAddressIsPickedFromTheRegionListsAndSaved() throws Exception {
        BackendServer server = Backend.server();
        Me.login(server, "10001");
        UserAddressActivity addresses = Robolectric.buildActivity(UserAddressActivity.class).setup().get();
        Backend.await(() -> server.count("/appinlet/address_consignee_list") == 1);
        Backend.settle(java.time.Duration.ofMillis(200));
        addresses.findViewById(R.id.Add_Btn).performClick();
        com.telvaren.View.activity.User.UserAddressAddActivity add = next(addresses, com.telvaren.View.activity.User.UserAddressAddActivity.class);
        add.<EditText>findViewById(R.id.AddressName).setText("张老三");
        add.<EditText>findViewById(R.id.AddressPhone).setText("13900000055");
        add.<EditText>findViewById(R.id.AddressDetail).setText("学府路9号");
        add.findViewById(R.id.AddressSave).performClick();
        assertEquals("请选择收货地址", dialogText());

        add.findViewById(R.id.AddressArea).performClick();
        android.app.Dialog picker = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ListView regions = picker.findViewById(R.id.AddressList);
        for (String path : new String[]{"getProvince", "getCity", "getArea"}) {
            Backend.await(() -> server.count("/appinlet/Common/" + path) == 1 && regions.getAdapter() != null && regions.getAdapter().getCount() > 0);
            Backend.settle(java.time.Duration.ofMillis(100));
            shadowOf(regions).performItemClick(0);
        }
        TextView area = add.findViewById(R.id.AddressArea);
        Backend.await(() -> area.getText().length() > 0);
        add.findViewById(R.id.AddressSave).performClick();
        Backend.await(add::isFinishing);
        Map<String, String> sent = server.lastFields("/appinlet/add_address_consignee");
        assertEquals("张老三", sent.get("take_name"));
        assertEquals(area.getText().toString(), sent.get("province_name") + sent.get("city_name") + sent.get("area_name"));
        next(add, UserAddressActivity.class);
    }
}
