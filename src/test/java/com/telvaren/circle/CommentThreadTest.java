/*
 * Covers a comment thread, first reached from the hot comments of CreationCommentActivity through
 * CreationCommentDetails1, then through the older paged CreationCommentDetails screen. The first
 * test finds the hot row for comment 1, opens its thread, likes a reply and the head comment, and
 * posts a reply through the editor action. After going back, it expects the hot row's counts to
 * show the new totals. head separates the header's own views from the reply rows in autolay, which
 * reuse the same ids. The second test adds replies until the thread needs a second page.
 */
package com.telvaren.circle;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.telvaren.Backend;
import com.telvaren.R;
import com.telvaren.View.activity.Creation_circle.CreationCommentActivity;
import com.telvaren.View.activity.Creation_circle.CreationCommentDetails;
import com.telvaren.View.activity.Creation_circle.CreationCommentDetails1;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import backend.BackendServer;

import static com.telvaren.circle.Circle.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CommentThreadTest {

    /** The thread header's own view with this id (its reply rows, in autolay, reuse the ids). */
    private static View head(android.app.Activity screen, int id) {
        // The header is autolay's parent, and its other children hold the head comment's own
        // views.
        ViewGroup header = (ViewGroup) screen.findViewById(R.id.autolay).getParent();
        for (int i = 0; i < header.getChildCount(); i++) {
            // The autolay child itself is skipped, so a reply row's view with the same id is never
            // returned.
            View found = header.getChildAt(i).getId() == R.id.autolay ? null : header.getChildAt(i).findViewById(id);
            if (found != null) {
                return found;
            }
        }
        throw new AssertionError("no header view " + id);
    }

    @Test
    public void threadShowsRepliesTakesLikesAndAReplyAndReportsBackToTheCommentList() throws Exception {
        BackendServer server = Backend.server();
        Circle.login(server);
        CreationCommentActivity comments = Robolectric.buildActivity(CreationCommentActivity.class,
                new Intent().putExtra("id", "1").putExtra("whether_comment", "1")).setup().get();
        LinearLayout hot = comments.findViewById(R.id.listview_head);
        Backend.awaitScrolling(() -> hot.getChildCount() > 0);
        View first = null;
        Intent intent = null;
        // Clicks each hot row's autola until the started intent carries comment id "1"; every
        // intent is consumed, so only the matching row is kept.
        for (int i = 0; i < hot.getChildCount() && first == null; i++) {
            hot.getChildAt(i).findViewById(R.id.autola).performClick();
            intent = shadowOf(comments).getNextStartedActivity();
            first = "1".equals(intent.getStringExtra("id")) ? hot.getChildAt(i) : null;
        }
        assertEquals(CreationCommentDetails1.class.getName(), intent.getComponent().getClassName());
        View hotRow = first;

        CreationCommentDetails1 thread = Robolectric.buildActivity(CreationCommentDetails1.class, intent).setup().get();
        Backend.awaitScrolling(() -> ((LinearLayout) thread.findViewById(R.id.autolay)).getChildCount() == 3);
        assertEquals("全部回复 · 3", text(thread, R.id.comment_num));
        // The reply box's hint names the head comment's author.
        assertEquals("回复:张三", thread.edittext.getHint().toString());
        assertEquals("1", server.lastFields("/appinlet/Comment/commentDetails").get("pidcomment"));

        View reply = ((LinearLayout) thread.findViewById(R.id.autolay)).getChildAt(0);
        // Reading the count first lets the check hold for any seeded number of likes.
        int replyLikes = Integer.parseInt(text(reply, R.id.praise_Points));
        reply.findViewById(R.id.dianzan).performClick();
        Backend.awaitScrolling(() -> text(reply, R.id.praise_Points).equals(String.valueOf(replyLikes + 1)));
        int headLikes = Integer.parseInt(((TextView) head(thread, R.id.praise_Points)).getText().toString());
        head(thread, R.id.dianzan).performClick();
        Backend.awaitScrolling(() -> ((TextView) head(thread, R.id.praise_Points)).getText().toString().equals(String.valueOf(headLikes + 1)));
        // The last praise request belongs to the head comment, id "1".
        assertEquals("1", server.lastFields("/appinlet/Comment/praise").get("idcomment"));

        EditText input = thread.edittext;
        input.setText("同意 ");
        // KeyEvent.KEYCODE_BACK has the value 4, the same as EditorInfo.IME_ACTION_SEND, so the
        // editor treats it as a send action.
        input.onEditorAction(KeyEvent.KEYCODE_BACK);
        Backend.awaitScrolling(() -> "全部回复 · 4".equals(text(thread, R.id.comment_num)));
        Map<String, String> sent = server.lastFields("/appinlet/Comment/index");
        assertEquals("1", sent.get("pid"));
        assertEquals("1", sent.get("articleId"));
        // The input's trailing space is trimmed before sending.
        assertEquals("同意", sent.get("content"));

        Circle.click(thread.findViewById(R.id.btn_back));
        assertTrue(thread.isFinishing());
        // Going back reports the new reply and like totals to the hot row that opened the thread.
        assertEquals("4", text(hotRow, R.id.comment_Number));
        assertEquals(String.valueOf(headLikes + 1), text(hotRow, R.id.cout));
    }

    @Test
    public void olderThreadScreenOffersTheNextPageAfterTenReplies() throws Exception {
        BackendServer server = Backend.server();
        Circle.login(server);
        for (int i = 0; i < 8; i++) {
            // Copies comment 12 of the table eight times with ids 100 to 107, which raises the
            // thread's replies from 3 to 11.
            com.google.gson.JsonObject reply = server.data().getAsJsonArray("circle_comments").get(12).getAsJsonObject().deepCopy();
            reply.addProperty("id", String.valueOf(100 + i));
            server.data().getAsJsonArray("circle_comments").add(reply);
        }
        CreationCommentDetails thread = Robolectric.buildActivity(CreationCommentDetails.class,
                new Intent().putExtra("id", "1").putExtra("article_id", "1")).setup().get();
        ListView list = thread.findViewById(R.id.comment_listview);
        // The first page holds ten replies while the heading counts all eleven.
        Backend.awaitScrolling(() -> Circle.rows(list) == 10);
        assertEquals("全部回复 · 11", text(thread, R.id.comment_num));
        Circle.loadMore(thread.findViewById(R.id.loadMoreListViewContainer));
        Backend.awaitScrolling(() -> Circle.rows(list) == 11);
        // The next-page request carries limit "1".
        assertEquals("1", server.lastFields("/appinlet/Comment/commentDetails").get("limit"));
    }
}
