package com.telvaren.user;

import android.content.ClipboardManager;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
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
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

import static com.telvaren.user.UserSettingsTest.dialogText;
import static com.telvaren.user.UserSettingsTest.next;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class AgencyTest {

    private static View page(MyAgencyActivity host, Class<? extends Fragment> type) {
        for (Fragment f : host.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f.getView();
            }
        }
        return null;
    }

    @Test
    public void founderSeesBothGroupsOfFansAndMayInvite() throws Exception {
        BackendServer server = Backend.server();
        Me.login(server, "10001");
        MyAgencyActivity agency = Robolectric.buildActivity(MyAgencyActivity.class).setup().get();
        View fans = page(agency, JuniorAgencyActivity.class);
        ListView list = fans.<PullToRefreshListView>findViewById(R.id.Agency).getRefreshableView();
        // 12 fans over two pages: the client asks for page 2 by itself
        Backend.await(() -> server.count("/appinlet/UserGradeLink/index") == 2);
        fans.findViewById(R.id.up).performClick();
        Backend.await(() -> Lists.count(list) == 1);
        fans.findViewById(R.id.down).performClick();
        assertEquals(11, Lists.count(list));

        agency.findViewById(R.id.viplist).performClick();
        InvitationCodeActivity invite = next(agency, InvitationCodeActivity.class);
        invite.findViewById(R.id.CopyCode).performClick();
        assertEquals("请选择邀请注册的等级！", ShadowToast.getTextOfLatestToast());
        invite.findViewById(R.id.dami).performClick();
        invite.findViewById(R.id.CopyCode).performClick();
        TextView code = invite.findViewById(R.id.Code);
        Backend.await(() -> code.getText().length() > 0);
        assertEquals("2", server.lastFields("/appinlet/UserBase/invitationCodeReadMan").get("grade"));
        invite.findViewById(R.id.CopyCode).performClick();
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
        ClipboardManager clip = (ClipboardManager) invite.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("star10001g2star", clip.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Register", MyApplication.getSequence());
    }

    @Test
    public void lowerGradeSeesItsTwoUplinesAndOneListOfFans() throws Exception {
        BackendServer server = Backend.server();
        Me.login(server, "10002");
        MyAgencyActivity agency = Robolectric.buildActivity(MyAgencyActivity.class).setup().get();
        Backend.await(() -> server.count("/appinlet/UserGradeLink/superior_dealers") == 1
                && server.count("/appinlet/UserGradeLink/index") == 1);
        View follows = page(agency, SuperiorAgencyActivity.class);
        Backend.await(() -> "张三".equals(follows.<TextView>findViewById(R.id.Name).getText().toString()));
        View fans = page(agency, JuniorAgencyActivity.class);
        ListView merged = fans.findViewById(R.id.NotJMList);
        Backend.await(() -> Lists.count(merged) == 1);
    }

    @Test
    public void fanSearchMatchesPartOfTheRealName() throws Exception {
        BackendServer server = Backend.server();
        Me.login(server, "10001");
        AgencySeekActivity seek = Robolectric.buildActivity(AgencySeekActivity.class).setup().get();
        Backend.await(() -> server.count("/appinlet/UserGradeLink/index") == 2);
        seek.findViewById(R.id.SeekBtn).performClick();
        assertEquals("请输入代理商真实姓名!", dialogText());
        seek.<EditText>findViewById(R.id.SeekMsg).setText("无此人");
        seek.findViewById(R.id.SeekBtn).performClick();
        assertEquals("未搜索到该经销商！", dialogText());
        seek.<EditText>findViewById(R.id.SeekMsg).setText("三");
        seek.findViewById(R.id.SeekBtn).performClick();
        // 陈三 is the only fan whose name holds 三
        ListView founders = seek.findViewById(R.id.SeekListView);
        ListView others = seek.findViewById(R.id.downListView);
        assertEquals(0, founders.getAdapter() == null ? 0 : Lists.count(founders));
        assertEquals(1, Lists.count(others));
        assertEquals("陈三", ((java.util.Map) others.getAdapter().getItem(0)).get("real_name"));
    }
}
