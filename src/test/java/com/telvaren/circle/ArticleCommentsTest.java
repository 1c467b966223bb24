/*
 * Tests the comment screen that an article page opens. Covered are: loading hot comments and paged
 * full comments; posting a comment and seeing the count rise on the screen and the article; liking
 * a hot comment and opening its thread; keeping a like on its row across a page load; and refusing
 * comments on a closed article or from a logged-out reader. Each test logs in through `Circle`,
 * builds `ArticleDetailActivity` from a bean made by `Circle.article`, and opens the comments
 * through `comments`. What the screen sent is checked in the server's request log.
 */
package com.telvaren.circle;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.telvaren.Backend;
import com.telvaren.R;
import com.telvaren.View.activity.Creation_circle.ArticleDetailActivity;
import com.telvaren.View.activity.Creation_circle.CreationCommentActivity;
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
public class ArticleCommentsTest {

    /** The comment screen as the article page's ll_1 starts it. */
    private static CreationCommentActivity comments(ArticleDetailActivity article) throws Exception {
        // Clicking the article's `ll_1` queues the comment screen's intent, which is then built
        // with full setup.
        Circle.click(article.findViewById(R.id.ll_1));
        Intent intent = shadowOf(article).getNextStartedActivity();
        return Robolectric.buildActivity(CreationCommentActivity.class, intent).setup().get();
    }

    @Test
    public void commentsListHotAndAllPageOnAndAPostedCommentCountsOnTheArticle() throws Exception {
        BackendServer server = Backend.server();
        Circle.login(server);
        ArticleDetailActivity article = Robolectric.buildActivity(ArticleDetailActivity.class,
                new Intent().putExtra("bean", Circle.article("1", "1", "0"))).setup().get();
        CreationCommentActivity screen = comments(article);
        ListView list = screen.findViewById(R.id.comment_listview);
        LinearLayout hot = screen.findViewById(R.id.listview_head);
        Backend.awaitScrolling(() -> Circle.rows(list) > 0);
        // The hot-comments request names article "1", the id in the bean.
        assertEquals("1", server.lastFields("/appinlet/Comment/hotReviews").get("articleid"));
        // The hot header has rows exactly when the seeded `circle_comments` array is non-empty.
        assertEquals(server.data().getAsJsonArray("circle_comments").size() > 0, hot.getChildCount() > 0);
        // The header shows the total of 12 while the first page lists only 10 rows.
        assertEquals("全部评论 · 12", ((TextView) screen.findViewById(R.id.countanumb)).getText().toString());
        assertEquals(10, Circle.rows(list));
        Circle.loadMore(screen.findViewById(R.id.loadMoreListViewContainer));
        Backend.awaitScrolling(() -> Circle.rows(list) == 12);
        // After loading more, the list holds all 12 rows, and the last `allComments` request
        // carried `limit` "1".
        assertEquals(1, Integer.parseInt(server.lastFields("/appinlet/Comment/allComments").get("limit")));

        EditText input = screen.findViewById(R.id.edit_comment);
        input.setText("  写得好  ");
        // The send action posts the comment; the padded text is sent trimmed as a top-level
        // comment (`pid` "0"), and the input is cleared.
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        // The count rises from 12 to 13 once the post is answered.
        Backend.awaitScrolling(() -> "全部评论 · 13".equals(((TextView) screen.findViewById(R.id.countanumb)).getText().toString()));
        Map<String, String> sent = server.lastFields("/appinlet/Comment/index");
        assertEquals("1", sent.get("articleId"));
        assertEquals("0", sent.get("pid"));
        assertEquals("写得好", sent.get("content"));
        assertEquals("", input.getText().toString());

        Circle.click(screen.findViewById(R.id.btn_back));
        assertTrue(screen.isFinishing());
        // Closing the comment screen carries the new count of 13 back to the article's `tv_ping`.
        assertEquals("13", ((TextView) article.findViewById(R.id.tv_ping)).getText().toString());
    }

