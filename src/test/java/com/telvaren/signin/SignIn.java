package com.telvaren.signin;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.telvaren.R;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import static org.robolectric.Shadows.shadowOf;

/** Test helper for the sign-in tests: typing, the tip dialog's text, the picture picker's answer. */
final class SignIn {

    private SignIn() {
    }

    static void type(Activity activity, int id, String text) {
        activity.<TextView>findViewById(id).setText(text);
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    /** The message of the dialog shown last (RegExp.ShowDialog), or null when none is showing. */
    static String tip() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) {
            return null;
        }
        TextView msg = dialog.findViewById(R.id.Msg);
        return msg == null ? null : msg.getText().toString();
    }

    /** Dismisses the last dialog, so that the next tip can be told apart. */
    static void closeTip() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /** Logs a user in through LoginActivity, as the "me" tab's login does. */
    static void logIn(String phone, String password) throws InterruptedException {
        com.telvaren.View.activity.LoginActivity login = Robolectric.buildActivity(com.telvaren.View.activity.LoginActivity.class,
                new Intent().putExtra("type", "0")).setup().get();
        type(login, R.id.LoginPhone, phone);
        type(login, R.id.LoginPassword, password);
        click(login, R.id.LoginCommit);
        com.telvaren.Backend.await(login::isFinishing);
    }

    /** Runs the activity the screen started for a result and hands its result back to the screen. */
    static Intent answerForResult(Activity screen) {
        ShadowActivity.IntentForResult asked = shadowOf(screen).getNextStartedActivityForResult();
        Activity picker = Robolectric.buildActivity(pickerClass(asked.intent), asked.intent).setup().get();
        return answer(screen, asked, picker);
    }

    static Intent answer(Activity screen, ShadowActivity.IntentForResult asked, Activity target) {
        ShadowActivity shadow = shadowOf(target);
        shadowOf(screen).receiveResult(asked.intent, shadow.getResultCode(), shadow.getResultIntent());
        shadowOf(screen).clearNextStartedActivities();
        return asked.intent;
    }

    @SuppressWarnings("unchecked")
    static Class<? extends Activity> pickerClass(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }
}
