/*
 * Robolectric tests for the classroom tab of MainActivity, run against a BackendServer whose seed
 * data and recorded request fields the assertions read. openTab builds the activity, picks the
 * second indicator title and returns the ClassRoomFragment_1 once its pager has an adapter;
 * CoursePagesTest reuses it to reach the tab. The logged-in test checks the rendered course, the
 * collect and follow toggles and the two screens the tab launches. The logged-out test checks that
 * the same buttons send nothing to the server.
 */
package com.telvaren.classroom;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import com.telvaren.Backend;
import com.telvaren.R;
import com.telvaren.View.activity.CreatingClassroom.ClassRoomFragment_1;
import com.telvaren.View.activity.CreatingClassroom.TutorDetailsActivity;
import com.telvaren.View.activity.MainActivity;
import com.telvaren.View.activity.Product.HuodongDeatilActivity;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ClassroomTabTest {

    /** Opens MainActivity and its classroom tab, as the user does. */
    static ClassRoomFragment_1 openTab(MainActivity[] out) throws Exception {
        // setup() runs the activity through create, start and resume, and the settle step gives
        // the startup requests time to answer before the indicator is read.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Backend.settle(Duration.ofMillis(500));
        MagicIndicator indicator = main.findViewById(R.id.MagicIndicator);
        // The indicator's first child is cast to CommonNavigator, so the navigator must already be
        // attached; the title container holds one child per tab, and index 1 is the classroom tab.
        LinearLayout tabs = ((CommonNavigator) indicator.getChildAt(0)).getTitleContainer();
        tabs.getChildAt(1).performClick();
        // The loop keeps the last ClassRoomFragment_1 it finds; if there is none, tab stays null
        // and getView() below throws NullPointerException.
        ClassRoomFragment_1 tab = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof ClassRoomFragment_1) {
                tab = (ClassRoomFragment_1) f;
            }
        }
        View root = tab.getView();
        // The pager adapter only appears once the course has loaded, so waiting here keeps every
        // caller from reading views that are still empty.
        Backend.await(() -> ((ViewPager) root.findViewById(R.id.viewPager)).getAdapter() != null);
        // The method already returns the fragment, so the activity goes back through the
        // one-element array; callers that need it for shadowOf read element 0.
        out[0] = main;
        return tab;
    }

    @Test
    public void tabShowsTheServersCourseAndCollectsFollowsAndOpensLecturerAndBanner() throws Exception {
        BackendServer server = Backend.server();
        Room.login(server, "10001");
        MainActivity[] main = new MainActivity[1];
        View root = openTab(main).getView();

        // The tab asks for course 1, which the following text assertions then read from the seed.
        assertEquals("1", server.lastFields("/course/CourseApi/course_details").get("courseId"));
        assertEquals("创客课堂1", Room.text(root, R.id.text_course_title));
        assertEquals("已更新3期", Room.text(root, R.id.text_has_release_stage_num));
        assertEquals("讲师甲—护肤专家", Room.text(root, R.id.text_lecturer_name));
        // Logged in, the img cover is gone; the logged-out test expects the same view to be
        // visible.
        assertEquals(View.GONE, root.findViewById(R.id.img).getVisibility());

        // Each tap waits for its toast before the next one, so the collect request and the cancel
        // request never overlap.
        root.findViewById(R.id.shouc).performClick();
        Backend.await(() -> "收藏成功".equals(Room.toast()));
        assertEquals("1", server.lastFields("/course/CourseApi/collection").get("course_id"));
        root.findViewById(R.id.shouc).performClick();
        Backend.await(() -> "取消收藏成功".equals(Room.toast()));

        // 10001 follows lecturer 1 in the seed: the tap unfollows
        root.findViewById(R.id.guanzhu).performClick();
        Backend.await(() -> "取消关注成功".equals(Room.toast()));
        // Type "2" is the unfollow value; LecturersTest sees "1" when a row button follows.
        assertEquals("2", server.lastFields("/appinlet/teacher/addFans").get("type"));
        assertEquals("1", server.lastFields("/appinlet/teacher/addFans").get("lectureId"));

        root.findViewById(R.id.headimg).performClick();
        // getNextStartedActivity removes the intent it returns, so the call after the banner tap
        // sees only the banner's intent.
        Intent tutor = shadowOf(main[0]).getNextStartedActivity();
        assertEquals(TutorDetailsActivity.class.getName(), tutor.getComponent().getClassName());
        assertEquals("1", tutor.getStringExtra("lectureId"));
        root.findViewById(R.id.huodong).performClick();
        Intent banner = shadowOf(main[0]).getNextStartedActivity();
        assertEquals(HuodongDeatilActivity.class.getName(), banner.getComponent().getClassName());
        assertEquals("1", banner.getStringExtra("Id"));
    }

    @Test
    public void loggedOutTheCoverAndTheButtonsOnlyAskForALogin() throws Exception {
        BackendServer server = Backend.server();
        Room.logout();
        View root = openTab(new MainActivity[1]).getView();
        assertEquals(View.VISIBLE, root.findViewById(R.id.img).getVisibility());
        root.findViewById(R.id.shouc).performClick();
        // Logged out, the collect tap only shows the login toast.
        assertEquals("请先登录", Room.toast());
        root.findViewById(R.id.guanzhu).performClick();
        // The pause gives any request the taps might send time to arrive, so the two assertNull
        // checks show that none was sent.
        Backend.settle(Duration.ofMillis(300));
        assertNull(server.lastFields("/course/CourseApi/collection"));
        assertNull(server.lastFields("/appinlet/teacher/addFans"));
    }
}
