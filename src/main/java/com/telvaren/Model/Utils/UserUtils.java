package com.telvaren.Model.Utils;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The logged-in user's profile, kept as JSON under "info" in the "config" preferences (written at
 * login).
 */
public class UserUtils {

    /**
     * Returns the profile field, or "" when it or the profile is missing.
     */
    public static String GetUser(Context context, String key) {
        SharedPreferencesUtil shared = new SharedPreferencesUtil(context, "config");
        String info = shared.getString("info");
        if (info.equals("")) {
            return "";
        }
        try {
            return new JSONObject(info).optString(key);
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Stores a new value for one profile field.
     */
    public static void ChangeUser(Context context, String key, String value) {
        SharedPreferencesUtil shared = new SharedPreferencesUtil(context, "config");
        String info = shared.getString("info");
        try {
            JSONObject object = info.equals("") ? new JSONObject() : new JSONObject(info);
            object.put(key, value);
            shared.putString("info", object.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
