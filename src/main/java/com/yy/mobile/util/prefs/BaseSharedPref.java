/*
 * Keeps every value as a string in a SharedPreferences file, and converts ints and booleans on the
 * way in and out. Typed writes go through put and typed reads through get. A missing key therefore
 * reads as null, and the typed getters then return their default.
 */
package com.yy.mobile.util.prefs;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.yy.mobile.util.log.LogFacade;

public abstract class BaseSharedPref {
	protected final SharedPreferences preferences;

	public BaseSharedPref(SharedPreferences prefs) {
		this.preferences = prefs;
	}

	public void putString(String key, String value) {
		put(key, value);
	}

	public String getString(String key) {
		return get(key);
	}

	public String getString(String key, String defValue) {
		return preferences.getString(key, defValue);
	}

	public void putInt(String key, int value) {
		put(key, String.valueOf(value));
	}

	public boolean getBoolean(String key, boolean defValue) {
		String strValue = get(key);
		if (TextUtils.isEmpty(strValue)) {
			return defValue;
		}
		try {
			// Any text other than "true", in any letter case, reads as false and not as defValue;
			// "yes" gives false.
			return Boolean.parseBoolean(strValue);
		} catch (Exception e) {
			LogFacade.error("YSharedPref",
					"failed to parse boolean value for key %s, %s", key, e);
		}
		return defValue;
	}

	public int getInt(String key, int defValue) {
		String strValue = get(key);
		if (TextUtils.isEmpty(strValue)) {
			return defValue;
		}
		return parseInt(strValue, defValue);
	}

	/**
	 * The first argument holds the stored text: "42" gives 42, and "abc" logs an error and gives
	 * defValue.
	 */
	private int parseInt(String key, int defValue) {
		int defvalue;
		try {
			defvalue = Integer.parseInt(key);
			return defvalue;
		} catch (NumberFormatException e) {
			LogFacade.error("YSharedPref",
					"lcy failed to parse value for key %s, %s", key, e);
			return defValue;
		}
	}

	/**
	 * A stored -1 and a missing key both return -1.
	 */
	public int getInt(String key) {
		return getInt(key, -1);
	}

	public final void put(String key, String value) {
		// apply updates the in-memory values at once and writes them to disk in the background.
		preferences.edit().putString(key, value).apply();
	}

	public final String get(String key) {
		return preferences.getString(key, null);
	}

	public boolean containsKey(String key){
		if(key == null || key.length() == 0) return false;
		return preferences.contains(key);
	}
	
}
