/*
 * Puts the hot-course and hot-circle fragments each into a bare FragmentActivity, with an empty
 * area stored in the config preferences. The tests check that both pages fall back to their empty
 * layout and its message. They also check that the hot-circle page's read and collection buttons
 * start the matching article screens.
 */
package com.telvaren.stock;

import android.content.Context;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.telvaren.R;
import com.telvaren.View.activity.Creation_circle.Creation_Already_readActivity;
import com.telvaren.View.activity.Creation_circle.Creation_collectionActivity;
import com.telvaren.View.activity.hotcircle.HotCircleFragment;
import com.telvaren.View.activity.hotcourse.HotCourseFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The two long-image pages, which nothing in the app hosts, each shown in a plain host. */
@RunWith(RobolectricTestRunner.class)
public class HotPagesTest {

    private static FragmentActivity host(Fragment page) {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The empty area is written before the fragment is added, so it is already stored when the
        // page is created. commit makes the write synchronous.
        host.getSharedPreferences("config", Context.MODE_PRIVATE).edit().putString("area", "").commit();
        // commitNow runs the transaction at once, so the page's views exist by the time host
        // returns.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        return host;
    }

    @Test
    public void hotCoursePageShowsTheEmptyLayoutWithoutAreaData() {
        HotCourseFragment page = new HotCourseFragment();
        host(page);
        assertEquals(View.VISIBLE, page.NullLayout.getVisibility());
        assertEquals(View.GONE, page.imageView_pic.getVisibility());
        // The message is read from child 1 of the empty layout.
        assertEquals("无相关内容展示", ((TextView) page.NullLayout.getChildAt(1)).getText().toString());
    }

    @Test
    public void hotCirclePageOpensReadAndCollectedArticles() {
        HotCircleFragment page = new HotCircleFragment();
        FragmentActivity host = host(page);
        assertEquals(View.VISIBLE, page.NullLayout.getVisibility());
        assertEquals("无相关内容展示", ((TextView) page.NullLayout.getChildAt(1)).getText().toString());
        page.getView().findViewById(R.id.already_read).performClick();
        assertEquals(Creation_Already_readActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        // Running queued main-thread work between the two taps lets the first tap's handling
        // finish before the second button is pressed.
        shadowOf(Looper.getMainLooper()).idle();
        page.getView().findViewById(R.id.collection).performClick();
        assertEquals(Creation_collectionActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }
}
