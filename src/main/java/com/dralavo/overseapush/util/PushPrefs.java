/*
 * Static wrapper around one SharedPreferences file, named dw_push by default; init must run first,
 * or getBoolean and putBoolean throw on the null prefs.
 */
package com.dralavo.overseapush.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PushPrefs {

    private static Context mContext;
    private static SharedPreferences prefs;

    public static void init(Context context) {
        init(context, "dw_push");
    }

    public static void init(Context context, String prefsName) {
        mContext = context;
        prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        return prefs.getBoolean(key, defaultValue);
    }

    public static void putBoolean(String key, boolean value) {
        // commit writes synchronously, and its success result is ignored.
        prefs.edit().putBoolean(key, value).commit();
    }
}
