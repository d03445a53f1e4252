/*
 * Wraps the GuidPref shared preferences file in a lazily created singleton and keeps the GUID text
 * under the uuid key.
 */
package com.yy.mobile.guid;

import android.content.Context;
import android.content.SharedPreferences;

import com.yy.mobile.config.BasicConfig;
import com.yy.mobile.util.prefs.BaseSharedPref;

public class GuidPrefs extends BaseSharedPref {

    private static GuidPrefs instance;

    private GuidPrefs(SharedPreferences sharePref) {
        super(sharePref);
    }

    /**
     * Synchronized so concurrent first calls build one instance; needs the app context from
     * BasicConfig.
     */
    public static synchronized GuidPrefs getPrefs() {
        if (instance == null) {
            SharedPreferences pref = BasicConfig.getInstance().getAppContext()
                    .getSharedPreferences("GuidPref", Context.MODE_PRIVATE);
            instance = new GuidPrefs(pref);
        }
        return instance;
    }


	public void saveUuid(String uuid) {
		getPrefs().putString("uuid", uuid);
	}

	/**
	 * Passes an empty string as the default for a missing value.
	 */
	public String loadUuid() {
		return getPrefs().getString("uuid", "");
	}

}
