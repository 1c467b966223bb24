/*
 * Covers grade upgrade applications: applying from the upgrade screen, reviewing pending
 * applications as a reviewer, the history lists, and paging in the pull-to-refresh lists. Seeded
 * users 10001, 10002 and 10003 play the different roles, and the applications helper appends
 * copies of a seeded application to grow the lists. Paging tests count list rows and backend
 * requests to show which page each load asked for and whether rows were appended or replaced.
 */
package com.telvaren.user;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.telvaren.Backend;
import com.telvaren.R;
import com.telvaren.View.activity.Account.Recharge.ChooseRechargeType;
import com.telvaren.View.activity.Upgrade.ApplicationJuMiAcitvity;
import com.telvaren.View.activity.Upgrade.ApplicationStatusAcitvity;
import com.telvaren.View.activity.Upgrade.AuditHistoryActivity;
import com.telvaren.View.activity.Upgrade.GeneralAgency.GeneralAgencyAuditActivity;
import com.telvaren.View.activity.Upgrade.GeneralAgency.GeneralAgencyAuditHistoryActivity;
import com.telvaren.View.activity.Upgrade.RejectReasonActivity;
import com.telvaren.View.activity.Upgrade.UpgradeActivity;
import com.telvaren.View.activity.Upgrade.UpgradeHistoryActivity;
import com.telvaren.Model.Utils.UserUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


import backend.BackendServer;

