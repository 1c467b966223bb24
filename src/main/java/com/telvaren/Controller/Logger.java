/*
 * Writes messages to the Android log at error level.
 */
package com.telvaren.Controller;

import android.util.Log;

/**
 * App log helper.
 */
public class Logger {
    public static void ee(String tag, String msg) {
        Log.e(tag, msg);
    }
}
