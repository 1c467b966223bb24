/*
 * Wraps one named, private SharedPreferences file, with typed reads that have defaults and typed
 * writes.
 */
package com.telvaren.Model.Utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 共用参数: a named SharedPreferences file. Missing strings read as "" and missing ints as 0.
 */
public class SharedPreferencesUtil {
    private SharedPreferences sp;

    public SharedPreferencesUtil(Context context, String name) {
        sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public String getString(String key) {
        return sp.getString(key, "");
    }

    public int getInt(String key) {
        return sp.getInt(key, 0);
    }

    public void putString(String key, String value) {
        // Each put opens and applies its own edit: memory updates at once and the disk write
        // happens in the background.
        sp.edit().putString(key, value).apply();
    }

    public void putInt(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }

    public void putBoolean(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }
}
