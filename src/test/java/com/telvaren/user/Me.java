/*
 * Static helpers shared by the user tests, meant to be imported with a static import. login copies
 * a seeded user from the server data into the config preferences and MyApplication, which must
 * happen before any screen is started. click, type and text act on views by id in an activity,
 * view or dialog. next, started and asked drain Robolectric's single queue of started activities
 * until an intent for the wanted type turns up. Intents they skip are lost, so the order of these
 * calls matters. dialogText, shown and toast read the latest dialogs and toasts, and await defers
 * to Backend.await.
 */
package com.telvaren.user;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.telvaren.Backend;
import com.telvaren.Controller.MyApplication;
import com.telvaren.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Logs a seeded user in the way LoginActivity does: config uid, loginId, login=true and info = the
 * profile that /appinlet/login answers (the seeded user without its passwords).
 */
final class Me {

    private Me() {
    }

    static void login(BackendServer server, String uid) {
        // If no user has this uid, user stays null and the first remove throws
        // NullPointerException. If several match, the last one wins. deepCopy means removing the
        // passwords leaves the server's seeded data unchanged.
        JsonObject user = null;
        for (JsonElement e : server.data().getAsJsonArray("users")) {
            if (e.getAsJsonObject().get("uid").getAsString().equals(uid)) {
                user = e.getAsJsonObject().deepCopy();
            }
        }
        user.remove("passwd");
        user.remove("pay_passwd");
        // commit writes synchronously, so every value is in the preferences before the next
        // activity is built.
        RuntimeEnvironment.getApplication().getSharedPreferences("config", Context.MODE_PRIVATE).edit()
                .putString("uid", uid)
                .putString("loginId", user.get("loginId").getAsString())
                .putBoolean("login", true)
                .putString("info", user.toString())
                .commit();
        // Integer.valueOf throws NumberFormatException for a uid that is not a number.
        MyApplication.setUID(Integer.valueOf(uid));
        MyApplication.setLOGIN(true);
    }

    static String config(String key) {
        // Returns an empty string when the key was never written.
        return RuntimeEnvironment.getApplication().getSharedPreferences("config", Context.MODE_PRIVATE).getString(key, "");
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    static void click(View v, int id) {
        v.findViewById(id).performClick();
    }

    static void click(Dialog d, int id) {
        d.findViewById(id).performClick();
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Presses the right-hand button of the latest dialog. */
    static void confirm() {
        // Throws NullPointerException when no dialog has been shown or the dialog has no
        // RightButton.
        ShadowDialog.getLatestDialog().findViewById(R.id.RightButton).performClick();
    }

    static <T extends Activity> T next(Activity from, Class<T> type) {
        // Robolectric keeps one queue of started activities for the whole app: skip earlier ones.
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Each getNextStartedActivity call removes one intent. Earlier starts of other screens are
        // therefore dropped, and only the first intent for type is kept.
        while (intent != null && !type.getName().equals(intent.getComponent().getClassName())) {
            intent = shadowOf(from).getNextStartedActivity();
        }
        // When no matching start was queued, intent is null and this assertion fails before
        // buildActivity is reached.
        assertEquals(type.getName(), intent == null ? null : intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static String dialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Yields null both when no dialog exists and when the latest dialog has no Msg view.
        TextView msg = d == null ? null : (TextView) d.findViewById(R.id.Msg);
        return msg == null ? null : msg.getText().toString();
    }

    /** Whether any dialog shown so far held msg. */
    static boolean shown(String msg) {
        // getShownDialogs covers every dialog shown in the test, so a message hidden behind a
        // later dialog still counts.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            TextView view = d.findViewById(R.id.Msg);
            if (view != null && msg.equals(view.getText().toString())) {
                return true;
            }
        }
        return false;
    }

    static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Waits for from (or any screen: Robolectric keeps one queue) to start type, and returns its intent. */
    static Intent started(Activity from, Class<?> type) throws InterruptedException {
        // A one-element array lets the lambda keep its result. Each await round drains the queue
        // until a match is found, and non-matching intents are discarded. A later round picks up
        // starts made after the previous round.
        Intent[] found = new Intent[1];
        Backend.await(() -> {
            Intent i;
            while (found[0] == null && (i = shadowOf(from).getNextStartedActivity()) != null) {
                found[0] = type.getName().equals(i.getComponent().getClassName()) ? i : null;
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** The same for a screen started for a result. */
    static ShadowActivity.IntentForResult asked(Activity from, Class<?> type) throws InterruptedException {
        // Works like started but reads starts made for a result. IntentForResult holds the intent
        // and the request code needed to answer it.
        ShadowActivity.IntentForResult[] found = new ShadowActivity.IntentForResult[1];
        Backend.await(() -> {
            ShadowActivity.IntentForResult i;
            while (found[0] == null && (i = shadowOf(from).getNextStartedActivityForResult()) != null) {
                found[0] = type.getName().equals(i.intent.getComponent().getClassName()) ? i : null;
            }
            return found[0] != null;
        });
        return found[0];
    }

    static void await(java.util.function.BooleanSupplier done) throws InterruptedException {
        // Lets tests that import Me statically wait without naming Backend.
        Backend.await(done);
    }
}
