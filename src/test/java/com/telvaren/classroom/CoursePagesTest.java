/*
 * Robolectric tests for two pages of the classroom tab, the lesson list and the reviews, reached
 * through ClassroomTabTest.openTab. The lesson test reads the video player's listener by
 * reflection and feeds it playback positions to make the tab report history and completion for the
 * chosen lesson. The review test likes and posts in the list, then opens the hot-review popup on
 * the tab, likes and replies there, and checks that the new counts reach the hot row after the
 * popup closes. Expected counts come from the course_comments array in the server's seed data.
 */
package com.telvaren.classroom;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.telvaren.Backend;
import com.telvaren.R;
import com.telvaren.View.activity.CreatingClassroom.ClassRoomFragment_1;
import com.telvaren.View.activity.CreatingClassroom.CourseListFragment;
import com.telvaren.View.activity.CreatingClassroom.DiscussFragment;
import com.telvaren.View.activity.MainActivity;
import com.video.player.lib.listener.OnVideoEventListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The pages of the classroom tab: lessons, reviews and the review popup. */
@RunWith(RobolectricTestRunner.class)
public class CoursePagesTest {

    /**
     * page searches the activity's fragment manager and returns the first fragment of the type;
     * the unchecked cast is guarded by the isInstance test.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T page(ClassRoomFragment_1 tab, Class<T> type) {
        for (Fragment f : tab.getActivity().getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return (T) f;
            }
        }
        throw new AssertionError(type.getSimpleName());
    }

    /**
     * replies counts the comments whose pid equals id and returns the count as text, the value the
     * popup and the hot row show; two comments with pid "5" give "2".
     */
    private static String replies(BackendServer server, String id) {
        int n = 0;
        for (com.google.gson.JsonElement e : server.data().getAsJsonArray("course_comments")) {
            n += id.equals(e.getAsJsonObject().get("pid").getAsString()) ? 1 : 0;
        }
        return String.valueOf(n);
    }

    @Test
    public void aChosenLessonIsTheOneReportedAsPlayedAndFinished() throws Exception {
        BackendServer server = Backend.server();
        Room.login(server, "10001");
        ClassRoomFragment_1 tab = ClassroomTabTest.openTab(new MainActivity[1]);
        ListView lessons = page(tab, CourseListFragment.class).getView().findViewById(R.id.lists);
        shadowOf(lessons).populateItems();
        // The lesson list holds three lessons, and the click picks the second one.
        assertEquals(3, lessons.getAdapter().getCount());
        lessons.performItemClick(lessons.getChildAt(1), 1, 1);

        View player = tab.getView().findViewById(R.id.video_player);
        // getDeclaredField only sees fields declared on the player's own runtime class, not on its
        // superclasses, so "listener" must be declared on that class.
        Field f = player.getClass().getDeclaredField("listener");
        f.setAccessible(true);
        OnVideoEventListener listener = (OnVideoEventListener) f.get(player);
        // 5000 of 60000 ms played makes the tab send a history report for the chosen lesson,
        // release 12.
        listener.onPlayingPresent(5000, 60000, 0);
        Backend.await(() -> server.count("/course/CourseApi/history") > 0);
        assertEquals("12", server.lastFields("/course/CourseApi/history").get("release_id"));
        // A position equal to the duration produces the finish report, and the 60000 ms duration
        // reaches the server as "60".
        listener.onPlayingPresent(60000, 60000, 0);
        Backend.await(() -> server.count("/course/CourseApi/siteorfinish") > 0);
        assertEquals("12", server.lastFields("/course/CourseApi/siteorfinish").get("measureId"));
        assertEquals("60", server.lastFields("/course/CourseApi/siteorfinish").get("duration"));
    }

