/*
 * Robolectric tests of the agency screens for two seeded users, logged in through Me.login, which
 * writes the user into the config preferences. MyAgencyActivity hosts the fan and upline
 * fragments; fragment and page find one by type and return it or its view. The tests cover the
 * founder's fan groups and paging and the invitation code flow, including the clipboard. They also
 * cover a lower grade seeing its uplines and a single fan list, and the fan search. Waits go
 * through Me.await on request counts or view contents, because loading is asynchronous.
 */
package com.telvaren.user;

import android.content.ClipboardManager;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.telvaren.Backend;
import com.telvaren.Controller.MyApplication;
import com.telvaren.R;
import com.telvaren.View.activity.User.AgencySeekActivity;
import com.telvaren.View.activity.User.Invite.InvitationCodeActivity;
import com.telvaren.View.activity.User.JuniorAgencyActivity;
import com.telvaren.View.activity.User.MyAgencyActivity;
import com.telvaren.View.activity.User.SuperiorAgencyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import backend.BackendServer;

import static com.telvaren.user.Me.*;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class AgencyTest {

    /**
     * Returns the first hosted fragment of the given type, or null if none is attached. page calls
     * getView on that result, so a missing fragment fails there with NullPointerException.
     */
    private static Fragment fragment(MyAgencyActivity host, Class<? extends Fragment> type) {
        for (Fragment f : host.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f;
            }
        }
        return null;
    }

    private static View page(MyAgencyActivity host, Class<? extends Fragment> type) {
        return fragment(host, type).getView();
    }

    @Test
    public void founderSeesBothGroupsOfFansAndMayInvite() throws Exception {
        BackendServer server = Backend.server();
        login(server, "10001");
        MyAgencyActivity agency = start(MyAgencyActivity.class, null);
        View fans = page(agency, JuniorAgencyActivity.class);
        // The fan list is the inner ListView of the pull-to-refresh view with id Agency in the
        // junior fragment.
        ListView list = fans.<PullToRefreshListView>findViewById(R.id.Agency).getRefreshableView();
        // 12 fans over two pages: the client asks for page 2 by itself
        List<?> others = ReflectionHelpers.getField(fragment(agency, JuniorAgencyActivity.class), "Unrebates");
        // Unrebates is read by reflection from the fragment. The reference stays live, so its size
        // grows as page 2 arrives. Two index requests and 11 entries together mean both pages have
        // been merged.
        await(() -> server.count("/appinlet/UserGradeLink/index") == 2 && others.size() == 11);
        // up and down switch the same list between the two groups of fans: 1 row and 11 rows,
        // which make up the 12 fans.
        click(fans, R.id.up);
        await(() -> Lists.count(list) == 1);
        click(fans, R.id.down);
        assertEquals(11, Lists.count(list));

        click(agency, R.id.viplist);
        // next skips any other starts still queued and sets up the invitation screen from the
        // intent that opened it.
        InvitationCodeActivity invite = next(agency, InvitationCodeActivity.class);
        // Copying before a grade is chosen only shows a toast. After dami is clicked, the second
        // click requests a code with grade 2, and the third copies that code to the clipboard.
        click(invite, R.id.CopyCode);
        assertEquals("请选择邀请注册的等级！", toast());
        click(invite, R.id.dami);
        click(invite, R.id.CopyCode);
        TextView code = invite.findViewById(R.id.Code);
        await(() -> code.getText().length() > 0);
        assertEquals("2", server.lastFields("/appinlet/UserBase/invitationCodeReadMan").get("grade"));
        click(invite, R.id.CopyCode);
        assertEquals("复制成功", toast());
        ClipboardManager clip = (ClipboardManager) invite.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("star10001g2star", clip.getPrimaryClip().getItemAt(0).getText().toString());
        // The copy also sets the application's sequence value, which is checked here.
        assertEquals("Register", MyApplication.getSequence());
    }

    @Test
    public void lowerGradeSeesItsTwoUplinesAndOneListOfFans() throws Exception {
        BackendServer server = Backend.server();
        login(server, "10002");
        MyAgencyActivity agency = start(MyAgencyActivity.class, null);
        // Both requests must have been sent once before any fragment is read. Otherwise the views
        // could still show their empty state.
        await(() -> server.count("/appinlet/UserGradeLink/superior_dealers") == 1
                && server.count("/appinlet/UserGradeLink/index") == 1);
        View follows = page(agency, SuperiorAgencyActivity.class);
        await(() -> "张三".equals(follows.<TextView>findViewById(R.id.Name).getText().toString()));
        View fans = page(agency, JuniorAgencyActivity.class);
        // For this user the fans come as one merged list, NotJMList, instead of the up and down
        // groups.
        ListView merged = fans.findViewById(R.id.NotJMList);
        await(() -> Lists.count(merged) == 1);
    }

    @Test
    public void fanSearchMatchesPartOfTheRealName() throws Exception {
        BackendServer server = Backend.server();
        login(server, "10001");
        AgencySeekActivity seek = start(AgencySeekActivity.class, null);
        // Searching only after both index pages were requested keeps the outcome from depending on
        // how far loading got.
        await(() -> server.count("/appinlet/UserGradeLink/index") == 2);
        // An empty query and a query matching nobody each show a different dialog message.
        click(seek, R.id.SeekBtn);
        assertEquals("请输入代理商真实姓名!", dialogText());
        type(seek, R.id.SeekMsg, "无此人");
        click(seek, R.id.SeekBtn);
        assertEquals("未搜索到该经销商！", dialogText());
        type(seek, R.id.SeekMsg, "三");
        click(seek, R.id.SeekBtn);
        // 陈三 is the only fan whose name holds 三
        ListView founders = seek.findViewById(R.id.SeekListView);
        ListView others = seek.findViewById(R.id.downListView);
        // When no founder matches, the founders list may never get an adapter, so a null adapter
        // counts as zero rows.
        assertEquals(0, founders.getAdapter() == null ? 0 : Lists.count(founders));
        assertEquals(1, Lists.count(others));
        // Each row of the fan search adapter is a Map, and real_name is the key the match is made
        // on.
        assertEquals("陈三", ((java.util.Map) others.getAdapter().getItem(0)).get("real_name"));
    }
}
