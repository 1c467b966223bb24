/*
 * Robolectric tests for the course list screens, the related-product screen and
 * CourseDetailsActivity, each checked against the fields BackendServer records per endpoint. The
 * listed helper waits until a list has rows and lays them out so rows can be clicked by index.
 * Login state, set through Room, decides whether a row opens a course or only shows the login
 * toast. Two tests rebuild a screen with recreate() and compare what it shows before and after.
 */
package com.telvaren.classroom;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import com.telvaren.Backend;
import com.telvaren.R;
import com.telvaren.View.activity.CreatingClassroom.CourseDetailsActivity;
import com.telvaren.View.activity.CreatingClassroom.CourseIntroductionFragment;
import com.telvaren.View.activity.CreatingClassroom.CourseListFragment;
import com.telvaren.View.activity.CreatingClassroom.GuessLoveActivity;
import com.telvaren.View.activity.CreatingClassroom.LatestCourseActivity;
import com.telvaren.View.activity.CreatingClassroom.PopularCoursesActivity;
import com.telvaren.View.activity.CreatingClassroom.QualityRecommendationActivity;
import com.telvaren.View.activity.CreatingClassroom.XgcpActivity;
import com.telvaren.View.activity.Product.ProductDetailsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The course lists, the related products and the course detail screen they open. */
@RunWith(RobolectricTestRunner.class)
public class CourseListsTest {

    /**
     * listed waits through Backend.await until the adapter holds at least one item, then
     * populateItems lays the rows out; without that step getChildAt has no rows to return.
     */
    private static ListView listed(Activity a, int id) throws Exception {
        ListView list = a.findViewById(id);
        Backend.await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        shadowOf(list).populateItems();
        return list;
    }

    @Test
    public void recommendedNewestHotAndGuessedListsShowTheirPagesAndOpenACourseWhenLoggedIn() throws Exception {
        BackendServer server = Backend.server();
        Room.logout();
        QualityRecommendationActivity quality = Robolectric.buildActivity(QualityRecommendationActivity.class).setup().get();
        ListView list = listed(quality, R.id.list_shopping_cart);
        assertEquals("精品推荐", Room.text(quality.getWindow().getDecorView(), R.id.TopText));
        // The first request for the recommended list asks for page "0".
        assertEquals("0", server.lastFields("/course/CourseListApi/recommendlist").get("page"));
        // The expected row count comes from the seed: courses whose is_recommend is "1", capped at
        // the page size of 10; 12 recommended courses give 10 rows, 4 give 4.
        int recommended = 0;
        for (com.google.gson.JsonElement e : server.data().getAsJsonArray("courses")) {
            recommended += "1".equals(e.getAsJsonObject().get("is_recommend").getAsString()) ? 1 : 0;
        }
        // The footer is subtracted because the adapter count includes the footer views.
        assertEquals(Math.min(10, recommended), list.getAdapter().getCount() - list.getFooterViewsCount());
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertEquals("请先登录", Room.toast());
        // A logged-out click starts no activity, so the queue of started intents is empty.
        assertNull(shadowOf(quality).getNextStartedActivity());

        // Logging in after the list has loaded is enough: the same row click now opens
        // CourseDetailsActivity with the row's course id.
        Room.login(server, "10001");
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent open = shadowOf(quality).getNextStartedActivity();
        assertEquals(CourseDetailsActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("1", open.getStringExtra("id"));

        // The other three lists are only checked for their request fields: a page size of "10",
        // page "0" and the user id "10001".
        listed(Robolectric.buildActivity(LatestCourseActivity.class).setup().get(), R.id.list_shopping_cart);
        assertEquals("10", server.lastFields("/course/CourseListApi/newrecommdlist").get("pagecount"));
        listed(Robolectric.buildActivity(PopularCoursesActivity.class).setup().get(), R.id.list_shopping_cart);
        assertEquals("0", server.lastFields("/course/CourseListApi/hotrecommdlist").get("page"));
        listed(Robolectric.buildActivity(GuessLoveActivity.class).setup().get(), R.id.list_shopping_cart);
        assertEquals("10001", server.lastFields("/course/CourseApi/youmaylikepage").get("uid"));
    }

    @Test
    public void courseDetailScreenLoadsItsCourseAndCollectsAndFollows() throws Exception {
        BackendServer server = Backend.server();
        Room.login(server, "10001");
        CourseDetailsActivity details = Robolectric.buildActivity(CourseDetailsActivity.class,
                new Intent().putExtra("id", "2")).setup().get();
        ViewPager pager = details.findViewById(R.id.viewPager);
        Backend.await(() -> pager.getAdapter() != null);
        assertEquals("创客课堂2", Room.text(details.getWindow().getDecorView(), R.id.text_course_title));
        // The course screen's pager holds three pages.
        assertEquals(3, pager.getAdapter().getCount());

        // course 2 is collected by 10001 in the seed
        details.findViewById(R.id.shouc).performClick();
        Backend.await(() -> "取消收藏成功".equals(Room.toast()));
        // Course 2 is already collected, so the tap reaches cancel_collection rather than the
        // collection endpoint.
        assertEquals("2", server.lastFields("/course/CourseApi/cancel_collection").get("course_id"));
        details.findViewById(R.id.guanzhu).performClick();
        Backend.await(() -> "取消关注成功".equals(Room.toast()));
        assertEquals("2", server.lastFields("/appinlet/teacher/addFans").get("lectureId"));
        details.findViewById(R.id.btn_back).performClick();
        assertEquals(true, details.isFinishing());
    }

    /**
     * Only fragments of the type that have a view count, so a listed fragment of that type with no
     * view is skipped; when none is found the AssertionError names the type.
     */
    private static android.support.v4.app.Fragment page(CourseDetailsActivity details, Class<?> type) {
        for (android.support.v4.app.Fragment f : details.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.getView() != null) {
                return f;
            }
        }
        throw new AssertionError(type.getSimpleName());
    }

