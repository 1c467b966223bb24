/*
 * Drives ArticleActivity under Robolectric against a BackendServer and checks three things: what
 * the reading page shows, which form fields reach the server, and which screens it starts. Each
 * test logs the seeded user in through Circle.login, opens the page with reader, and clicks
 * through Circle.click, which runs the main looper's queued work before the next assertion. After
 * Circle.logout clears the session, the same buttons must only toast. The server's request counts
 * then show that no further call went out.
 */
package com.telvaren.circle;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.telvaren.Backend;
import com.telvaren.Model.entity.ArticleBean;
import com.telvaren.R;
import com.telvaren.View.activity.Creation_circle.ArticleActivity;
import com.telvaren.View.activity.Creation_circle.CreationCommentActivity;
import com.telvaren.View.activity.Creation_circle.FeedBackActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Map;

import backend.BackendServer;

import static com.telvaren.circle.Circle.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ArticleReadingTest {

    /** ArticleActivity as CreateEnjoyFragment starts it: Bundle "list" of the articles to read. */
    private static ArticleActivity reader(ArticleBean... beans) {
        Bundle bundle = new Bundle();
        ArrayList<ArticleBean> list = new ArrayList<>();
        // Collections.addAll keeps the argument order, so the list under "list" holds the beans in
        // the order they were passed.
        java.util.Collections.addAll(list, beans);
        bundle.putSerializable("list", list);
        // setup() runs create, start and resume, so the returned activity already has its views
        // bound.
        return Robolectric.buildActivity(ArticleActivity.class, new Intent().putExtras(bundle)).setup().get();
    }

    @Test
    public void articlePageCollectsUncollectsAndOpensCommentsAndFeedback() throws Exception {
        BackendServer server = Backend.server();
        Circle.login(server);
        // This is article 2 with comments allowed ("1") and not yet collected ("0");
        // Circle.article presets 1000 readings and 20 collections.
        ArticleActivity page = reader(Circle.article("2", "1", "0"));
        assertEquals("1000 阅读", text(page, R.id.art_num));

        Circle.click(page.findViewById(R.id.ll_2));
        // Collecting adds one to the preset 20, so the counter reads 21 once the server's answer
        // is handled.
        Backend.await(() -> "21".equals(text(page, R.id.tv_xing)));
        Map<String, String> sent = server.lastFields("/circle/ArticleApi/collection");
        // is_collection carries the state before the click, so "0" means this call collects the
        // article.
        assertEquals("0", sent.get("is_collection"));
        assertEquals("2", sent.get("articleId"));
        // Three rows after one collection: one more than the two the test expects the table to
        // start with.
        assertEquals(1, server.data().getAsJsonArray("article_collections").size() - 2);
        // A second click on the same button uncollects, so the counter falls back to 20 and the
        // sent state is now "1".
        Circle.click(page.findViewById(R.id.ll_2));
        Backend.await(() -> "20".equals(text(page, R.id.tv_xing)));
        assertEquals("1", server.lastFields("/circle/ArticleApi/collection").get("is_collection"));

        Circle.click(page.findViewById(R.id.ll_1));
        // getNextStartedActivity removes the intent it returns, so the assertNull at the end sees
        // only intents started after logout.
        Intent comments = shadowOf(page).getNextStartedActivity();
        assertEquals(CreationCommentActivity.class.getName(), comments.getComponent().getClassName());
        // Both extras come from the bean: its id and its whether_comment flag.
        assertEquals("2", comments.getStringExtra("id"));
        assertEquals("1", comments.getStringExtra("whether_comment"));
        Circle.click(page.findViewById(R.id.ll_4));
        assertEquals(FeedBackActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());

        Circle.logout();
        // With the session cleared, collect and feedback show a toast instead of calling the
        // server or starting a screen.
        Circle.click(page.findViewById(R.id.ll_2));
        assertEquals("登录后查看", Circle.toast());
        Circle.click(page.findViewById(R.id.ll_4));
        assertEquals("登录后反馈", Circle.toast());
        assertNull(shadowOf(page).getNextStartedActivity());
        // The count is still two, so the logged-out click added no collection request.
        assertEquals(2, server.count("/circle/ArticleApi/collection"));
    }

    @Test
    public void sharingFetchesTheLinkShowsTheCardAndNeedsWeChat() throws Exception {
        BackendServer server = Backend.server();
        Circle.login(server);
        ArticleActivity page = reader(Circle.article("3", "1", "0"));
        Circle.click(page.findViewById(R.id.ll_3));
        // Sharing first asks the server for share info, and the sheet is a PopupWindow that
        // appears once that answer is handled.
        Backend.await(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        assertEquals("3", server.lastFields("/appinlet/Sharearticle/shareInfo").get("articleId"));
        // The share counter reads 6, one more than the preset 5.
        assertEquals("6", text(page, R.id.tv_zhuan));
        PopupWindow sheet = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View card = sheet.getContentView();
        assertEquals("张** 邀请你阅读", text(card, R.id.share_name));
        assertEquals("创享圈文章3", text(card, R.id.share_title));
        assertTrue(text(card, R.id.tv_time).startsWith("分享时间："));

        // No WeChat client is detected in the test environment, so this option only toasts and the
        // sheet stays open.
        card.findViewById(R.id.ll_wechat).performClick();
        assertEquals("未检测到微信", Circle.toast());
        assertTrue(sheet.isShowing());
        // Saving the card as an image reports its success through a toast.
        card.findViewById(R.id.ll_card).performClick();
        assertEquals("图片保存成功！", Circle.toast());

        Circle.logout();
        Circle.click(page.findViewById(R.id.ll_3));
        assertEquals("登录后分享", Circle.toast());
        // The count stays at 1 because sharing while logged out sends no second request.
        assertEquals(1, server.count("/appinlet/Sharearticle/shareInfo"));
    }
}
