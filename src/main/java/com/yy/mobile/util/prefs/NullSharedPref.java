/*
 * Passes null to the base class, so it holds no SharedPreferences.
 */
package com.yy.mobile.util.prefs;

public class NullSharedPref extends BaseSharedPref {
	protected NullSharedPref() {
		super(null);
	}
	
}
