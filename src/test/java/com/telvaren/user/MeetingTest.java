/*
 * Robolectric tests of signing up for a meeting, run against the test backend as founder 10001.
 * The first test walks the whole chain: detail screen, contact confirmation, choosing dealers on
 * the apply screen and its search screen, agency confirmation, payment and the password screen. It
 * then checks the pay_order request the server recorded. Each screen is reached with next or
 * started, which take the intent the previous screen queued and set up the new activity from it.
 * The second test edits the seeded meeting's levels before logging in, then checks what the apply
 * screen shows and requests.
 */
package com.telvaren.user;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.telvaren.Backend;
import com.telvaren.R;
import com.telvaren.View.activity.MeetingActivities.AdActivitys.ApplyActivity;
import com.telvaren.View.activity.MeetingActivities.AdActivitys.ApplyFragment;
import com.telvaren.View.activity.MeetingActivities.AdActivitys.ApplySeekActivity;
import com.telvaren.View.activity.MeetingActivities.AdActivitys.ApplySucceed;
import com.telvaren.View.activity.MeetingActivities.AdActivitys.ConfirmationAgencyActivity;
import com.telvaren.View.activity.MeetingActivities.AdActivitys.ConfirmationMsgActivity;
import com.telvaren.View.activity.MeetingActivities.AdActivitys.PayAdActivity;
import com.telvaren.View.activity.Product.HuodongDeatilActivity;
import com.telvaren.View.activity.PutPasswordActivity;

import org.json.JSONArray;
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
public class MeetingTest {

