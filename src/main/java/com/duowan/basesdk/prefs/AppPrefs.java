/*
 * A lazily created singleton over the "AppPref" preferences, which it hands to BaseSharedPref.
 */
package com.duowan.basesdk.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.yy.mobile.config.BasicConfig;
import com.yy.mobile.util.prefs.BaseSharedPref;

/**
 * The app's own settings, in the private "AppPref" preferences.
 */
public class AppPrefs extends BaseSharedPref {

    private static AppPrefs instance;

    private AppPrefs(SharedPreferences sharePref) {
        super(sharePref);
    }

    /**
     * synchronized so that two threads making the first call cannot build two instances.
     * BasicConfig must already hold the app context before that first call opens the file.
     */
    public static synchronized AppPrefs getInstance() {
        if (instance == null) {
            SharedPreferences pref = BasicConfig.getInstance().getAppContext()
                    .getSharedPreferences("AppPref", Context.MODE_PRIVATE);
            instance = new AppPrefs(pref);
        }
        return instance;
    }
}
