package com.telvaren.classroom;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.GridView;
import android.widget.ListView;

import com.telvaren.Backend;
import com.telvaren.R;
import com.telvaren.View.activity.CreatingClassroom.ClassroomFragment;
import com.telvaren.View.activity.CreatingClassroom.SkillListActivity;
import com.telvaren.View.activity.CreatingClassroom.SkillListActivity1;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The old classroom home (hosted by nothing in the code) and the course lists of its icons. */
@RunWith(RobolectricTestRunner.class)
public class ClassroomHomeTest {

    @Test
    public void homeIconsOpenTheirCourseListsAndTheRankings() throws Exception {
        BackendServer server = Backend.server();
        Room.login(server, "10001");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new ClassroomFragment()).commitNow();
        GridView icons = host.findViewById(R.id.gridview);
        Backend.await(() -> icons.getAdapter() != null && icons.getAdapter().getCount() == 8);
        assertEquals("10001", server.lastFields("/course/CourseListApi/homeapi").get("uid"));

        icons.performItemClick(null, 0, 0);
        Intent skill = shadowOf(host).getNextStartedActivity();
        assertEquals(SkillListActivity.class.getName(), skill.getComponent().getClassName());
        SkillListActivity list = Robolectric.buildActivity(SkillListActivity.class, skill).setup().get();
        assertEquals("护肤课", Room.text(list.getWindow().getDecorView(), R.id.tv_skill_name));
        ListView courses = list.findViewById(R.id.brand_listview);
        Backend.await(() -> courses.getAdapter() != null && courses.getAdapter().getCount() > courses.getFooterViewsCount());
        assertEquals("护肤课", server.lastFields("/course/CourseApi/icon_list").get("class_id"));

        icons.performItemClick(null, 7, 7);
        Intent ranking = shadowOf(host).getNextStartedActivity();
        assertEquals(SkillListActivity1.class.getName(), ranking.getComponent().getClassName());
        SkillListActivity1 ranks = Robolectric.buildActivity(SkillListActivity1.class, ranking).setup().get();
        ListView rows = ranks.findViewById(R.id.brand_listview);
        Backend.await(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > rows.getFooterViewsCount());
        assertEquals("创客巅峰榜单", Room.text(ranks.getWindow().getDecorView(), R.id.tv_skill_name));
    }
}
