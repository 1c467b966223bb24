/*
 * Exercises the circle's list screens under Robolectric against a BackendServer: read history,
 * collection, my comments, feedback and search. Each test builds one screen and waits on the
 * wrapped adapter's row count from Circle.rows. It then calls populateItems so the list children
 * exist, and taps rows or buttons. Taps that open an article end in opened, which consumes the
 * started intent, checks that it targets ArticleDetailActivity and returns its bean. The server's
 * recorded fields and tables confirm what each screen sent, and confirmations go through the
 * latest dialog's RightButton.
 */
package com.telvaren.circle;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.telvaren.Backend;
import com.telvaren.Model.entity.ArticleBean;
import com.telvaren.R;
import com.telvaren.View.activity.Creation_circle.ArticleDetailActivity;
import com.telvaren.View.activity.Creation_circle.CreationMySearch;
import com.telvaren.View.activity.Creation_circle.Creation_Already_readActivity;
import com.telvaren.View.activity.Creation_circle.Creation_My_CommentActivity;
import com.telvaren.View.activity.Creation_circle.Creation_collectionActivity;
import com.telvaren.View.activity.Creation_circle.FeedBackActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;

import static com.telvaren.circle.Circle.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CircleListsTest {

    /** The article that a list opened: ArticleDetailActivity's "bean" extra. */
    private static ArticleBean opened(android.app.Activity list) throws Exception {
        // peekNextStartedActivity leaves the intent in place, so the wait does not use it up
        // before getNextStartedActivity takes it.
        Backend.awaitScrolling(() -> shadowOf(list).peekNextStartedActivity() != null);
        Intent intent = shadowOf(list).getNextStartedActivity();
        assertEquals(ArticleDetailActivity.class.getName(), intent.getComponent().getClassName());
        // The detail screen receives the whole ArticleBean as a serializable extra, not only an
        // id.
        return (ArticleBean) intent.getSerializableExtra("bean");
    }

    @Test
    public void readHistoryListsAndOpensReadArticlesAndSaysWhenEmpty() throws Exception {
        BackendServer server = Backend.server();
        Circle.login(server);
        Creation_Already_readActivity read = Robolectric.buildActivity(Creation_Already_readActivity.class).setup().get();
        // The read-history screen reuses the list id list_shopping_cart, as the search screen
        // does.
        ListView list = read.findViewById(R.id.list_shopping_cart);
        Backend.awaitScrolling(() -> Circle.rows(list) == 3);
        // Robolectric lays out no rows on its own; populateItems creates the child views that
        // getChildAt reads.
        shadowOf(list).populateItems();
        assertEquals("创享圈文章4", text(list.getChildAt(0), R.id.article_title));
        // The tap also sends article_details for the row's id, which is checked two lines below.
        shadowOf(list).performItemClick(0);
        assertEquals("4", opened(read).getId());
        assertEquals("4", server.lastFields("/circle/ArticleApi/article_details").get("articleId"));

        Circle.logout();
        // A fresh screen after logout asks read_history with uid "0" and, having nothing to list,
        // shows the empty text.
        Creation_Already_readActivity none = Robolectric.buildActivity(Creation_Already_readActivity.class).setup().get();
        Backend.awaitScrolling(() -> "您还没有阅读历史".equals(text(none, R.id.detailTextView)));
        assertEquals("0", server.lastFields("/circle/ArticleApi/read_history").get("uid"));
    }

    @Test
    public void collectionOpensAnArticleWhoseUncollectReloadsTheList() throws Exception {
        BackendServer server = Backend.server();
        Circle.login(server);
        Creation_collectionActivity collection = Robolectric.buildActivity(Creation_collectionActivity.class).setup().get();
        // Each grid row holds two articles, one per half; here articles 3 and 1 share the single
        // row.
        ListView grid = collection.findViewById(R.id.gridview_collection);
        Backend.awaitScrolling(() -> Circle.rows(grid) == 1);
        shadowOf(grid).populateItems();
        View row = grid.getChildAt(0);
        assertEquals("创享圈文章3", text(row, R.id.collection_text));
        assertEquals("创享圈文章1", text(row, R.id.collection_text1));
        // The left half opens its own article, article 3.
        row.findViewById(R.id.left_round).performClick();
        ArticleBean bean = opened(collection);
        assertEquals("1", bean.getIs_collection());
        // Uncollecting lowers the count by one, so a preset of 20 becomes "19".
        String fewer = String.valueOf(Integer.parseInt(bean.getPreset_collection()) - 1);

        // Robolectric does not launch started intents, so the detail screen is built by hand from
        // the bean the list passed.
        ArticleDetailActivity article = Robolectric.buildActivity(ArticleDetailActivity.class,
                new Intent().putExtra("bean", bean)).setup().get();
        Circle.click(article.findViewById(R.id.ll_2));
        // Waits for exactly one collection call and for the lowered counter, so the check below
        // reads the uncollect request.
        Backend.awaitScrolling(() -> server.count("/circle/ArticleApi/collection") == 1 && fewer.equals(text(article, R.id.tv_xing)));
        assertEquals("1", server.lastFields("/circle/ArticleApi/collection").get("is_collection"));
        // Going back finishes the detail screen, and the collection screen then reloads its list;
        // that reload is the second collection_list call awaited next.
        Circle.click(article.findViewById(R.id.at_back));
        assertTrue(article.isFinishing());
        // the reloaded list holds only the article still collected
        Backend.awaitScrolling(() -> server.count("/circle/ArticleApi/collection_list") == 2 && Circle.rows(grid) == 1
                && "创享圈文章1".equals(firstTitle(grid)));
        // the blank half that pads the odd list is not there to tap
        shadowOf(grid).populateItems();
        assertFalse(grid.getChildAt(0).findViewById(R.id.right_round).isShown());
        assertTrue(grid.getChildAt(0).findViewById(R.id.left_round).isShown());
    }

    @Test
    public void collectionWithoutASessionShowsTheServersMessage() throws Exception {
        // Backend.server() is called only for its effect; the screen is then built with no session
        // at all.
        Backend.server();
        Circle.logout();
        Creation_collectionActivity collection = Robolectric.buildActivity(Creation_collectionActivity.class).setup().get();
        Backend.awaitScrolling(() -> "登录已失效，请重新登录".equals(text(collection, R.id.detailTextView)));
        // The server's message appears inside errorContainer, which must be visible.
        assertEquals(View.VISIBLE, collection.findViewById(R.id.errorContainer).getVisibility());
    }

    @Test
    public void myCommentOpensItsArticleAndIsDeletedAfterTheDialogConfirms() throws Exception {
        BackendServer server = Backend.server();
        Circle.login(server);
        Creation_My_CommentActivity mine = Robolectric.buildActivity(Creation_My_CommentActivity.class).setup().get();
        ListView list = mine.findViewById(R.id.comment_listview);
        Backend.awaitScrolling(() -> Circle.rows(list) > 0);
        // The row count depends on the seeded comments, so it is read rather than fixed; the
        // delete must lower it by one.
        int before = Circle.rows(list);
        shadowOf(list).populateItems();
        // the card of a comment opens its article
        list.getChildAt(0).findViewById(R.id.article).performClick();
        assertEquals("1", opened(mine).getId());
        assertEquals("1", server.lastFields("/circle/ArticleApi/article_details").get("articleId"));
        // delect is the row's delete control, and it only opens a confirm dialog; the request goes
        // out when RightButton is pressed.
        list.getChildAt(0).findViewById(R.id.delect).performClick();
        View dialog = ShadowDialog.getLatestDialog().findViewById(R.id.RightButton);
        assertEquals("删除", ((Button) dialog).getText().toString());
        dialog.performClick();
        Backend.awaitScrolling(() -> Circle.rows(list) == before - 1);
        assertEquals("删除成功", Circle.toast());
        // The server receives the deleted id under the key comentid, and that id must be gone from
        // circle_comments afterwards.
        String id = server.lastFields("/appinlet/Comment/delComment").get("comentid");
        server.data().getAsJsonArray("circle_comments").forEach(c -> assertFalse(id.equals(c.getAsJsonObject().get("id").getAsString())));
    }

    @Test
    public void feedbackListsRepliesAndSubmitsTenCharactersOrMore() throws Exception {
        BackendServer server = Backend.server();
        Circle.login(server);
        FeedBackActivity feedback = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        // Before any input, the counter shows the allowed range and the submit button is disabled.
        assertEquals("10-100 字符", text(feedback, R.id.tv_num));
        assertFalse(feedback.findViewById(R.id.tv_push).isEnabled());
        ListView list = feedback.findViewById(R.id.listview);
        Backend.awaitScrolling(() -> Circle.rows(list) == 2);
        shadowOf(list).populateItems();
        // The second feedback row carries a reply, shown in tv_back_content; the first row has
        // none, so that view is hidden.
        assertEquals("官方回复：感谢建议，我们会持续更新", text(list.getChildAt(1), R.id.tv_back_content));
        assertFalse(list.getChildAt(0).findViewById(R.id.tv_back_content).isShown());

        EditText input = feedback.findViewById(R.id.et_input);
        View push = feedback.findViewById(R.id.tv_push);
        // Three characters make the counter show "3/100字符", and submitting stays disabled below
        // ten.
        input.setText("太短了");
        assertEquals("3/100字符", text(feedback, R.id.tv_num));
        assertFalse(push.isEnabled());
        // Eleven characters, at least ten, enable the submit button.
        input.setText("希望多推送一些护肤文章");
        assertTrue(push.isEnabled());
        Circle.click(push);
        // After the submit, the list reloads with the new entry as a third row.
        Backend.awaitScrolling(() -> Circle.rows(list) == 3);
        assertEquals("反馈成功", Circle.toast());
        assertEquals("希望多推送一些护肤文章", server.lastFields("/appinlet/Feedbackment/index").get("content"));
        // A successful submit empties the input, and that resets the counter text.
        assertEquals("", input.getText().toString());
        assertEquals("10-100 字符", text(feedback, R.id.tv_num));
    }

    @Test
    public void searchFindsArticlesKeepsHistoryAndClearsIt() throws Exception {
        BackendServer server = Backend.server();
        Circle.login(server);
        CreationMySearch search = Robolectric.buildActivity(CreationMySearch.class).setup().get();
        EditText box = search.findViewById(R.id.searchedit);
        box.setText("文章2");
        // onEditorAction with IME_ACTION_SEARCH runs the search as the keyboard's search key
        // would.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ListView list = search.findViewById(R.id.list_shopping_cart);
        Backend.awaitScrolling(() -> Circle.rows(list) == 1);
        assertEquals("文章2", server.lastFields("/circle/ArticleApi/search").get("keywords"));
        shadowOf(list).performItemClick(0);
        // Tapping the single result opens article 2.
        assertEquals("2", opened(search).getId());

        box.setText("没有的");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // A keyword with no matches replaces the list with the empty-result text.
        Backend.awaitScrolling(() -> "未搜索到任何内容".equals(text(search, R.id.detailTextView)));

        CreationMySearch again = Robolectric.buildActivity(CreationMySearch.class).setup().get();
        // A new search screen shows both earlier keywords as two record views, so the history
        // outlives the screen that made it.
        Backend.awaitScrolling(() -> ((android.view.ViewGroup) again.findViewById(R.id.fl_search_records)).getChildCount() == 2);
        // delect1 asks for confirmation, and the dialog's RightButton clears every record.
        Circle.click(again.findViewById(R.id.delect1));
        View delete = ShadowDialog.getLatestDialog().findViewById(R.id.RightButton);
        delete.performClick();
        Backend.awaitScrolling(() -> ((android.view.ViewGroup) again.findViewById(R.id.fl_search_records)).getChildCount() == 0);
    }

    /**
     * Repopulates before reading, because the await calls this on every check and the adapter may
     * have changed in between.
     */
    private static String firstTitle(ListView grid) {
        shadowOf(grid).populateItems();
        return text(grid.getChildAt(0), R.id.collection_text);
    }
}
