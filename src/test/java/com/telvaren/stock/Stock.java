package com.telvaren.stock;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.telvaren.Controller.MyApplication;
import com.telvaren.R;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Test helper for the stock screens: the seeded user logged in, and list rows. */
final class Stock {

    private Stock() {
    }

    /** Logs the seeded main user in the way LoginActivity stores it. */
    static void login() {
        RuntimeEnvironment.getApplication().getSharedPreferences("config", Context.MODE_PRIVATE).edit()
                .putString("uid", "10001").putString("loginId", "lg10001a7c3").putBoolean("login", true)
                .putString("info", "{\"uid\":\"10001\",\"grade_id\":\"3\",\"coin_money\":\"10\"}").commit();
        MyApplication.setLOGIN(true);
    }

    /** The rows of a list, without the header and footer views that a pull-to-refresh list adds. */
    static ListAdapter rows(ListView list) {
        ListAdapter a = list.getAdapter();
        return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
    }

    /** The message of the tip dialog showing last, or null. */
    static String tip() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d == null || !d.isShowing() || d.findViewById(R.id.Msg) == null ? null
                : ((TextView) d.findViewById(R.id.Msg)).getText().toString();
    }
}
