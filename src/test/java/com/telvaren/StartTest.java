/*
 * Checks the app's start path. The manifest launcher is AdActivity, which counts down and then
 * opens MainActivity and finishes. MainActivity's four indicator tabs switch between fragment
 * pages. A second test taps skip and lets the countdown run out, to check that MainActivity is
 * started only once.
 */
package com.telvaren;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.support.v4.app.Fragment;
import android.widget.LinearLayout;

import com.telvaren.View.AdActivity;
import com.telvaren.View.activity.CreatingClassroom.ClassRoomFragment_1;
import com.telvaren.View.activity.LoginActivity;
import com.telvaren.View.activity.MainActivity;
import com.telvaren.View.activity.Product.ProductActivity;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherReachesTheMainScreenWhoseTabsSwitchPages() throws Exception {
        Backend.server();
        // Limiting the query to this package keeps other launchers out of the result.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.telvaren");
        List<ResolveInfo> launchers = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launch, 0);
        assertEquals(AdActivity.class.getName(), launchers.get(0).activityInfo.name);

        AdActivity ad = Robolectric.buildActivity(AdActivity.class).setup().get();
        Backend.settle(Duration.ofSeconds(1));
        // the skip control shows its word beside the seconds left
        assertEquals("跳过\n4", Start.shown(ad.findViewById(R.id.ll_skip)));
        // One plus five seconds takes the clock past the countdown, which read 4 after the first
        // second.
        Backend.settle(Duration.ofSeconds(5));
        Intent next = shadowOf(ad).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(ad.isFinishing());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        Backend.settle(Duration.ofSeconds(1));
        MagicIndicator indicator = main.findViewById(R.id.MagicIndicator);
        // The navigator's title container holds one child view per tab, so the tabs can be clicked
        // directly.
        LinearLayout tabs = ((CommonNavigator) indicator.getChildAt(0)).getTitleContainer();
        assertEquals(4, tabs.getChildCount());
        // The first tab's page is the one shown at start.
        assertTrue(shown(main, ProductActivity.class));

        tabs.getChildAt(1).performClick();
        Backend.settle(Duration.ofSeconds(1));
        assertTrue(shown(main, ClassRoomFragment_1.class));
        // Together these show a real switch: the second page is shown and the first is no longer.
        assertFalse(shown(main, ProductActivity.class));

        // the "me" tab asks for a login first
        tabs.getChildAt(3).performClick();
        // This is read straight after the click, with no looper run, so the login screen is
        // started within the click itself.
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void skipOpensTheMainScreenOnlyOnce() throws Exception {
        Backend.server();
        AdActivity ad = Robolectric.buildActivity(AdActivity.class).setup().get();
        ad.findViewById(R.id.ll_skip).performClick();
        Backend.settle(Duration.ofSeconds(6));
        assertEquals(MainActivity.class.getName(), shadowOf(ad).getNextStartedActivity().getComponent().getClassName());
        // null means the countdown ending after the skip did not start MainActivity a second time.
        assertNull(shadowOf(ad).getNextStartedActivity());
    }

    private static boolean shown(MainActivity main, Class<? extends Fragment> page) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (page.isInstance(fragment)) {
                // Only the first fragment of the class decides; it counts as shown when it is
                // added and not hidden.
                return fragment.isAdded() && !fragment.isHidden();
            }
        }
        return false;
    }
}
