/*
 * Supplies app-wide data services: init() creates the Room database and reads a device id once,
 * and the getters return those cached values, so they return null until init() has run. App links
 * come in two ways. getAppLinkUrl reads one synchronously from a launch intent.
 * fetchDeferredAppLink asks the Facebook SDK asynchronously and posts any accepted URL as a
 * UrlEvent on the default EventBus, where MainViewModel picks it up.
 */
package com.dalvitix.muslim.biz;

import android.arch.persistence.room.Room;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.facebook.applinks.AppLinkData;
import com.dralavo.arch.BaseModule;
import com.dalvitix.muslim.base.db.MuslimDatabase;
import com.dalvitix.muslim.base.event.UrlEvent;
import com.dalvitix.muslim.base.source.DataContext;
import com.yy.secure.deviceidentifiertest.VirtualDevice;

import org.greenrobot.eventbus.EventBus;

public class AppDataServiceImpl extends BaseModule implements DataContext {
	private MuslimDatabase database;
	private String mDeviceId;

	@Override
	public void init() {
		database = Room.databaseBuilder(getContext(), MuslimDatabase.class, "quran")
				.build();

		try {
			VirtualDevice vd = new VirtualDevice(getContext());
			mDeviceId = vd.getDeviceID(getContext());
		} catch (Exception e) {
			// A failure while reading the id stores an empty string instead of leaving the field
			// unset.
			mDeviceId = "";
		}
	}

	@Override
	public MuslimDatabase getDatabase() {
		return database;
	}

	@Override
	public void fetchDeferredAppLink() {
		// The callback runs later, not during this call; a null or rejected link posts nothing.
		AppLinkData.fetchDeferredAppLinkData(getContext(), appLinkData -> {
			handleAppLink(appLinkData);
		});
	}

	private void handleAppLink(AppLinkData appLinkData) {
		String navigateUrl = extractNavigationUrl(appLinkData);
		if (!TextUtils.isEmpty(navigateUrl)) {
			EventBus.getDefault().post(new UrlEvent(navigateUrl));
		}
	}

	@Override
	public String getAppLinkUrl(Intent intent) {
		return extractNavigationUrl(AppLinkData.createFromAlApplinkData(intent));
	}

	@Override
	public String getDeviceId() {
		return mDeviceId;
	}

	// Only app links of the form msl://navigation... are accepted
	private String extractNavigationUrl(AppLinkData appLinkData) {
		if (appLinkData == null) {
			return null;
		}

		Uri uri = appLinkData.getTargetUri();
		if (uri != null) {
			if ("msl".equals(uri.getScheme()) && "navigation".equals(uri.getHost())) {
				return uri.toString();
			}
		}

		return null;
	}
}
