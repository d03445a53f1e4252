/*
 * Reads values from the app's default shared preferences. On each call the key is resolved from a
 * string resource through the application context held by RuntimeContext.
 */
package com.yy.commonutil.util;

import android.content.Context;
import android.preference.PreferenceManager;

import com.yy.commonutil.system.RuntimeContext;

/**
 * The app's default preferences, keyed by the text of a string resource.
 */
public class SharedPrefs {

    public static String getString(int keyRes, String defaultValue) {
        Context context = RuntimeContext.getApplicationContext();
        // The key is the resource's text, so changing or localizing that string changes which
        // stored entry is read. An entry stored with another type causes a ClassCastException.
        return PreferenceManager.getDefaultSharedPreferences(context).getString(context.getString(keyRes), defaultValue);
    }

    public static boolean getBoolean(int keyRes, boolean defaultValue) {
        Context context = RuntimeContext.getApplicationContext();
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(context.getString(keyRes), defaultValue);
    }
}
