package com.telvaren.shop;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.telvaren.Controller.MyApplication;
import com.telvaren.View.activity.MainActivity;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/** Test helper for the shop: the program's start, a logged-in user, the statics the screens share. */
final class Shop {

    private Shop() {
    }

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    static SharedPreferences config() {
        return app().getSharedPreferences("config", Context.MODE_PRIVATE);
    }

    /**
     * Lets the answers still on their way (the start's sync and the images' requests) land in the
     * test that asked for them, not in the next one.
     */
    static void drain() throws InterruptedException {
        com.telvaren.Backend.settle(java.time.Duration.ofSeconds(1));
    }

    /** Puts back the statics that survive between tests. */
    static void resetStatics() {
        MyApplication.setFristone("one");
        MyApplication.setSequence("");
        MyApplication.setCarNum(0);
        MyApplication.setLOGIN(false);
    }

    /** Logs a seeded user (the main one by default) in the way LoginActivity stores the answer of /appinlet/login. */
    static void login() throws Exception {
        login("13800000001");
    }

    static void login(String phone) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(MyApplication.PORT + "/appinlet/login").openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(("register_phone=" + phone + "&passwd=abc123&telImei=" + URLEncoder.encode("x", "UTF-8")).getBytes("UTF-8"));
        }
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = c.getInputStream()) {
            byte[] b = new byte[4096];
            for (int n; (n = in.read(b)) > 0; ) {
                body.write(b, 0, n);
            }
        }
        JSONObject info = new JSONObject(new JSONObject(body.toString("UTF-8")).getString("info"));
        config().edit().putBoolean("login", true).putString("uid", info.getString("uid"))
                .putString("loginId", info.getString("loginId")).putString("info", info.toString()).commit();
        MyApplication.setLOGIN(true);
    }

    /** Starts the main screen as AdActivity.goMain does, the privacy policy already agreed to. */
    static MainActivity startMain() {
        return mainController().get();
    }

    static ActivityController<MainActivity> mainController() {
        config().edit().putString("Privacy", "true").commit();
        Intent intent = new Intent(app(), MainActivity.class).putExtra("Frist", "Frist").putExtra("page", "0");
        return Robolectric.buildActivity(MainActivity.class, intent).setup();
    }

    /** Fills the local catalogue the way the program does: a start of the main screen and its sync. */
    static void catalogue() throws InterruptedException {
        ActivityController<MainActivity> main = mainController();
        com.telvaren.Backend.await(() -> MyApplication.getFristone().equals("two"));
        main.pause().stop().destroy();
        org.robolectric.shadows.ShadowDialog.reset();
        org.robolectric.shadows.ShadowToast.reset();
    }

    /** Starts the main screen and waits until its catalogue sync has filled the local database. */
    static MainActivity startMainSynced() throws InterruptedException {
        MainActivity main = startMain();
        com.telvaren.Backend.await(() -> MyApplication.getFristone().equals("two"));
        return main;
    }
}
