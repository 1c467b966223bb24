package com.telvaren.user;

import android.content.Context;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.telvaren.Controller.MyApplication;

import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;

/**
 * Logs a seeded user in the way LoginActivity does: config uid, loginId, login=true and info = the
 * profile that /appinlet/login answers (the seeded user without its passwords).
 */
final class Me {

    private Me() {
    }

    static void login(BackendServer server, String uid) {
        JsonObject user = null;
        for (JsonElement e : server.data().getAsJsonArray("users")) {
            if (e.getAsJsonObject().get("uid").getAsString().equals(uid)) {
                user = e.getAsJsonObject().deepCopy();
            }
        }
        user.remove("passwd");
        user.remove("pay_passwd");
        RuntimeEnvironment.getApplication().getSharedPreferences("config", Context.MODE_PRIVATE).edit()
                .putString("uid", uid)
                .putString("loginId", user.get("loginId").getAsString())
                .putBoolean("login", true)
                .putString("info", user.toString())
                .commit();
        MyApplication.setUID(Integer.valueOf(uid));
        MyApplication.setLOGIN(true);
    }

    static String config(String key) {
        return RuntimeEnvironment.getApplication().getSharedPreferences("config", Context.MODE_PRIVATE).getString(key, "");
    }
}
