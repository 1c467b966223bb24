package com.telvaren.circle;

import android.content.Context;
import android.os.Looper;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.telvaren.Model.entity.ArticleBean;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test helper for the circle screens: logs the seeded user 10001 in the way LoginActivity stores the
 * session, or logs out, and builds the ArticleBean that the stand-in answers for an article.
 */
final class Circle {

    private Circle() {
    }

    static void login(BackendServer server) {
        com.google.gson.JsonObject user = server.data().getAsJsonArray("users").get(0).getAsJsonObject();
        RuntimeEnvironment.getApplication().getSharedPreferences("config", Context.MODE_PRIVATE).edit()
                .putBoolean("login", true).putString("uid", "10001").putString("loginId", "lg10001a7c3")
                .putString("info", user.toString()).commit();
    }

    /**
     * Clicks v as a user would: ButterKnife ignores a click until the main looper has run since the
     * last one, and that flag is static, so it is set free before each click.
     */
    static void click(View v) throws Exception {
        java.lang.reflect.Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The latest toast's text, also for the app's own toast (ToastUtil), which carries it in its
     * view's Msg.
     */
    static String toast() {
        android.widget.Toast toast = ShadowToast.getLatestToast();
        if (toast == null || toast.getView() == null) {
            return ShadowToast.getTextOfLatestToast();
        }
        return ((android.widget.TextView) toast.getView().findViewById(com.telvaren.R.id.Msg)).getText().toString();
    }

    /** The rows of a list's own adapter, without the header and the load-more footer. */
    static int rows(android.widget.ListView list) {
        android.widget.ListAdapter adapter = list.getAdapter();
        if (adapter instanceof android.widget.HeaderViewListAdapter) {
            adapter = ((android.widget.HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        return adapter == null ? 0 : adapter.getCount();
    }

    /** What reaching the bottom of a list does: its load-more container asks for the next page. */
    static void loadMore(View container) throws Exception {
        java.lang.reflect.Method more = in.srain.cube.views.loadmore.LoadMoreContainerBase.class.getDeclaredMethod("performLoadMore");
        more.setAccessible(true);
        more.invoke(container);
    }

    static String text(View root, int id) {
        return ((android.widget.TextView) root.findViewById(id)).getText().toString();
    }

    static String text(android.app.Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    static void logout() {
        RuntimeEnvironment.getApplication().getSharedPreferences("config", Context.MODE_PRIVATE).edit().clear().commit();
    }

    static ArticleBean article(String id, String whetherComment, String isCollection) {
        ArticleBean bean = new ArticleBean();
        bean.setId(id);
        bean.setArticle_title("创享圈文章" + id);
        bean.setContent("正文" + id);
        bean.setSource("创享圈");
        bean.setPreset_reading("1000");
        bean.setPreset_collection("20");
        bean.setPreset_share("5");
        bean.setPreset_comment("3");
        bean.setWhether_comment(whetherComment);
        bean.setIs_collection(isCollection);
        return bean;
    }
}
