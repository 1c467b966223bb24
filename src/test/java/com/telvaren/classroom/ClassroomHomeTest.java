/*
 * Hosts ClassroomFragment in a bare FragmentActivity under Robolectric and checks the classroom
 * home against a BackendServer. The first test waits for the eight-icon grid and follows the first
 * icon into SkillListActivity. That screen's tabs are SkillListFragment lists, one per type, which
 * tab reads back as course ids; the test then follows the last icon into the SkillListActivity1
 * ranking. The second test trims the course and lecturer tables to one row each and checks that
 * the home sections still fill from those rows.
 */
package com.telvaren.classroom;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.telvaren.Backend;
import com.telvaren.Model.entity.SkillBean;
import com.telvaren.R;
import com.telvaren.View.activity.CreatingClassroom.ClassroomFragment;
import com.telvaren.View.activity.CreatingClassroom.SkillListActivity;
import com.telvaren.View.activity.CreatingClassroom.SkillListActivity1;
import com.telvaren.View.activity.CreatingClassroom.SkillListFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The old classroom home (hosted by nothing in the code) and the course lists of its icons. */
@RunWith(RobolectricTestRunner.class)
public class ClassroomHomeTest {

    /** The course ids the tab of a quick-entry screen with this type lists, "" while it shows none. */
    private static String tab(SkillListActivity screen, String type) {
        // Walks every fragment of the screen but reads only SkillListFragment tabs whose "type"
        // argument matches and whose list already has an adapter. It leaves footer rows out and
        // joins the ids with commas, as in "1,5,9".
        StringBuilder ids = new StringBuilder();
        for (Fragment tab : screen.getSupportFragmentManager().getFragments()) {
            ListView rows = tab.getView() == null ? null : tab.getView().findViewById(R.id.brand_listview);
            for (int i = 0; tab instanceof SkillListFragment && type.equals(tab.getArguments().getString("type")) && rows != null && rows.getAdapter() != null
                    && i < rows.getAdapter().getCount() - rows.getFooterViewsCount(); i++) {
                ids.append(i == 0 ? "" : ",").append(((SkillBean) rows.getAdapter().getItem(i)).getCourse_id());
            }
        }
        return ids.toString();
    }

    @Test
    public void homeIconsOpenTheirCourseListsAndTheRankings() throws Exception {
        BackendServer server = Backend.server();
        Room.login(server, "10001");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment synchronously, so its views can be looked up right
        // after.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new ClassroomFragment()).commitNow();
        GridView icons = host.findViewById(R.id.gridview);
        // The home answer fills the icon grid, which is ready once it holds all eight icons.
        Backend.await(() -> icons.getAdapter() != null && icons.getAdapter().getCount() == 8);
        assertEquals("10001", server.lastFields("/course/CourseListApi/homeapi").get("uid"));

        // performItemClick on position 0 opens the first icon's course list.
        icons.performItemClick(null, 0, 0);
        Intent skill = shadowOf(host).getNextStartedActivity();
        assertEquals(SkillListActivity.class.getName(), skill.getComponent().getClassName());
        SkillListActivity list = Robolectric.buildActivity(SkillListActivity.class, skill).setup().get();
        assertEquals("护肤课", Room.text(list.getWindow().getDecorView(), R.id.tv_skill_name));
        ListView courses = list.findViewById(R.id.brand_listview);
        Backend.await(() -> courses.getAdapter() != null && courses.getAdapter().getCount() > courses.getFooterViewsCount());
        // The list request's class_id is the icon's class name, the same text as the screen title.
        assertEquals("护肤课", server.lastFields("/course/CourseApi/icon_list").get("class_id"));
        // its tabs 推荐 / 热门 / 最新 (types 1, 2, 3) of the icon's class: the recommended, the most played first, the newest first
        Backend.await(() -> !tab(list, "2").isEmpty());
        assertEquals("1", tab(list, "1"));
        assertEquals("1,5,9", tab(list, "2"));
        // By default ViewPager creates only the pages next to the current one, so the third tab
        // loads after moving to it.
        list.<ViewPager>findViewById(R.id.vp_skill).setCurrentItem(2);
        Backend.await(() -> !tab(list, "3").isEmpty());
        assertEquals("9,5,1", tab(list, "3"));

        // Position 7, the last icon, opens the ranking screen instead.
        icons.performItemClick(null, 7, 7);
        Intent ranking = shadowOf(host).getNextStartedActivity();
        assertEquals(SkillListActivity1.class.getName(), ranking.getComponent().getClassName());
        SkillListActivity1 ranks = Robolectric.buildActivity(SkillListActivity1.class, ranking).setup().get();
        ListView rows = ranks.findViewById(R.id.brand_listview);
        Backend.await(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > rows.getFooterViewsCount());
        assertEquals("创客巅峰榜单", Room.text(ranks.getWindow().getDecorView(), R.id.tv_skill_name));
    }

    @Test
    public void homeWithOneLikedCourseAndOneLecturerFillsEverySection() throws Exception {
        BackendServer server = Backend.server();
        for (String table : new String[]{"courses", "lecturers"}) {
            JsonArray rows = server.data().getAsJsonArray(table);
            // Removing index 1 until one row remains keeps only each table's first row.
            while (rows.size() > 1) {
                rows.remove(1);
            }
        }
        Room.login(server, "10001");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new ClassroomFragment()).commitNow();
        Backend.await(() -> server.count("/course/CourseListApi/homeapi") == 1);
        // Gives the answer's views a moment to fill after the request was counted.
        Backend.settle(Duration.ofMillis(300));
        View page = host.getWindow().getDecorView();
        assertEquals(server.data().getAsJsonArray("courses").get(0).getAsJsonObject().get("course_title").getAsString(), Room.text(page, R.id.tv_s_title1));
        assertEquals(server.data().getAsJsonArray("lecturers").get(0).getAsJsonObject().get("lecturer_name").getAsString(), Room.text(page, R.id.lec_name1));
        assertNotNull(host.<ListView>findViewById(R.id.lv_hot).getAdapter());
        // The second liked-course slot has no course behind it, so clicking it starts nothing.
        host.findViewById(R.id.ll_like2).performClick();
        assertNull(shadowOf(host).getNextStartedActivity());
    }
}
