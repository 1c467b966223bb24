package com.telvaren;

import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test helper: the backend stand-in, and the app's main looper run together with its network threads.
 */
public final class Backend {

    private static BackendServer server;

    private Backend() {
    }

    /**
     * The backend stand-in, started once on the port that the app's settings name, with its seed data
     * loaded afresh for each caller.
     */
    public static synchronized BackendServer server() throws IOException {
        if (server == null) {
            server = BackendServer.startFromSettings(new File("src/main/assets/settings.properties"));
        } else {
            server.reset();
        }
        return server;
    }

    /**
     * Moves the main looper's clock on by {@code time} in steps of 100 ms, giving the HTTP threads a
     * moment of real time before each step so that their answers are handled in order.
     */
    public static void settle(Duration time) throws InterruptedException {
        for (long done = 0; done <= time.toMillis(); done += 100) {
            Thread.sleep(40);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /**
     * Runs the main looper, 100 ms of its clock at a time, until {@code done} holds; fails after ten
     * seconds of real time, so that a slow machine waits for the answers instead of missing them.
     */
    public static void await(BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("the awaited answer did not come");
            }
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }
}