    @Test
    public void aTurnedCourseScreenKeepsItsPages() throws Exception {
        BackendServer server = Backend.server();
        Room.login(server, "10001");
        org.robolectric.android.controller.ActivityController<CourseDetailsActivity> screen =
                Robolectric.buildActivity(CourseDetailsActivity.class, new Intent().putExtra("id", "1")).setup();
        ViewPager pager = screen.get().findViewById(R.id.viewPager);
        Backend.await(() -> pager.getAdapter() != null);
        // The introduction text and the lesson count are taken before recreate(), and the
        // assertTrue keeps the test from passing by comparing an empty page with an empty page.
        String intro = Room.text(page(screen.get(), CourseIntroductionFragment.class).getView(), R.id.tv_introduction);
        int lessons = ((ListView) page(screen.get(), CourseListFragment.class).getView().findViewById(R.id.lists)).getCount();
        assertTrue(!intro.isEmpty() && lessons > 0);

        // recreate() destroys the activity and builds a new one, so the pager is looked up again
        // on the new instance and its adapter awaited before the pages are compared.
        screen.recreate();
        ViewPager turned = screen.get().findViewById(R.id.viewPager);
        Backend.await(() -> turned.getAdapter() != null);
        assertEquals(intro, Room.text(page(screen.get(), CourseIntroductionFragment.class).getView(), R.id.tv_introduction));
        assertEquals(lessons, ((ListView) page(screen.get(), CourseListFragment.class).getView().findViewById(R.id.lists)).getCount());
    }

    @Test
    public void relatedProductsOfACourseOpenTheProduct() throws Exception {
        BackendServer server = Backend.server();
        Room.login(server, "10001");
        XgcpActivity products = Robolectric.buildActivity(XgcpActivity.class, new Intent().putExtra("course_id", "1")).setup().get();
        ListView list = listed(products, R.id.listviews);
        // Course 1 links two products in the seed.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("1", server.lastFields("/course/CourseApi/courselinkproduct").get("courseId"));
        // Clicking the second row opens ProductDetailsActivity with that product's Id "201" and
        // Type "1".
        list.performItemClick(list.getChildAt(1), 1, 1);
        Intent open = shadowOf(products).getNextStartedActivity();
        assertEquals(ProductDetailsActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("201", open.getStringExtra("Id"));
        assertEquals("1", open.getStringExtra("Type"));

        // a course without products shows the empty state
        XgcpActivity none = Robolectric.buildActivity(XgcpActivity.class, new Intent().putExtra("course_id", "2")).setup().get();
        // The request count includes the first screen's request, so reaching 2 means the second
        // screen has asked for course 2 before its empty state is awaited.
        Backend.await(() -> server.count("/course/CourseApi/courselinkproduct") == 2);
        Backend.await(() -> "暂无相关产品".equals(Room.text(none.getWindow().getDecorView(), R.id.detailTextView)));
    }
}
