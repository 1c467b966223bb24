package com.telvaren.classroom;

import android.content.Context;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.telvaren.R;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

/** Test helper of the classroom tests: logs a seeded user in and reads toasts. */
final class Room {

    private Room() {
    }

    /** Writes the "config" preferences the way LoginActivity does after /appinlet/login. */
    static void login(BackendServer server, String uid) {
        com.google.gson.JsonObject user = null;
        for (com.google.gson.JsonElement e : server.data().getAsJsonArray("users")) {
            if (e.getAsJsonObject().get("uid").getAsString().equals(uid)) {
                user = e.getAsJsonObject();
            }
        }
        RuntimeEnvironment.getApplication().getSharedPreferences("config", Context.MODE_PRIVATE).edit()
                .putBoolean("login", true).putString("uid", uid).putString("loginId", user.get("loginId").getAsString())
                .putString("info", user.toString()).commit();
    }

    static void logout() {
        RuntimeEnvironment.getApplication().getSharedPreferences("config", Context.MODE_PRIVATE).edit().clear().commit();
    }

    /** Text of the latest toast, plain or with the app's custom view. */
    static String toast() {
        Toast t = ShadowToast.getLatestToast();
        if (t == null) {
            return null;
        }
        View v = t.getView();
        if (v != null && v.findViewById(R.id.Msg) != null) {
            return ((TextView) v.findViewById(R.id.Msg)).getText().toString();
        }
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Like Backend.await, but moves the clock on by 4 ms before each task: the pull-to-refresh
     * scroller of the comment popup reposts itself until its clock time is up, which a plain idle
     * (running every task due now) never reaches.
     */
    static void await(java.util.function.BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10_000;
        org.robolectric.shadows.ShadowLooper looper = org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper());
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("the awaited answer did not come");
            }
            Thread.sleep(2);
            org.robolectric.shadows.ShadowPausedSystemClock.advanceBy(java.time.Duration.ofMillis(4));
            if (!looper.isIdle()) {
                looper.runOneTask();
            }
        }
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
