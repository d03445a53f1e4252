/*
 * Callback for an oversized stored value; CommonPref passes its own name.
 */
package com.yy.mobile.util.prefs;

public interface OversizeListener {
	public void onOversize(String key, String value, String name);
}
