package com.telvaren;

import android.os.Looper;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test helper: lets the app's main looper and its network threads run together.
 */
public final class Backend {

    private Backend() {
    }

    /**
     * Moves the main looper's clock on by {@code time} in steps of 100 ms, giving the HTTP threads a
     * moment of real time before each step so that their answers are handled in order.
     */
    public static void settle(Duration time) throws InterruptedException {
        for (long done = 0; done <= time.toMillis(); done += 100) {
            Thread.sleep(15);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }
}
