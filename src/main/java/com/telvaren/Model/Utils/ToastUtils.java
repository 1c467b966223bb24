/*
 * Shows toast messages of short or long length.
 */
package com.telvaren.Model.Utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast helpers.
 */
public class ToastUtils {

    public static void showLongToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }

    public static void showShortToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Short message toast.
     */
    public static void ToastMessage(Context context, String msg) {
        // Does the same as showShortToast.
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
