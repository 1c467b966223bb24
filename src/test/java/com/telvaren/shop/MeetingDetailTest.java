/*
 * Tests the meeting detail screen as a home banner opens it, against the seeded test backend. The
 * first test checks that the screen sends the meeting id to the entrance call, shows the
 * head-count line for an open meeting, and that Apply starts ConfirmationMsgActivity with an
 * "Apply" extra. The second test checks that a closed meeting disables Apply and that a meeting
 * not yet open hides it and shows a toast. Each test resets the shared statics first, logs in
 * before opening the screen, and lets late answers settle in tearDown so they cannot reach the
 * next test.
 */
package com.telvaren.shop;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.telvaren.Backend;
import com.telvaren.R;
import com.telvaren.View.activity.MeetingActivities.AdActivitys.ConfirmationMsgActivity;
import com.telvaren.View.activity.Product.HuodongDeatilActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MeetingDetailTest {

    /**
     * Handle on the seeded backend, used to read the form fields the screen posted.
     */
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = Backend.server();
        // The MyApplication statics outlive a test under Robolectric, so they go back to a
        // logged-out start before each one.
        Shop.resetStatics();
    }

    @After
    public void tearDown() throws Exception {
        // Waits up to a second for answers still in flight, so a late one cannot change the next
        // test's statics or screens.
        Shop.drain();
    }

    /** As the home banner of type 3 opens it. */
    private HuodongDeatilActivity open(String id) {
        // Both extras are needed: "Id" picks the meeting, and "img" is built from the test
        // server's base URL so the picture request also reaches the test backend.
        Intent banner = new Intent().putExtra("Id", id).putExtra("img", server.baseUrl() + "/upload/meeting/" + id + "_detail.jpg");
        return Robolectric.buildActivity(HuodongDeatilActivity.class, banner).setup().get();
    }

    private static String count(HuodongDeatilActivity a) {
        // AdNum holds either the head counts or a status message, so each test tells the meeting's
        // state from this one text.
        return ((TextView) a.findViewById(R.id.AdNum)).getText().toString();
    }

    @Test
    public void anOpenMeetingShowsItsNumbersAndLeadsToTheSignUp() throws Exception {
        Shop.login();
        HuodongDeatilActivity meeting = open("1");
        // The detail answer arrives asynchronously; the assertions run only once the count line
        // has its prefix.
        Backend.await(() -> count(meeting).startsWith("活动发布总人数"));
        assertEquals("1", server.lastFields("/appinlet/Meeting/entrance").get("meetingId"));
        assertTrue(count(meeting).startsWith("活动发布总人数200人,当前已报名人数"));
        meeting.findViewById(R.id.Apply).performClick();
        // Taking the next started intent removes it from the queue, so the Apply click must be the
        // only start since the screen opened.
        Intent signUp = shadowOf(meeting).getNextStartedActivity();
        assertEquals(ConfirmationMsgActivity.class.getName(), signUp.getComponent().getClassName());
        assertNotNull(signUp.getSerializableExtra("Apply"));
    }

    @Test
    public void aClosedOrNotYetOpenMeetingTellsWhy() throws Exception {
        Shop.login();
        HuodongDeatilActivity closed = open("2");
        // Meeting 2 is seeded as closed; the text changing to the deadline message is the sign
        // that its answer was applied.
        Backend.await(() -> count(closed).equals("报名已截止"));
        assertFalse(closed.findViewById(R.id.Apply).isEnabled());

        HuodongDeatilActivity early = open("3");
        Backend.await(() -> count(early).equals("活动尚未开始报名"));
        assertEquals(View.GONE, early.findViewById(R.id.Apply).getVisibility());
        // A meeting not yet open both hides Apply and raises a toast with the same words as the
        // count line.
        assertEquals("活动尚未开始报名", ShadowToast.getTextOfLatestToast());
    }
}