    @Test
    public void founderSignsUpHimselfAndADealerAndPaysWithThePayPassword() throws Exception {
        BackendServer server = Backend.server();
        login(server, "10001");
        // The detail screen takes the meeting id and the image URL as extras. The URL is built
        // from the server's base address, so the image request reaches the test server.
        HuodongDeatilActivity detail = start(HuodongDeatilActivity.class, new Intent()
                .putExtra("Id", "1").putExtra("img", server.baseUrl() + "/upload/meeting/1_detail.jpg"));
        // AdNum gets its text only once the detail answer arrives, so waiting on its prefix means
        // the data has loaded.
        await(() -> text(detail, R.id.AdNum).startsWith("活动发布总人数"));
        click(detail, R.id.Apply);

        ConfirmationMsgActivity confirm = next(detail, ConfirmationMsgActivity.class);
        assertEquals("张三", text(confirm, R.id.RealName));
        click(confirm, R.id.SureNext);
        EditText backup = confirm.findViewById(R.id.StandbyPhone);
        // A 7-digit backup number is refused with a toast, and the 11-digit one lets Next go on.
        backup.setText("1390000");
        click(confirm, R.id.Next);
        assertEquals("备用手机号格式不正确！", toast());
        backup.setText("13900000077");
        click(confirm, R.id.Next);

        ApplyActivity apply = next(confirm, ApplyActivity.class);
        click(apply, R.id.ChooseOk);
        assertEquals("您还未选择与会经销商信息！", toast());
        click(apply, R.id.ChooseMe);
        ListView dealers = null;
        // Several ApplyFragments can be attached. Only one that is marked visible to the user and
        // has a view is used; if more qualify, the last wins.
        for (Fragment f : apply.getSupportFragmentManager().getFragments()) {
            if (f instanceof ApplyFragment && f.getUserVisibleHint() && f.getView() != null) {
                dealers = f.getView().findViewById(R.id.ApplyList);
            }
        }
        // Copied to a final local so the await lambda can read it.
        ListView list = dealers;
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        // 赵六 (row 0) has signed up already; 周八 is picked on the search screen
        click(apply, R.id.SeekLayout);
        ApplySeekActivity seek = next(apply, ApplySeekActivity.class);
        // At least two agency_list requests are needed, the apply screen's and the search
        // screen's, before a search can find 周八.
        await(() -> server.count("/appinlet/Meeting/agency_list") >= 2);
        type(seek, R.id.ApplySeekMsg, "周八");
        ListView found = seek.findViewById(R.id.ApplySeekList);
        // The search button is pressed on each await round, so an early press that met an unloaded
        // list is simply repeated until exactly one row matches.
        await(() -> {
            click(seek, R.id.ApplySeekBtn);
            return found.getAdapter() != null && found.getAdapter().getCount() == 1;
        });
        // Lists.rows lays out the rows so child 0, the only match, exists and its Choose button
        // can be pressed.
        Lists.rows(found).getChildAt(0).findViewById(R.id.Choose).performClick();
        click(seek, R.id.ApplySeekBack);
        click(apply, R.id.ChooseOk);

        ConfirmationAgencyActivity agency = next(apply, ConfirmationAgencyActivity.class);
        click(agency, R.id.AgencySure);
        PayAdActivity pay = next(agency, PayAdActivity.class);
        // The sum shown is 2 people times 500.00, as both the founder and 周八 are signed up.
        assertEquals("￥1000.00", text(pay, R.id.ApplyMoney));
        click(pay, R.id.Pay);
        ShadowActivity.IntentForResult ask = asked(pay, PutPasswordActivity.class);
        // The password screen is started for a result, and its Prot extra names the sign-up
        // payment.
        assertEquals("AdActivity", ask.intent.getStringExtra("Prot"));
        // 2 people x 500.00 x coin rate 10
        assertEquals("10000.00", ask.intent.getStringExtra("Total_icons"));
        PutPasswordActivity password = start(PutPasswordActivity.class, ask.intent);
        type(password, R.id.InputPasswordEdit, "123456");
        // Typing six digits finishes the password screen by itself, with no button press.
        assertTrue(password.isFinishing());
        // The two activities were built separately, so the result code and intent the password
        // screen set are handed to the pay screen by hand.
        shadowOf(pay).receiveResult(ask.intent, shadowOf(password).getResultCode(), shadowOf(password).getResultIntent());

        ApplySucceed done = start(ApplySucceed.class, started(pay, ApplySucceed.class));
        assertEquals("您已成功为2人报名", text(done, R.id.SucceedNum));
        Map<String, String> sent = server.lastFields("/appinlet/Meeting/pay_order");
        assertEquals("123456", sent.get("payPwd"));
        assertEquals("13900000077", sent.get("linkBackPhone"));
        // applyLists is sent as a JSON array string. The founder, chosen first, comes before 周八,
        // uid 10006.
        JSONArray agents = new JSONArray(sent.get("applyLists"));
        assertEquals(2, agents.length());
        assertEquals("10001", agents.getJSONObject(0).getString("agentUid"));
        assertEquals("10006", agents.getJSONObject(1).getString("agentUid"));
    }

    @Test
    public void levelsWithThreeLastKeepTheTabOfTheOtherLevel() throws Exception {
        BackendServer server = Backend.server();
        // Changed before login and before the detail screen is started, so every answer about this
        // meeting carries levels [1,3].
        server.data().getAsJsonArray("meetings").get(0).getAsJsonObject().addProperty("levels", "[1,3]");
        login(server, "10001");
        HuodongDeatilActivity detail = start(HuodongDeatilActivity.class, new Intent()
                .putExtra("Id", "1").putExtra("img", server.baseUrl() + "/upload/meeting/1_detail.jpg"));
        await(() -> text(detail, R.id.AdNum).startsWith("活动发布总人数"));
        click(detail, R.id.Apply);
        ConfirmationMsgActivity confirm = next(detail, ConfirmationMsgActivity.class);
        click(confirm, R.id.SureNext);
        type(confirm, R.id.StandbyPhone, "13900000077");
        click(confirm, R.id.Next);

        ApplyActivity apply = next(confirm, ApplyActivity.class);
        assertEquals(View.VISIBLE, apply.findViewById(R.id.MyselfLayout).getVisibility());
        await(() -> server.count("/appinlet/Meeting/agency_list") == 1);
        // With 3 last in the levels, the screen keeps the other level's tab: the only dealer
        // request asks for level 1, and the founder's own entry stays visible.
        assertEquals("1", server.lastFields("/appinlet/Meeting/agency_list").get("level"));
    }
}
