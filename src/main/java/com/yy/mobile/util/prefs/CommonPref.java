/*
 * Lazily creates one shared CommonPref over the private "CommonPref" preferences file, using
 * double-checked locking on a volatile field. BasicConfig must already hold the app context at the
 * first getInstance call.
 */
package com.yy.mobile.util.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.yy.mobile.config.BasicConfig;

public class CommonPref extends BaseSharedPref {
	private static volatile CommonPref instance = null;
	private OversizeListener listener;

	private CommonPref(SharedPreferences prefs) {
		super(prefs);
	}

	public static CommonPref getInstance() {
		if (null == instance) {
			synchronized (CommonPref.class) {
				if (null == instance) {
					Context appContext = BasicConfig.getInstance().getAppContext();
					instance = new CommonPref(appContext
							.getSharedPreferences("CommonPref",
									Context.MODE_PRIVATE));
				}
			}
		}
		return instance;
	}

	@Override
	public void putString(String key, String value) {
		super.putString(key, value);
		// The value is stored before this check, and a 301-char value notifies the listener while
		// a 300-char one does not. put and putInt skip this check.
		if (null != listener && null != value && value.length() > 300) {
			listener.onOversize(key, value,
					"CommonPref");
		}
	}
}
