package com.telvaren.user;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.telvaren.Backend;
import com.telvaren.R;
import com.telvaren.View.activity.MeetingActivities.AdActivitys.ApplyActivity;
import com.telvaren.View.activity.MeetingActivities.AdActivitys.ApplyFragment;
import com.telvaren.View.activity.MeetingActivities.AdActivitys.ApplySucceed;
import com.telvaren.View.activity.MeetingActivities.AdActivitys.ConfirmationAgencyActivity;
import com.telvaren.View.activity.MeetingActivities.AdActivitys.ConfirmationMsgActivity;
import com.telvaren.View.activity.MeetingActivities.AdActivitys.PayAdActivity;
import com.telvaren.View.activity.Product.HuodongDeatilActivity;
import com.telvaren.View.activity.PutPasswordActivity;

import org.json.JSONArray;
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
public class MeetingTest {

    @Test
    public void founderSignsUpHimselfAndADealerAndPaysWithThePayPassword() throws Exception {
        BackendServer server = Backend.server();
        Me.login(server, "10001");
        HuodongDeatilActivity detail = Robolectric.buildActivity(HuodongDeatilActivity.class, new Intent()
                .putExtra("Id", "1").putExtra("img", server.baseUrl() + "/upload/meeting/1_detail.jpg")).setup().get();
        Backend.await(() -> server.count("/appinlet/Meeting/entrance") == 1);
        Backend.settle(java.time.Duration.ofMillis(300));
        detail.findViewById(R.id.Apply).performClick();

        ConfirmationMsgActivity confirm = next(detail, ConfirmationMsgActivity.class);
        assertEquals("张三", confirm.<TextView>findViewById(R.id.RealName).getText().toString());
        confirm.findViewById(R.id.SureNext).performClick();
        EditText backup = confirm.findViewById(R.id.StandbyPhone);
        backup.setText("1390000");
        confirm.findViewById(R.id.Next).performClick();
        assertEquals("备用手机号格式不正确！", ShadowToast.getTextOfLatestToast());
        backup.setText("13900000077");
        confirm.findViewById(R.id.Next).performClick();

        ApplyActivity apply = next(confirm, ApplyActivity.class);
        apply.findViewById(R.id.ChooseOk).performClick();
        assertEquals("您还未选择与会经销商信息！", ShadowToast.getTextOfLatestToast());
        apply.findViewById(R.id.ChooseMe).performClick();
        ListView dealers = null;
        for (Fragment f : apply.getSupportFragmentManager().getFragments()) {
            if (f instanceof ApplyFragment && f.getUserVisibleHint() && f.getView() != null) {
                dealers = f.getView().findViewById(R.id.ApplyList);
            }
        }
        ListView list = dealers;
        Backend.await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        Lists.rows(list);
        // row 0 (赵六) has signed up already; row 1 has not
        list.getChildAt(1).findViewById(R.id.Choose).performClick();
        apply.findViewById(R.id.ChooseOk).performClick();

        ConfirmationAgencyActivity agency = next(apply, ConfirmationAgencyActivity.class);
        agency.findViewById(R.id.AgencySure).performClick();
        PayAdActivity pay = next(agency, PayAdActivity.class);
        assertEquals("￥1000.00", pay.<TextView>findViewById(R.id.ApplyMoney).getText().toString());
        pay.findViewById(R.id.Pay).performClick();
        Backend.await(() -> server.count("/appinletu/serhas_paypwd") == 1);
        ShadowActivity.IntentForResult ask;
        do {
            Backend.settle(java.time.Duration.ofMillis(100));
            ask = shadowOf(pay).getNextStartedActivityForResult();
        } while (ask == null || !ask.intent.getComponent().getClassName().equals(PutPasswordActivity.class.getName()));
        assertEquals("AdActivity", ask.intent.getStringExtra("Prot"));
        // 2 people x 500.00 x coin rate 10
        assertEquals("10000.00", ask.intent.getStringExtra("Total_icons"));
        PutPasswordActivity password = Robolectric.buildActivity(PutPasswordActivity.class, ask.intent).setup().get();
        password.<EditText>findViewById(R.id.InputPasswordEdit).setText("123456");
        assertTrue(password.isFinishing());
        shadowOf(pay).receiveResult(ask.intent, shadowOf(password).getResultCode(), shadowOf(password).getResultIntent());

        Backend.await(() -> server.count("/appinlet/Meeting/pay_order") == 1);
        Backend.settle(java.time.Duration.ofMillis(300));
        ApplySucceed done = next(pay, ApplySucceed.class);
        assertEquals("您已成功为2人报名", done.<TextView>findViewById(R.id.SucceedNum).getText().toString());
        Map<String, String> sent = server.lastFields("/appinlet/Meeting/pay_order");
        assertEquals("123456", sent.get("payPwd"));
        assertEquals("13900000077", sent.get("linkBackPhone"));
        JSONArray agents = new JSONArray(sent.get("applyLists"));
        assertEquals(2, agents.length());
        assertEquals("10001", agents.getJSONObject(0).getString("agentUid"));
        assertEquals("10006", agents.getJSONObject(1).getString("agentUid"));
    }
}
