/*
 * Tests the circle tab, the third tab of MainActivity's MagicIndicator, under Robolectric against
 * a BackendServer. Opening the tab requests the circle picture, and its entries start search, read
 * history, comments and collection; collection needs a session. Start reading fetches articles and
 * opens ArticleActivity, whose paging writes viewed ids into the "read_id" preference.
 * MainActivity uploads those ids through already_read and clears them once it resumes. Other cases
 * check that a failed or late background leaves no loading dialog or toast, and that having no
 * open article gives a toast instead of a screen.
 */
package com.telvaren.circle;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvaren.R;
import com.telvaren.Start;
import com.telvaren.View.activity.Creation_circle.ArticleActivity;
import com.telvaren.View.activity.Creation_circle.CreationMySearch;
import com.telvaren.View.activity.Creation_circle.Creation_Already_readActivity;
import com.telvaren.View.activity.Creation_circle.Creation_My_CommentActivity;
import com.telvaren.View.activity.Creation_circle.Creation_collectionActivity;
import com.telvaren.View.activity.MainActivity;
import com.telvaren.Backend;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CircleTabTest {

    /**
     * Consumes the next started intent, so each call sees only what the preceding click started;
     * it returns null when nothing was started.
     */
    private static String started(MainActivity main) {
        Intent next = shadowOf(main).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void circleTabOpensItsEntriesAndReadingMarksArticlesReadOnReturn() throws Exception {
        BackendServer server = Backend.server();
        Circle.logout();
        // The controller is kept so the test can pause and resume MainActivity later.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        // Gives MainActivity's start-up work a second before the tab strip is read.
        Backend.settle(Duration.ofSeconds(1));
        // The CommonNavigator is the indicator's first child, and its title container holds one
        // view per tab; index 2 is the circle tab.
        LinearLayout tabs = ((CommonNavigator) ((MagicIndicator) main.findViewById(R.id.MagicIndicator)).getChildAt(0)).getTitleContainer();
        tabs.getChildAt(2).performClick();
        Backend.await(() -> server.count("/circle/ArticleApi/circlepicture") == 1);
        // Opening the tab requests the background picture with id "1".
        assertEquals("1", server.lastFields("/circle/ArticleApi/circlepicture").get("id"));

        assertEquals("我的评论", Start.shown(main.findViewById(R.id.ll_comment)));
        assertEquals("我的收藏", Start.shown(main.findViewById(R.id.ll_collect)));
        assertEquals("已阅读", Start.shown(main.findViewById(R.id.ll_read)));
        assertEquals("搜索", Start.shown(main.findViewById(R.id.ll_search)));
        // Search and read history open without a session; collection does not.
        Circle.click(main.findViewById(R.id.ll_search));
        assertEquals(CreationMySearch.class.getName(), started(main));
        Circle.click(main.findViewById(R.id.ll_read));
        assertEquals(Creation_Already_readActivity.class.getName(), started(main));
        Circle.click(main.findViewById(R.id.ll_collect));
        assertNull(started(main));
        assertEquals("登录后查看", Circle.toast());

        // Writing the session into preferences is enough, because the entries check it at click
        // time without MainActivity being rebuilt.
        Circle.login(server);
        Circle.click(main.findViewById(R.id.ll_comment));
        assertEquals(Creation_My_CommentActivity.class.getName(), started(main));
        Circle.click(main.findViewById(R.id.ll_collect));
        assertEquals(Creation_collectionActivity.class.getName(), started(main));

        Circle.click(main.findViewById(R.id.tv_read));
        Backend.await(() -> shadowOf(main).peekNextStartedActivity() != null);
        // Start reading sends the user's uid: "10001" here, and "0" when logged out, as the last
        // test shows.
        assertEquals("10001", server.lastFields("/circle/ArticleApi/article").get("uid"));
        Intent reading = shadowOf(main).getNextStartedActivity();
        assertEquals(ArticleActivity.class.getName(), reading.getComponent().getClassName());

        ArticleActivity article = Robolectric.buildActivity(ArticleActivity.class, reading).setup().get();
        ViewPager pager = article.findViewById(R.id.vp_article);
        // The pager holds one page for each article in the server's table.
        int pages = pager.getAdapter().getCount();
        assertEquals(server.data().getAsJsonArray("articles").size(), pages);
        assertEquals("创享圈文章1", ((TextView) article.findViewById(R.id.art_title)).getText().toString());
        // Once reading has started, MainActivity's button reads "继续阅读".
        assertEquals("继续阅读", ((TextView) main.findViewById(R.id.tv_read)).getText().toString());
        pager.setCurrentItem(1);
        Backend.settle(Duration.ofMillis(300));
        // Paging to the second article records both viewed ids in viewing order, comma-joined, as
        // "1,2".
        assertEquals("1,2", main.getSharedPreferences("config", Context.MODE_PRIVATE).getString("read_id", ""));

        // Pausing and resuming MainActivity sends the stored ids as aidlist to already_read, then
        // empties read_id.
        controller.pause().resume();
        Backend.await(() -> main.getSharedPreferences("config", Context.MODE_PRIVATE).getString("read_id", "").isEmpty());
        assertEquals("1,2", server.lastFields("/circle/ArticleApi/already_read").get("aidlist"));
    }

    private static void openCircleTab(MainActivity main) throws Exception {
        Backend.settle(Duration.ofSeconds(1));
        LinearLayout tabs = ((CommonNavigator) ((MagicIndicator) main.findViewById(R.id.MagicIndicator)).getChildAt(0)).getTitleContainer();
        tabs.getChildAt(2).performClick();
    }

    @Test
    public void aBackgroundThatFailsOrComesAfterLeavingLeavesNoLoadingOrErrorBehind() throws Exception {
        BackendServer server = Backend.server();
        // Points picture "1" at a path on the test server that this test relies on failing to
        // load.
        server.data().getAsJsonObject("meta").getAsJsonObject("circle_pictures").addProperty("1", server.baseUrl() + "/nothing/bg1.jpg");
        openCircleTab(Robolectric.buildActivity(MainActivity.class).setup().get());
        Backend.await(() -> server.count("/circle/ArticleApi/circlepicture") == 1);
        // Waits until no showing dialog still carries the page-loading message, so the failure
        // must have closed it.
        Backend.await(() -> ShadowDialog.getShownDialogs().stream().noneMatch(d -> d.isShowing()
                && d.findViewById(R.id.LoadingMsg) != null
                && "加载页面中...".equals(((TextView) d.findViewById(R.id.LoadingMsg)).getText().toString())));

        // the user leaves before the answer comes
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        openCircleTab(controller.get());
        // Sleeps in real time without idling the main looper, waiting at most ten seconds for the
        // second picture request to reach the server.
        long sent = System.currentTimeMillis() + 10_000;
        while (server.count("/circle/ArticleApi/circlepicture") < 2 && System.currentTimeMillis() < sent) {
            Thread.sleep(10);
        }
        assertEquals(2, server.count("/circle/ArticleApi/circlepicture"));
        // MainActivity is destroyed after the request went out, so the answer arrives for a screen
        // that is gone.
        controller.pause().stop().destroy();
        // Toasts are reset before settling, so any toast found afterwards would come from the late
        // answer.
        ShadowToast.reset();
        Backend.settle(Duration.ofSeconds(1));
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void startReadingWithNoOpenArticleSaysSo() throws Exception {
        BackendServer server = Backend.server();
        Circle.logout();
        // Marking every article is_open "0" leaves nothing to read.
        server.data().getAsJsonArray("articles").forEach(a -> a.getAsJsonObject().addProperty("is_open", "0"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        LinearLayout tabs = ((CommonNavigator) ((MagicIndicator) main.findViewById(R.id.MagicIndicator)).getChildAt(0)).getTitleContainer();
        tabs.getChildAt(2).performClick();
        Circle.click(main.findViewById(R.id.tv_read));
        Backend.await(() -> server.count("/circle/ArticleApi/article") == 1 && "暂无文章可读".equals(Circle.toast()));
        assertEquals("0", server.lastFields("/circle/ArticleApi/article").get("uid"));
        // No reading screen starts; the toast is the only response.
        assertNull(started(main));
    }
}
