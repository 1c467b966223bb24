package com.telvaren;

import android.os.Looper;

import com.telvaren.Controller.MyApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.Properties;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test helper: the backend stand-in, and the app's main looper run together with its network threads.
 */
public final class Backend {

    private static BackendServer server;

    private Backend() {
    }

    /**
     * The backend stand-in, started once on a free loopback port, with its seed data loaded afresh for
     * each caller. The app is pointed at it: its settings name one fixed port, which test runs side by
     * side would share.
     */
    public static synchronized BackendServer server() throws IOException {
        Properties settings = new Properties();
        try (InputStreamReader in = new InputStreamReader(new FileInputStream("src/main/assets/settings.properties"), "UTF-8")) {
            settings.load(in);
        }
        if (server == null) {
            server = new BackendServer(new File("stubs/backend/seed.json"), settings);
            int port;
            try (ServerSocket free = new ServerSocket(0, 0, InetAddress.getLoopbackAddress())) {
                port = free.getLocalPort();
            }
            server.start(port);
        } else {
            quiet();
            server.reset();
        }
        String fixed = settings.getProperty("server");
        MyApplication.PORT = MyApplication.PORT.replace(fixed, server.baseUrl());
        MyApplication.IMAGE_PORT = MyApplication.IMAGE_PORT.replace(fixed, server.baseUrl());
        MyApplication.USER_PORT = MyApplication.USER_PORT.replace(fixed, server.baseUrl());
        MyApplication.SERVICE_PORT = MyApplication.SERVICE_PORT.replace(fixed, server.baseUrl());
        return server;
    }

    /**
     * Lets the answers that an earlier test left on their way arrive, and forgets what they did (screens
     * started, dialogs, toasts), so that they don't act in this test.
     */
    private static void quiet() {
        int seen = -1;
        for (int i = 0; i < 30 && seen != server.requests().size(); i++) {
            seen = server.requests().size();
            try {
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            } catch (InterruptedException | RuntimeException leftover) {
                // an earlier test's screen failing on its late answer is not this test's concern
            }
        }
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        ShadowDialog.reset();
        ShadowToast.reset();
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
        // a condition on what the stand-in received holds before the app has read its answer
        for (int i = 0; i < 8; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * await for screens whose pull-to-refresh frame scrolls by itself (autoRefresh): its scroller
     * reposts itself until the animation clock passes, so a second thread moves the clock on while the
     * looper runs.
     */
    public static void awaitScrolling(BooleanSupplier done) throws InterruptedException {
        AtomicBoolean on = new AtomicBoolean(true);
        Thread clock = new Thread(() -> {
            while (on.get()) {
                ShadowSystemClock.advanceBy(Duration.ofMillis(20));
                try {
                    Thread.sleep(2);
                } catch (InterruptedException e) {
                    return;
                }
            }
        });
        clock.setDaemon(true);
        clock.start();
        try {
            await(done);
        } finally {
            on.set(false);
            clock.join();
        }
    }
}