    @Test
    public void hotCommentLikesAndOpensItsThread() throws Exception {
        BackendServer server = Backend.server();
        Circle.login(server);
        ArticleDetailActivity article = Robolectric.buildActivity(ArticleDetailActivity.class,
                new Intent().putExtra("bean", Circle.article("1", "1", "0"))).setup().get();
        CreationCommentActivity screen = comments(article);
        LinearLayout hot = screen.findViewById(R.id.listview_head);
        Backend.awaitScrolling(() -> hot.getChildCount() > 0);
        View row = hot.getChildAt(0);
        // The like count is read before clicking so that the test can wait for exactly one more.
        int before = Integer.parseInt(text(row, R.id.cout));
        row.findViewById(R.id.dianzan).performClick();
        Backend.awaitScrolling(() -> text(row, R.id.cout).equals(String.valueOf(before + 1)));
        // The liked comment's id, taken from the praise request, is the id the thread screen must
        // receive.
        String id = server.lastFields("/appinlet/Comment/praise").get("idcomment");
        assertEquals("1", server.lastFields("/appinlet/Comment/praise").get("articleid"));

        row.findViewById(R.id.autola).performClick();
        Intent thread = shadowOf(screen).getNextStartedActivity();
        assertEquals(CreationCommentDetails1.class.getName(), thread.getComponent().getClassName());
        assertEquals(id, thread.getStringExtra("id"));
        assertEquals("1", thread.getStringExtra("article_id"));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aLikeInTheListStaysOnItsRowWhenTheNextPageComes() throws Exception {
        BackendServer server = Backend.server();
        Circle.login(server);
        ArticleDetailActivity article = Robolectric.buildActivity(ArticleDetailActivity.class,
                new Intent().putExtra("bean", Circle.article("1", "1", "0"))).setup().get();
        CreationCommentActivity screen = comments(article);
        ListView list = screen.findViewById(R.id.comment_listview);
        Backend.awaitScrolling(() -> Circle.rows(list) == 10);
        int at = list.getHeaderViewsCount();
        // Starting after the headers, finds the first comment whose `paraise_status` in the
        // adapter's map is "0", so the click adds a like rather than doing something else.
        while (!"0".equals(((Map<String, String>) list.getAdapter().getItem(at)).get("paraise_status"))) {
            at++;
        }
        shadowOf(list).populateItems();
        // Child views are indexed from the first visible position, so the adapter position is
        // shifted by `getFirstVisiblePosition`.
        View row = list.getChildAt(at - list.getFirstVisiblePosition());
        int before = Integer.parseInt(text(row, R.id.cout));
        row.findViewById(R.id.dianzan).performClick();
        Backend.awaitScrolling(() -> text(row, R.id.cout).equals(String.valueOf(before + 1)));

        Circle.loadMore(screen.findViewById(R.id.loadMoreListViewContainer));
        Backend.awaitScrolling(() -> Circle.rows(list) == 12);
        shadowOf(list).populateItems();
        // After the next page arrives and the list is laid out again, the same row still shows the
        // raised count.
        assertEquals(String.valueOf(before + 1), text(list.getChildAt(at - list.getFirstVisiblePosition()), R.id.cout));
    }

    @Test
    public void closedArticleOrLoggedOutReaderCannotComment() throws Exception {
        BackendServer server = Backend.server();
        Circle.login(server);
        ArticleDetailActivity closed = Robolectric.buildActivity(ArticleDetailActivity.class,
                new Intent().putExtra("bean", Circle.article("2", "0", "0"))).setup().get();
        comments(closed).findViewById(R.id.edit_comment).performClick();
        // The bean made with "2","0","0" is the closed article; tapping the input gives the
        // "comments forbidden" toast.
        assertEquals("当前文章禁止评论", Circle.toast());

        Circle.logout();
        ArticleDetailActivity open = Robolectric.buildActivity(ArticleDetailActivity.class,
                new Intent().putExtra("bean", Circle.article("1", "1", "0"))).setup().get();
        CreationCommentActivity screen = comments(open);
        screen.findViewById(R.id.edit_comment).performClick();
        // Once logged out, tapping the input asks the reader to log in first.
        assertEquals("请先登录", Circle.toast());
        LinearLayout hot = screen.findViewById(R.id.listview_head);
        Backend.awaitScrolling(() -> hot.getChildCount() > 0);
        hot.getChildAt(0).findViewById(R.id.dianzan).performClick();
        assertEquals("请先登录", Circle.toast());
        // The logged-out like is refused with the same toast, and no praise request is sent.
        assertEquals(0, server.count("/appinlet/Comment/praise"));
    }
}
