/*
 * Prepares the app process when it starts: onCreate stores the instance, reads
 * assets/settings.properties into the static server addresses, the WeChat id and the DES3 key,
 * then starts xUtils, the toast helper and the WeChat API. The other static fields hold state that
 * screens share. The login flag is backed by the "config" preferences once the instance exists.
 */
package com.telvaren.Controller;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.telvaren.View.view.toast.ToastUtil;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.xutils.x;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

/**
 * Application class. Loads the server addresses from assets/settings.properties, starts xUtils and
 * registers the WeChat API. Also holds the app-wide state the screens share.
 */
public class MyApplication extends Application {
    //接口地址
    public static String PORT;
    //图片上传地址
    public static String IMAGE_PORT;
    //授权证书网页地址，后接uid
    public static String USER_PORT;
    //停服检测地址
    public static String SERVICE_PORT;
    //微信
    public static String APP_ID;
    /**
     * Created in onCreate from APP_ID, so it is null until the application has started.
     */
    public static IWXAPI wxAPI;

    /**
     * Set at the start of onCreate; isLOGIN and setLOGIN reach the preferences only when it is
     * non-null.
     */
    private static MyApplication instance;
    /**
     * In-memory login flag, which isLOGIN reads only before onCreate has run.
     */
    private static boolean LOGIN = false;
    /**
     * "one" until the first catalogue check has finished, then "two".
     */
    private static String Fristone = "one";
    /**
     * Start-up flow step: "", "Ad", "Ading", "Register" or "version".
     */
    private static String Sequence = "";
    //购物车数量
    private static int CarNum = 0;
    private static int Port = 0;
    private static Integer UID;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Settings must load before the WeChat API is created below, because createWXAPI and
        // registerApp both use APP_ID.
        loadSettings();
        // Starts xUtils, which the network and picture helpers call through x.http() and
        // x.image().
        x.Ext.init(this);
        ToastUtil.init(this);
        wxAPI = WXAPIFactory.createWXAPI(this, APP_ID, true);
        wxAPI.registerApp(APP_ID);
    }

    /**
     * Reads the server addresses and keys from assets/settings.properties.
     */
    private void loadSettings() {
        Properties properties = new Properties();
        InputStream in = null;
        try {
            in = getAssets().open("settings.properties");
            // Read as UTF-8 so non-ASCII values survive; loading from the bare InputStream would
            // decode them as ISO-8859-1.
            properties.load(new InputStreamReader(in, "UTF-8"));
        } catch (IOException e) {
            // When reading fails, the properties stay empty, so the addresses and APP_ID below
            // become null.
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        PORT = properties.getProperty("server");
        IMAGE_PORT = properties.getProperty("image_server");
        USER_PORT = properties.getProperty("user_server");
        SERVICE_PORT = properties.getProperty("service_server");
        APP_ID = properties.getProperty("wx_app_id");
        DES3.secretKey = properties.getProperty("des3_key", "");
    }

    /**
     * The login flag follows the "login" entry of the "config" preferences, so both always agree.
     */
    public static boolean isLOGIN() {
        if (instance != null) {
            // apply() in setLOGIN updates the in-memory preferences at once, so a new value is
            // seen here at once, even before it reaches disk.
            return instance.getSharedPreferences("config", Context.MODE_PRIVATE).getBoolean("login", false);
        }
        return LOGIN;
    }

    public static void setLOGIN(boolean login) {
        // Stored in the field too, so calls made before the instance is set still keep the value.
        LOGIN = login;
        if (instance != null) {
            SharedPreferences.Editor editor = instance.getSharedPreferences("config", Context.MODE_PRIVATE).edit();
            editor.putBoolean("login", login);
            editor.apply();
        }
    }

    public static String getFristone() {
        return Fristone;
    }

    public static void setFristone(String fristone) {
        Fristone = fristone;
    }

    public static String getSequence() {
        return Sequence;
    }

    public static void setSequence(String sequence) {
        Sequence = sequence;
    }

    public static int getCarNum() {
        return CarNum;
    }

    public static void setCarNum(int carNum) {
        CarNum = carNum;
    }

    public static void setPort(int port) {
        Port = port;
    }

    public static void setUID(Integer uid) {
        UID = uid;
    }
}
