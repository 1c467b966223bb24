/*
 * Robolectric tests for the user's own classroom screens: play history with its filter, course
 * comments, collected courses and course feedback. The rows helper waits until a list shows an
 * exact number of items besides its footer, which lets each test check that a delete, a filter
 * change or a sent message changed the list. Edit-mode screens share the same flow: a tap on
 * ll_bianji enters edit mode, rows are checked and a second tap submits. Assertions read the
 * fields BackendServer recorded and, for collections, its data after the change.
 */
package com.telvaren.classroom;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.ListView;

import com.telvaren.Backend;
import com.telvaren.Model.entity.SeeHIsBean;
import com.telvaren.R;
import com.telvaren.View.activity.CreatingClassroom.CourseDetailsActivity;
import com.telvaren.View.activity.CreatingClassroom.CourseFeedbackActivity;
import com.telvaren.View.activity.CreatingClassroom.KeChengpinglunActivity;
import com.telvaren.View.activity.CreatingClassroom.MyCollectActivity;
import com.telvaren.View.activity.CreatingClassroom.MyHistoryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The user's own classroom pages: play history, course comments, collected courses, feedback. */
@RunWith(RobolectricTestRunner.class)
public class MyClassroomTest {

    /**
     * rows leaves footer views out of the count, so a list with 3 items and one footer matches
     * count 3; populateItems then lays the rows out for getChildAt.
     */
    private static ListView rows(ListView list, int count) throws Exception {
        Backend.await(() -> list.getAdapter() != null && list.getAdapter().getCount() - list.getFooterViewsCount() == count);
        shadowOf(list).populateItems();
        return list;
    }

    @Test
    public void playHistoryListsAndDeletesTheCheckedLesson() throws Exception {
        BackendServer server = Backend.server();
        Room.login(server, "10001");
        MyHistoryActivity history = Robolectric.buildActivity(MyHistoryActivity.class).setup().get();
        ListView list = rows(history.findViewById(R.id.brand_listview), 3);
        history.findViewById(R.id.ll_bianji).performClick();
        // The rows are laid out again after entering edit mode, so the first row's check view can
        // be clicked.
        shadowOf(list).populateItems();
        list.getChildAt(0).findViewById(R.id.iv_paihang).performClick();
        history.findViewById(R.id.ll_bianji).performClick();
        rows(list, 2);
        // The list drops from 3 rows to 2, and the request carries the checked release id followed
        // by a comma.
        assertEquals("31,", server.lastFields("/course/CourseApi/history_del").get("release_id"));
    }

    @Test
    public void historyFilterSwitchReloadsWithTheOtherFilterAndKeepsIt() throws Exception {
        BackendServer server = Backend.server();
        Room.login(server, "10001");
        MyHistoryActivity history = Robolectric.buildActivity(MyHistoryActivity.class).setup().get();
        ListView list = rows(history.findViewById(R.id.brand_listview), 3);
        // The first load uses filter "0".
        assertEquals("0", server.lastFields("/course/CourseApi/play_history").get("filter"));
        android.widget.ImageView sw = history.findViewById(R.id.iv_switch);
        sw.performClick();
        // The second play_history request is the one sent by the switch tap.
        Backend.await(() -> server.count("/course/CourseApi/play_history") == 2);
        assertEquals("1", server.lastFields("/course/CourseApi/play_history").get("filter"));
        // filter "1" leaves out the finished lesson (release 31): the unfinished ones, newest first
        rows(list, 2);
        assertEquals("21,11", ((SeeHIsBean) list.getAdapter().getItem(0)).getRelease_id() + ","
                + ((SeeHIsBean) list.getAdapter().getItem(1)).getRelease_id());
        // The switch icon is checked by the drawable resource it was created from.
        assertEquals(R.drawable.ic_unguo, shadowOf(sw.getDrawable()).getCreatedFromResId());
        // reopened, the screen asks with the stored choice
        Robolectric.buildActivity(MyHistoryActivity.class).setup();
        // A new screen instance sends the third request with filter "1", so the choice outlives
        // the screen that made it.
        Backend.await(() -> server.count("/course/CourseApi/play_history") == 3);
        assertEquals("1", server.lastFields("/course/CourseApi/play_history").get("filter"));
    }

    @Test
    public void myCourseCommentsOpenTheirCourseAndDeleteAfterConfirming() throws Exception {
        BackendServer server = Backend.server();
        Room.login(server, "10001");
        KeChengpinglunActivity mine = Robolectric.buildActivity(KeChengpinglunActivity.class).setup().get();
        ListView list = mine.findViewById(R.id.list_shopping_cart);
        Backend.await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
        // The row count is kept so the delete can be checked as a drop of exactly one row.
        int before = list.getAdapter().getCount();
        shadowOf(list).populateItems();
        // the card of a comment opens its course
        list.getChildAt(0).findViewById(R.id.article).performClick();
        android.content.Intent course = shadowOf(mine).getNextStartedActivity();
        assertEquals(CourseDetailsActivity.class.getName(), course.getComponent().getClassName());
        assertEquals("1", course.getStringExtra("id"));
        list.getChildAt(0).findViewById(R.id.delect).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("是否删除该评论？", Room.text(confirm.getWindow().getDecorView(), R.id.Title));
        // The delete only goes out after RightButton in the confirm dialog is tapped.
        confirm.findViewById(R.id.RightButton).performClick();
        Backend.await(() -> list.getAdapter().getCount() == before - 1);
        assertEquals("10001", server.lastFields("/course/Classcomment/delcomment").get("uid"));
    }

    @Test
    public void collectedCoursesAreCancelledTogether() throws Exception {
        BackendServer server = Backend.server();
        Room.login(server, "10001");
        // A collection of course 3 for user 10001 is added to the seed before the screen opens, so
        // the list shows two rows.
        server.data().getAsJsonArray("course_collections").add(com.google.gson.JsonParser.parseString(
                "{\"uid\":\"10001\",\"course_id\":\"3\",\"add_time\":\"1699500000\"}"));
        MyCollectActivity collect = Robolectric.buildActivity(MyCollectActivity.class).setup().get();
        ListView list = rows(collect.findViewById(R.id.brand_listview), 2);
        collect.findViewById(R.id.ll_bianji).performClick();
        // ll_all checks every row, so the submit cancels both collections in one go.
        collect.findViewById(R.id.ll_all).performClick();
        collect.findViewById(R.id.ll_bianji).performClick();
        Backend.await(() -> "取消收藏成功".equals(Room.toast()));
        // The assertion reads the whole course_collections array, so no collection of any user may
        // remain.
        assertEquals(0, server.data().getAsJsonArray("course_collections").size());
    }

    @Test
    public void feedbackConversationShowsAndSendsAMessage() throws Exception {
        BackendServer server = Backend.server();
        Room.login(server, "10001");
        CourseFeedbackActivity feedback = Robolectric.buildActivity(CourseFeedbackActivity.class).setup().get();
        // The conversation starts with two messages; a sent message brings it to three.
        ListView list = rows(feedback.findViewById(R.id.listview), 2);
        EditText input = feedback.findViewById(R.id.et_input);
        input.setText("希望增加字幕");
        feedback.findViewById(R.id.tv_push).performClick();
        rows(list, 3);
        assertEquals("反馈成功", Room.toast());
        assertEquals("希望增加字幕", server.lastFields("/course/Classfeedback/addfeedback").get("content"));
    }
}
