/*
 * Two static flags, both false by default, on a null-backed pref.
 */
package com.yy.mobile.util.prefs;

public class PrefFlags extends BaseSharedPref {
	public static boolean enableLog = false;
	public static boolean enableTrace = false;

	protected PrefFlags() {
		super(null);
	}

}