import static com.telvaren.user.Me.*;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UpgradeTest {

    /**
     * Reads the grade stored at login, so it must be called after login.
     */
    private static UpgradeActivity upgrade() {
        // as the "me" tab starts it: the stored grade code
        String grade = UserUtils.GetUser(RuntimeEnvironment.getApplication(), "grade_id");
        return start(UpgradeActivity.class, new Intent().putExtra("grade", grade));
    }

    @Test
    public void gradeApplicationOpensItsProgress() throws Exception {
        BackendServer server = Backend.server();
        login(server, "10003");
        UpgradeActivity upgrade = upgrade();
        // Committing with no level chosen only shows a toast. Choosing "da" and confirming sends
        // prepare_grade "2".
        click(upgrade, R.id.UpgradeCommit);
        assertEquals("请选择申请的等级", toast());
        click(upgrade, R.id.da);
        click(upgrade, R.id.UpgradeCommit);
        assertEquals("确定申请当前等级?", dialogText());
        confirm();
        ApplicationStatusAcitvity status = next(upgrade, ApplicationStatusAcitvity.class);
        TextView wait = status.findViewById(R.id.wait);
        await(() -> "请等待联合创始人审核".equals(wait.getText().toString()));
        assertEquals("2", server.lastFields("/appinlet/UserGradeLink/user_grade_check").get("prepare_grade"));
    }

    @Test
    public void founderApplicationLeadsToARecharge() throws Exception {
        BackendServer server = Backend.server();
        login(server, "10002");
        UpgradeActivity upgrade = upgrade();
        click(upgrade, R.id.ju);
        click(upgrade, R.id.UpgradeCommit);
        confirm();
        ApplicationJuMiAcitvity jumi = next(upgrade, ApplicationJuMiAcitvity.class);
        // The founder screen sends the grade check itself, with prepare_grade "3" for the "ju"
        // choice.
        await(() -> server.count("/appinlet/UserGradeLink/user_grade_check") == 1);
        assertEquals("3", server.lastFields("/appinlet/UserGradeLink/user_grade_check").get("prepare_grade"));
        // The recharge button gets its listener only after the screen's data arrives, so clicking
        // earlier would do nothing.
        await(() -> jumi.findViewById(R.id.UpgradeRecharge).hasOnClickListeners());
        click(jumi, R.id.UpgradeRecharge);
        started(jumi, ChooseRechargeType.class);
        assertEquals(1, server.count("/appinlet/UserRecharge/recharge_wall"));
    }

    @Test
    public void reviewerAgreesToOneApplicationAndRejectsAnotherWithAReason() throws Exception {
        BackendServer server = Backend.server();
        login(server, "10001");
        GeneralAgencyAuditActivity audit = start(GeneralAgencyAuditActivity.class, null);
        ListView list = audit.<PullToRefreshListView>findViewById(R.id.GeneralListview).getRefreshableView();
        // The seeded data gives this reviewer four pending applications.
        await(() -> Lists.count(list) == 4);
        Lists.rows(list);
        list.getChildAt(1).findViewById(R.id.Sure).performClick();
        assertEquals("确认同意该申请吗？", dialogText());
        confirm();
        await(() -> shown("您已同意该申请"));
        assertEquals("1", server.lastFields("/appinlet/UserGradeLink/jm_check").get("status"));
        // Agreeing sends status "1", and the reloaded list drops the handled application, going
        // from four rows to three.
        await(() -> Lists.count(list) == 3);

        Lists.rows(list);
        list.getChildAt(1).findViewById(R.id.Reject).performClick();
        // The reject tap opens the reason screen and finishes the audit screen, so a new audit
        // screen is started when the rejection completes.
        RejectReasonActivity reject = next(audit, RejectReasonActivity.class);
        assertTrue(audit.isFinishing());
        EditText reason = reject.findViewById(R.id.RejectReason);
        // "资料不全" is four characters, below the 10 to 70 range. The second reason is 13 characters
        // and is sent as total_grade_reason with status "2".
        reason.setText("资料不全");
        click(reject, R.id.RejectButton);
        assertEquals("拒绝理由长度在10-70个字符以内", toast());
        reason.setText("身份证照片不清楚请重新上传");
        click(reject, R.id.RejectButton);
        await(reject::isFinishing);
        assertEquals("您已拒绝该申请", toast());
        assertEquals("2", server.lastFields("/appinlet/UserGradeLink/jm_check").get("status"));
        assertEquals("身份证照片不清楚请重新上传", server.lastFields("/appinlet/UserGradeLink/jm_check").get("total_grade_reason"));
        next(reject, GeneralAgencyAuditActivity.class);
    }

    @Test
    public void reviewHistoryListsTheAgreedApplications() throws Exception {
        BackendServer server = Backend.server();
        login(server, "10001");
        GeneralAgencyAuditActivity audit = start(GeneralAgencyAuditActivity.class, null);
        // one application agreed, another (seeded) rejected
        server.data().getAsJsonArray("grade_applications").get(2).getAsJsonObject().addProperty("check_status", "1");
        server.data().getAsJsonArray("grade_applications").get(2).getAsJsonObject().addProperty("check_time", "1699222400");
        click(audit, R.id.GeneralHistory);
        GeneralAgencyAuditHistoryActivity history = next(audit, GeneralAgencyAuditHistoryActivity.class);
        Fragment first = history.getSupportFragmentManager().getFragments().get(0);
        // The fragment's view exists only after the pager attaches it, so the wait checks it
        // before counting rows.
        await(() -> first.getView() != null
                && Lists.count(first.getView().<PullToRefreshListView>findViewById(R.id.Listview).getRefreshableView()) == 1);
        // a history row shows its outcome, not the 同意/拒绝 buttons
        ListView agreed = Lists.rows(first.getView().<PullToRefreshListView>findViewById(R.id.Listview).getRefreshableView());
        // Skips the pull-to-refresh header rows to reach the first data row.
        android.view.View row = agreed.getChildAt(agreed.getHeaderViewsCount());
        assertEquals("已同意", ((TextView) row.findViewById(R.id.Status)).getText().toString());
        assertTrue(row.findViewById(R.id.Status).isShown());
        assertTrue(!row.findViewById(R.id.Sure).isShown() && !row.findViewById(R.id.Reject).isShown());
    }

    @Test
    public void auditHistoryOpensOnItsTwoTabs() throws Exception {
        // declared in the manifest; nothing starts it and it reads no extras
        AuditHistoryActivity history = start(AuditHistoryActivity.class, null);
        android.support.v4.view.ViewPager pages = history.findViewById(R.id.AuditPager);
        assertEquals(2, pages.getAdapter().getCount());
        click(history, R.id.histroyback);
        assertTrue(history.isFinishing());
    }

    @Test
    public void ownHistoryOpensEachApplication() throws Exception {
        BackendServer server = Backend.server();
        login(server, "10001");
        UpgradeActivity upgrade = upgrade();
        click(upgrade, R.id.RechargeHistory);
        UpgradeHistoryActivity history = next(upgrade, UpgradeHistoryActivity.class);
        ListView list = history.<PullToRefreshListView>findViewById(R.id.HistoryListview).getRefreshableView();
        await(() -> Lists.count(list) == 2);
        // The two own applications open different screens: the founder one opens the recharge
        // screen with id "2", and the other opens the status screen with id "1".
        for (int i = 0; i < 2; i++) {
            // Item positions include the header rows, so the header count is added to each index.
            shadowOf(list).performItemClick(i + list.getHeaderViewsCount());
            Intent open = shadowOf(history).getNextStartedActivity();
            boolean founder = open.getComponent().getClassName().equals(ApplicationJuMiAcitvity.class.getName());
            assertEquals(founder ? "2" : "1", open.getStringExtra("id"));
            if (!founder) {
                // Only the status screen is started here. It loads upgrade_details for id "1" and
                // shows the upgrade as done.
                ApplicationStatusAcitvity status = start(ApplicationStatusAcitvity.class, open);
                await(() -> "升级成功".equals(text(status, R.id.wait)));
                assertEquals("1", server.lastFields("/appinlet/UserGradeLink/upgrade_details").get("id"));
            }
        }
    }

    /** Adds n applications by uid, reviewed by reviewer, check_status as given. */
    private static void applications(BackendServer server, int n, String uid, String reviewer, String checkStatus) {
        JsonArray all = server.data().getAsJsonArray("grade_applications");
        for (int i = 0; i < n; i++) {
            JsonObject a = all.get(0).getAsJsonObject().deepCopy();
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
        login(server, "10003");
        applications(server, 12, "10003", "10001", "2");
        UpgradeHistoryActivity history = start(UpgradeHistoryActivity.class, null);
        PullToRefreshListView view = history.findViewById(R.id.HistoryListview);
        await(() -> Lists.count(view.getRefreshableView()) == 10);
        Object before = view.getRefreshableView().getAdapter();
        Lists.pullDown(view);
        await(() -> view.getRefreshableView().getAdapter() != before);
        assertEquals(10, Lists.count(view.getRefreshableView()));
        assertEquals("1", server.lastFields("/appinlet/UserGradeLink/user_grade_list").get("page"));
        Lists.pullUp(view);
        await(() -> server.count("/appinlet/UserGradeLink/user_grade_list") == 3);
        assertEquals("2", server.lastFields("/appinlet/UserGradeLink/user_grade_list").get("page"));
        await(() -> Lists.count(view.getRefreshableView()) == 12);
    }

    @Test
    public void pendingApplicationsPageOnWithoutRepeatingTheFirstPage() throws Exception {
        BackendServer server = Backend.server();
        login(server, "10001");
        // Four seeded pending rows plus seven more make eleven. One pull-up reaching exactly
        // eleven shows that page two was appended without the first ten appearing twice.
        applications(server, 7, "10013", "10001", "0");
        GeneralAgencyAuditActivity audit = start(GeneralAgencyAuditActivity.class, null);
        PullToRefreshListView view = audit.findViewById(R.id.GeneralListview);
        await(() -> Lists.count(view.getRefreshableView()) == 10);
        Lists.pullUp(view);
        await(() -> Lists.count(view.getRefreshableView()) > 10);
        assertEquals(11, Lists.count(view.getRefreshableView()));
    }

    @Test
    public void approvingOnTheSecondPageReloadsFromTheFirstPage() throws Exception {
        BackendServer server = Backend.server();
        login(server, "10001");
        // Four seeded plus seventeen added make 21 pending, so two pages show twenty. Approving a
        // row then reloads with page "1", the third list request, and the list shrinks back to ten
        // rows instead of keeping the second page.
        applications(server, 17, "10013", "10001", "0");
        GeneralAgencyAuditActivity audit = start(GeneralAgencyAuditActivity.class, null);
        PullToRefreshListView view = audit.findViewById(R.id.GeneralListview);
        await(() -> Lists.count(view.getRefreshableView()) == 10);
        Lists.pullUp(view);
        await(() -> Lists.count(view.getRefreshableView()) == 20);
        Lists.rows(view.getRefreshableView()).getChildAt(1).findViewById(R.id.Sure).performClick();
        confirm();
        await(() -> shown("您已同意该申请") && server.count("/appinlet/UserGradeLink/user_grade_check") == 3);
        assertEquals("1", server.lastFields("/appinlet/UserGradeLink/user_grade_check").get("page"));
        await(() -> Lists.count(view.getRefreshableView()) == 10);
    }
}