    @Test
    public void reviewsAreListedLikedAndAnsweredInThePopupWhoseCountsReachTheList() throws Exception {
        BackendServer server = Backend.server();
        Room.login(server, "10001");
        ClassRoomFragment_1 tab = ClassroomTabTest.openTab(new MainActivity[1]);
        View discuss = page(tab, DiscussFragment.class).getView();
        // The header is awaited until it shows its prefix before the expected total is counted.
        Backend.await(() -> Room.text(discuss, R.id.countanumb).contains("全部评论"));
        // The expected total counts only top-level comments of course 1, those with pid "0".
        int all = 0;
        for (com.google.gson.JsonElement e : server.data().getAsJsonArray("course_comments")) {
            if (e.getAsJsonObject().get("course_id").getAsString().equals("1") && e.getAsJsonObject().get("pid").getAsString().equals("0")) {
                all++;
            }
        }
        assertEquals("全部评论 · " + all, Room.text(discuss, R.id.countanumb));

        // a row of the full list shows its like count and a like adds one
        RecyclerView list = discuss.findViewById(R.id.comment_listview);
        RecyclerView.Adapter adapter = list.getAdapter();
        assertEquals(10, adapter.getItemCount());
        // Creating and binding a holder by hand gives a row view to click without a RecyclerView
        // layout pass.
        RecyclerView.ViewHolder row = adapter.createViewHolder(list, adapter.getItemViewType(0));
        adapter.bindViewHolder(row, 0);
        assertEquals("0", Room.text(row.itemView, R.id.cout));
        row.itemView.findViewById(R.id.dianzan).performClick();
        Backend.await(() -> "1".equals(Room.text(row.itemView, R.id.cout)));
        assertEquals("1", server.lastFields("/course/Classcomment/praise").get("articleid"));

        // a new review is sent and the list reloads
        EditText edit = discuss.findViewById(R.id.edit_comment);
        edit.setText("讲得清楚");
        edit.onEditorAction(EditorInfo.IME_ACTION_SEND);
        // all changes inside the loop, so it cannot be captured by the lambda; its value is copied
        // into reviews first.
        int reviews = all;
        Backend.await(() -> Room.text(discuss, R.id.countanumb).equals("全部评论 · " + (reviews + 1)));
        // A new review goes out with commentype "1" and pid "0"; the reply in the popup sends
        // commentype "0" with the hot comment's id as pid.
        assertEquals("1", server.lastFields("/course/Classcomment/addcomment").get("commentype"));
        assertEquals("0", server.lastFields("/course/Classcomment/addcomment").get("pid"));

        // the first hot review opens the popup on the tab, where a like and a reply are made
        ViewGroup hot = discuss.findViewById(R.id.listview_head);
        View hotRow = hot.getChildAt(0);
        // The like count of the hot row is read before the popup opens, so the +1 can be checked
        // on both the popup and the row.
        String hotLikes = Room.text(hotRow, R.id.cout);
        hotRow.findViewById(R.id.autola).performClick();
        View root = tab.getView();
        assertEquals(View.VISIBLE, root.findViewById(R.id.detail_auto).getVisibility());
        Room.await(() -> server.count("/course/Classcomment/commentdetails") > 0 && !Room.text(root, R.id.praise_Points).isEmpty());
        // The id of the opened comment is read from the pidcomment field of the details request.
        String id = server.lastFields("/course/Classcomment/commentdetails").get("pidcomment");
        root.findViewById(R.id.dianzan).performClick();
        // Two praise requests have been sent by now: the earlier row like and this popup like.
        Room.await(() -> server.count("/course/Classcomment/praise") == 2);
        assertEquals(id, server.lastFields("/course/Classcomment/praise").get("idcomment"));
        EditText reply = tab.edittext;
        // The load count is recorded before the reply so the wait below requires a fresh details
        // request after it.
        int loads = server.count("/course/Classcomment/commentdetails");
        reply.setText("同意");
        reply.onEditorAction(EditorInfo.IME_ACTION_SEND);
        // the reply reloads the comment: both counts now come from the server
        Room.await(() -> server.count("/course/Classcomment/commentdetails") > loads && Room.text(root, R.id.second_levelnum).equals(replies(server, id))
                && Room.text(root, R.id.praise_Points).equals(String.valueOf(Integer.parseInt(hotLikes) + 1)));
        assertEquals(id, server.lastFields("/course/Classcomment/addcomment").get("pid"));
        assertEquals("0", server.lastFields("/course/Classcomment/addcomment").get("commentype"));
        String replies = replies(server, id);

        root.findViewById(R.id.btn_backs).performClick();
        // Closing the popup hides it, and the hot row keeps the like and reply counts from the
        // popup.
        assertEquals(View.GONE, root.findViewById(R.id.detail_auto).getVisibility());
        assertEquals(String.valueOf(Integer.parseInt(hotLikes) + 1), Room.text(hotRow, R.id.cout));
        assertEquals(replies, Room.text(hotRow, R.id.comment_Number));
    }
}
