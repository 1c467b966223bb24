/*
 * Robolectric tests for lecturer screens: AllLecturesActivity with its pages, TutorDetailsActivity
 * with its course grid and follow button, and MyFollowActivity's bulk unfollow. Following and
 * unfollowing go through the addFans endpoint, where type "1" follows and "2" unfollows, and
 * assertions read the lectureId and type of the last request. The first test keeps the lecturer
 * list open while the tutor screen unfollows, then checks the list's row data for the change.
 * Another test rebuilds the tutor screen and checks that it loads again for the same lecturer.
 */
package com.telvaren.classroom;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.telvaren.Backend;
import com.telvaren.R;
import com.telvaren.View.activity.CreatingClassroom.AllLecturesActivity;
import com.telvaren.View.activity.CreatingClassroom.Fragmenttuijian;
import com.telvaren.View.activity.CreatingClassroom.MyFollowActivity;
import com.telvaren.View.activity.CreatingClassroom.PersonalDataFragmen;
import com.telvaren.View.activity.CreatingClassroom.TutorDetailsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Lecturer lists, the tutor home with its follow button, and the followed lecturers. */
@RunWith(RobolectricTestRunner.class)
public class LecturersTest {

    @Test
    public void lecturerListsFollowFromARowOpenTheTutorWhoseFollowReachesTheList() throws Exception {
        BackendServer server = Backend.server();
        Room.login(server, "10001");
        AllLecturesActivity all = Robolectric.buildActivity(AllLecturesActivity.class).setup().get();
        // The lecturer screen's pager holds three pages.
        assertEquals(3, ((ViewPager) all.findViewById(R.id.viewPager)).getAdapter().getCount());
        // The loop keeps the last Fragmenttuijian found; if none exists, recommended stays null
        // and the next line throws NullPointerException.
        Fragment recommended = null;
        for (Fragment f : all.getSupportFragmentManager().getFragments()) {
            if (f instanceof Fragmenttuijian) {
                recommended = f;
            }
        }
        ListView list = recommended.getView().findViewById(R.id.list_shopping_cart);
        Backend.await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
        shadowOf(list).populateItems();
        assertEquals("讲师甲", Room.text(list.getChildAt(0), R.id.name));

        // lecturer 3 is not followed by 10001: its row button follows
        View third = list.getChildAt(2);
        third.findViewById(R.id.guanzhu).performClick();
        // No earlier addFans request was sent in this test, so a count of 1 means the row's follow
        // request has arrived.
        Backend.await(() -> server.count("/appinlet/teacher/addFans") == 1);
        assertEquals("1", server.lastFields("/appinlet/teacher/addFans").get("type"));
        assertEquals("3", server.lastFields("/appinlet/teacher/addFans").get("lectureId"));

        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent open = shadowOf(all).getNextStartedActivity();
        assertEquals(TutorDetailsActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("1", open.getStringExtra("lectureId"));

        // The captured intent builds the tutor screen, so it receives the same lectureId extra the
        // row click set.
        TutorDetailsActivity tutor = Robolectric.buildActivity(TutorDetailsActivity.class, open).setup().get();
        ViewPager pages = tutor.findViewById(R.id.viewPager);
        Backend.await(() -> pages.getAdapter() != null);
        assertEquals("讲师甲", Room.text(tutor.getWindow().getDecorView(), R.id.text_name));
        // The tutor screen's pager holds two pages.
        assertEquals(2, pages.getAdapter().getCount());
        // the first tab lists the tutor's courses, which open the course
        android.widget.GridView courses = null;
        for (Fragment f : tutor.getSupportFragmentManager().getFragments()) {
            if (f instanceof com.telvaren.View.activity.CreatingClassroom.ShortVideoFragment) {
                courses = f.getView().findViewById(R.id.griview);
            }
        }
        // courses is reassigned in the loop, so it is copied into grid for the lambda.
        android.widget.GridView grid = courses;
        Backend.await(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
        assertEquals("1", server.lastFields("/appinlet/teacherclass/classlist").get("lectureId"));
        // Position 0 of the grid opens course 1.
        grid.performItemClick(null, 0, 0);
        Intent course = shadowOf(tutor).getNextStartedActivity();
        assertEquals("1", course.getStringExtra("id"));

        // followed in the seed: the button unfollows, and the list row hears of it
        tutor.findViewById(R.id.but_followId).performClick();
        Backend.await(() -> "取消关注成功".equals(Room.toast()));
        assertEquals("2", server.lastFields("/appinlet/teacher/addFans").get("type"));
        @SuppressWarnings("unchecked")
        java.util.Map<String, String> first = (java.util.Map<String, String>) list.getAdapter().getItem(0);
        assertEquals("2", String.valueOf(first.get("follow")));
    }

    @Test
    public void aTurnedTutorScreenKeepsItsPages() throws Exception {
        BackendServer server = Backend.server();
        // No login is set here, and the tutor screen still loads its pages and courses.
        org.robolectric.android.controller.ActivityController<TutorDetailsActivity> screen =
                Robolectric.buildActivity(TutorDetailsActivity.class, new Intent().putExtra("lectureId", "1")).setup();
        ViewPager pages = screen.get().findViewById(R.id.viewPager);
        // The course list is requested once on first build and once more after recreate(), so the
        // count moves from 1 to 2.
        Backend.await(() -> pages.getAdapter() != null && server.count("/appinlet/teacherclass/classlist") == 1);
        screen.recreate();
        ViewPager turned = screen.get().findViewById(R.id.viewPager);
        Backend.await(() -> turned.getAdapter() != null && server.count("/appinlet/teacherclass/classlist") == 2);
        assertEquals("1", server.lastFields("/appinlet/teacherclass/classlist").get("lectureId"));
        // The loop keeps the view of the last PersonalDataFragmen found, and stays null if there
        // is none.
        View personal = null;
        for (Fragment f : screen.get().getSupportFragmentManager().getFragments()) {
            personal = f instanceof PersonalDataFragmen ? f.getView() : personal;
        }
        assertEquals("讲师甲", Room.text(personal, R.id.text_lecturer_name));
    }

    @Test
    public void bulkUnfollowSendsOnlyTheCheckedLecturers() throws Exception {
        BackendServer server = Backend.server();
        Room.login(server, "10001");
        MyFollowActivity follow = Robolectric.buildActivity(MyFollowActivity.class).setup().get();
        ListView list = follow.findViewById(R.id.brand_listview);
        Backend.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        // The first ll_bianji tap enters edit mode and the second, after the row is checked, sends
        // the unfollow.
        follow.findViewById(R.id.ll_bianji).performClick();
        shadowOf(list).populateItems();
        list.getChildAt(1).findViewById(R.id.iv_select).performClick();
        follow.findViewById(R.id.ll_bianji).performClick();
        Backend.await(() -> server.count("/appinlet/teacher/addFans") == 1);
        // Only the checked second row is sent, as lecturer "2" with type "2".
        assertEquals("2", server.lastFields("/appinlet/teacher/addFans").get("lectureId"));
        assertEquals("2", server.lastFields("/appinlet/teacher/addFans").get("type"));
    }
}
