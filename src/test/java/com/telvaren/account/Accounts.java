package com.telvaren.account;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.telvaren.Controller.MyApplication;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/** Test helpers of the account area: a logged-in user, what a screen starts, the text a dialog shows. */
final class Accounts {

    private Accounts() {
    }

    /** Logs the seeded user in the way LoginActivity stores it; {@code changes} are key, value pairs of the profile. */
    static void login(BackendServer server, String uid, String... changes) {
        JsonObject user = null;
        for (JsonElement e : server.data().getAsJsonArray("users")) {
            if (uid.equals(e.getAsJsonObject().get("uid").getAsString())) {
                user = e.getAsJsonObject().deepCopy();
            }
        }
        for (int i = 0; i < changes.length; i += 2) {
            user.addProperty(changes[i], changes[i + 1]);
        }
        RuntimeEnvironment.getApplication().getSharedPreferences("config", Context.MODE_PRIVATE).edit()
                .putBoolean("login", true).putString("uid", uid).putString("loginId", user.get("loginId").getAsString())
                .putString("info", user.toString()).commit();
        MyApplication.setUID(Integer.valueOf(uid));
        MyApplication.setLOGIN(true);
    }

    /** The class name of the next screen the activity started, or null. */
    static String next(Activity activity) {
        Intent intent = shadowOf(activity).peekNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    /** All the text in the latest dialog, or "" without one. */
    static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || dialog.getWindow() == null) {
            return "";
        }
        return text(dialog.getWindow().getDecorView());
    }

    /** All the text shown in a view tree, joined by "|". */
    static String text(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append('|');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
