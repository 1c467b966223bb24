/*
 * Starts the short-video page directly with a video URL extra and a cover URL extra. It uses
 * reflection on private fields to check that the player took the video as its data source and that
 * the cover view's tag carries the cover URL as its model. A click on the back button must then
 * finish the page.
 */
package com.telvaren.classroom;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.telvaren.R;
import com.telvaren.View.activity.CreatingClassroom.DuanshipinActivity;
import com.video.player.lib.controller.DetailsCoverController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The short-video player page, started with the extras it reads (nothing in the code starts it). */
@RunWith(RobolectricTestRunner.class)
public class ShortVideoTest {

    /**
     * getDeclaredField looks only at the runtime class itself, not its superclasses, so the name
     * must be declared exactly there or NoSuchFieldException is thrown. setAccessible lets the
     * private value be read.
     */
    private static Object field(Object o, String name) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    @Test
    public void playerTakesTheVideoShowsItsCoverAndBackCloses() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DuanshipinActivity.class)
                .putExtra("tv_url", "http://localhost/upload/video/1_1.mp4")
                .putExtra("tv_img_url", "http://localhost/upload/course/1_1.jpg");
        DuanshipinActivity page = Robolectric.buildActivity(DuanshipinActivity.class, intent).setup().get();
        ViewGroup player = page.findViewById(R.id.video_player);
        assertEquals("http://localhost/upload/video/1_1.mp4", field(player, "dataSource"));
        // The cover controller is expected as the first child of the player view. The cast fails
        // if another view sits there.
        DetailsCoverController cover = (DetailsCoverController) player.getChildAt(0);
        // The object stored as the cover image's tag has a field named model, and its string form
        // must equal the cover URL passed in the intent.
        assertEquals("http://localhost/upload/course/1_1.jpg", String.valueOf(field(cover.mVideoCover.getTag(), "model")));
        page.findViewById(R.id.btn_back).performClick();
        assertTrue(page.isFinishing());
    }
}
