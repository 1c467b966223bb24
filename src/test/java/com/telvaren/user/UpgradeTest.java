package com.telvaren.user;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.telvaren.Backend;
import com.telvaren.R;
import com.telvaren.View.activity.Upgrade.ApplicationJuMiAcitvity;
import com.telvaren.View.activity.Upgrade.ApplicationStatusAcitvity;
import com.telvaren.View.activity.Upgrade.GeneralAgency.GeneralAgencyAuditActivity;
import com.telvaren.View.activity.Upgrade.GeneralAgency.GeneralAgencyAuditHistoryActivity;
import com.telvaren.View.activity.Upgrade.RejectReasonActivity;
import com.telvaren.View.activity.Upgrade.UpgradeActivity;
import com.telvaren.View.activity.Upgrade.UpgradeHistoryActivity;
import com.telvaren.Model.Utils.UserUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

import static com.telvaren.user.UserSettingsTest.dialogText;
import static com.telvaren.user.UserSettingsTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UpgradeTest {

    private static UpgradeActivity upgrade() {
        // as the "me" tab starts it: the stored grade code
        String grade = UserUtils.GetUser(RuntimeEnvironment.getApplication(), "grade_id");
        return Robolectric.buildActivity(UpgradeActivity.class, new Intent().putExtra("grade", grade)).setup().get();
    }

    @Test
    public void gradeApplicationOpensItsProgress() throws Exception {
        BackendServer server = Backend.server();
        Me.login(server, "10003");
        UpgradeActivity upgrade = upgrade();
        upgrade.findViewById(R.id.UpgradeCommit).performClick();
        assertEquals("请选择申请的等级", ShadowToast.getTextOfLatestToast());
        upgrade.findViewById(R.id.da).performClick();
        upgrade.findViewById(R.id.UpgradeCommit).performClick();
        assertEquals("确定申请当前等级?", dialogText());
        ShadowDialog.getLatestDialog().findViewById(R.id.RightButton).performClick();
        ApplicationStatusAcitvity status = next(upgrade, ApplicationStatusAcitvity.class);
        TextView wait = status.findViewById(R.id.wait);
        Backend.await(() -> "请等待联合创始人审核".equals(wait.getText().toString()));
        assertEquals("2", server.lastFields("/appinlet/UserGradeLink/user_grade_check").get("prepare_grade"));
    }

    @Test
    public void founderApplicationLeadsToARecharge() throws Exception {
        BackendServer server = Backend.server();
        Me.login(server, "10002");
        UpgradeActivity upgrade = upgrade();
        upgrade.findViewById(R.id.ju).performClick();
        upgrade.findViewById(R.id.UpgradeCommit).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.RightButton).performClick();
        ApplicationJuMiAcitvity jumi = next(upgrade, ApplicationJuMiAcitvity.class);
        Backend.await(() -> server.count("/appinlet/UserGradeLink/user_grade_check") == 1);
        assertEquals("3", server.lastFields("/appinlet/UserGradeLink/user_grade_check").get("prepare_grade"));
        Backend.settle(java.time.Duration.ofMillis(300));
        jumi.findViewById(R.id.UpgradeRecharge).performClick();
        Backend.await(() -> shadowOf(jumi).peekNextStartedActivity() != null);
        assertEquals("com.telvaren.View.activity.Account.Recharge.ChooseRechargeType",
                shadowOf(jumi).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void reviewerAgreesToOneApplicationAndRejectsAnotherWithAReason() throws Exception {
        BackendServer server = Backend.server();
        Me.login(server, "10001");
        GeneralAgencyAuditActivity audit = Robolectric.buildActivity(GeneralAgencyAuditActivity.class).setup().get();
        ListView list = audit.<PullToRefreshListView>findViewById(R.id.GeneralListview).getRefreshableView();
        Backend.await(() -> Lists.count(list) == 4);
        Lists.rows(list);
        list.getChildAt(1).findViewById(R.id.Sure).performClick();
        assertEquals("确认同意该申请吗？", dialogText());
        ShadowDialog.getLatestDialog().findViewById(R.id.RightButton).performClick();
        Backend.await(() -> UserSettingsTest.shown("您已同意该申请"));
        assertEquals("1", server.lastFields("/appinlet/UserGradeLink/jm_check").get("status"));
        Backend.await(() -> Lists.count(list) == 3);

        Lists.rows(list);
        list.getChildAt(1).findViewById(R.id.Reject).performClick();
        RejectReasonActivity reject = next(audit, RejectReasonActivity.class);
        assertTrue(audit.isFinishing());
        EditText reason = reject.findViewById(R.id.RejectReason);
        reason.setText("资料不全");
        reject.findViewById(R.id.RejectButton).performClick();
        assertEquals("拒绝理由长度在10-70个字符以内", ShadowToast.getTextOfLatestToast());
        reason.setText("身份证照片不清楚请重新上传");
        reject.findViewById(R.id.RejectButton).performClick();
        Backend.await(reject::isFinishing);
        assertEquals("您已拒绝该申请", ShadowToast.getTextOfLatestToast());
        assertEquals("2", server.lastFields("/appinlet/UserGradeLink/jm_check").get("status"));
        assertEquals("身份证照片不清楚请重新上传", server.lastFields("/appinlet/UserGradeLink/jm_check").get("total_grade_reason"));
        next(reject, GeneralAgencyAuditActivity.class);
    }

    @Test
    public void reviewHistoryListsAgreedAndRejectedApplications() throws Exception {
        BackendServer server = Backend.server();
        Me.login(server, "10001");
        GeneralAgencyAuditActivity audit = Robolectric.buildActivity(GeneralAgencyAuditActivity.class).setup().get();
        server.data().getAsJsonArray("grade_applications").get(2).getAsJsonObject().addProperty("check_status", "1");
        audit.findViewById(R.id.GeneralHistory).performClick();
        GeneralAgencyAuditHistoryActivity history = next(audit, GeneralAgencyAuditHistoryActivity.class);
        long agreed = 0;
        for (com.google.gson.JsonElement e : server.data().getAsJsonArray("grade_applications")) {
            com.google.gson.JsonObject a = e.getAsJsonObject();
            if (a.get("reviewer_uid").getAsString().equals("10001") && a.get("check_status").getAsString().equals("1")) {
                agreed++;
            }
        }
        assertEquals(1, agreed);
        final long shown = agreed;
        android.support.v4.app.Fragment first = history.getSupportFragmentManager().getFragments().get(0);
        Backend.await(() -> first.getView() != null
                && Lists.count(first.getView().<PullToRefreshListView>findViewById(R.id.Listview).getRefreshableView()) == shown);
    }

    @Test
    public void ownHistoryOpensEachApplication() throws Exception {
        BackendServer server = Backend.server();
        Me.login(server, "10001");
        UpgradeActivity upgrade = upgrade();
        upgrade.findViewById(R.id.RechargeHistory).performClick();
        UpgradeHistoryActivity history = next(upgrade, UpgradeHistoryActivity.class);
        ListView list = history.<PullToRefreshListView>findViewById(R.id.HistoryListview).getRefreshableView();
        Backend.await(() -> Lists.count(list) == 2);
        for (int i = 0; i < 2; i++) {
            shadowOf(list).performItemClick(i + list.getHeaderViewsCount());
            Intent open = shadowOf(history).getNextStartedActivity();
            boolean founder = open.getComponent().getClassName().equals(ApplicationJuMiAcitvity.class.getName());
            assertEquals(founder ? "2" : "1", open.getStringExtra("id"));
            if (!founder) {
                ApplicationStatusAcitvity status = Robolectric.buildActivity(ApplicationStatusAcitvity.class, open).setup().get();
                Backend.await(() -> "升级成功".equals(status.<TextView>findViewById(R.id.wait).getText().toString()));
                assertEquals("1", server.lastFields("/appinlet/UserGradeLink/upgrade_details").get("id"));
            }
        }
    }

    /** Adds n applications by uid, reviewed by reviewer, check_status as given. */
    private static void applications(BackendServer server, int n, String uid, String reviewer, String checkStatus) {
        com.google.gson.JsonArray all = server.data().getAsJsonArray("grade_applications");
        for (int i = 0; i < n; i++) {
            com.google.gson.JsonObject a = all.get(0).getAsJsonObject().deepCopy();
            a.addProperty("id", String.valueOf(100 + i));
            a.addProperty("uid", uid);
            a.addProperty("reviewer_uid", reviewer);
            a.addProperty("check_status", checkStatus);
            all.add(a);
        }
    }

    @Test
    public void ownHistoryPagesReloadFromTheFirstPageAndLoadEachPageOnce() throws Exception {
        BackendServer server = Backend.server();
        Me.login(server, "10003");
        applications(server, 12, "10003", "10001", "2");
        UpgradeHistoryActivity history = Robolectric.buildActivity(UpgradeHistoryActivity.class).setup().get();
        PullToRefreshListView view = history.findViewById(R.id.HistoryListview);
        Backend.await(() -> Lists.count(view.getRefreshableView()) == 10);
        Lists.pullDown(view);
        Backend.await(() -> server.count("/appinlet/UserGradeLink/user_grade_list") == 2);
        Backend.await(() -> Lists.count(view.getRefreshableView()) == 10);
        assertEquals("1", server.lastFields("/appinlet/UserGradeLink/user_grade_list").get("page"));
        Lists.pullUp(view);
        Backend.await(() -> server.count("/appinlet/UserGradeLink/user_grade_list") == 3);
        assertEquals("2", server.lastFields("/appinlet/UserGradeLink/user_grade_list").get("page"));
        Backend.await(() -> Lists.count(view.getRefreshableView()) == 12);
    }

    @Test
    public void pendingApplicationsPageOnWithoutRepeatingTheFirstPage() throws Exception {
        BackendServer server = Backend.server();
        Me.login(server, "10001");
        applications(server, 7, "10013", "10001", "0");
        GeneralAgencyAuditActivity audit = Robolectric.buildActivity(GeneralAgencyAuditActivity.class).setup().get();
        PullToRefreshListView view = audit.findViewById(R.id.GeneralListview);
        Backend.await(() -> Lists.count(view.getRefreshableView()) == 10);
        Lists.pullUp(view);
        Backend.await(() -> server.count("/appinlet/UserGradeLink/user_grade_check") == 2);
        Backend.settle(java.time.Duration.ofMillis(500));
        assertEquals(11, Lists.count(view.getRefreshableView()));
    }
}
