/*
 * Entry screen that stops any playing sound, asks once for the missing runtime permissions and
 * then hands off to the main screen. When nothing is missing it goes straight to launchHome().
 * Otherwise it waits for the permission result, and launchHome() runs whatever the user answered.
 * launchHome() lets a push notification intent take over first, else forwards an action URL to
 * MainActivity; both outcomes finish this activity.
 */
package com.dalvitix.muslim.biz;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Log;

import com.dralavo.arch.ComponentRegistry;
import com.dralavo.arch.ModuleManager;
import com.dralavo.overseapush.core.PushTargetManager;
import com.dalvitix.muslim.base.BaseActivity;
import com.dalvitix.muslim.base.source.DataContext;
import com.dalvitix.muslim.base.source.PrayerRepository;
import com.dalvitix.muslim.base.tracker.ActivityTracker;
import com.dalvitix.muslim.player.SoundPlayer;

import java.util.ArrayList;
import java.util.List;

public class LaunchActivity extends BaseActivity {

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// stop music
		SoundPlayer.stop();

		// Ask for missing permissions
		List<String> permissions = getPermissions();
		// The result handler launches home for any request code and any grant outcome, so a denial
		// does not block the app.
		if (permissions.size() > 0) {
			ActivityCompat.requestPermissions(this, permissions.toArray(new String[]{}), 1);
		} else {
			launchHome();
		}
	}

	private List<String> getPermissions() {
		List<String> list = new ArrayList<>();

		// Request location permission
		if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
			list.add(Manifest.permission.ACCESS_FINE_LOCATION);
		}
		if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
			list.add(Manifest.permission.ACCESS_COARSE_LOCATION);
		}

		collectPermission(list, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		collectPermission(list, Manifest.permission.READ_PHONE_STATE);
		return list;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		launchHome();
	}

	// Adds the permission unless it is granted or was already denied once
	private boolean collectPermission(List<String> list, String permission) {
		if (ActivityCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
			if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
				return true;
			} else {
				list.add(permission);
				return false;
			}
		}
		return true;
	}

	private void launchHome() {
		// This runs before any routing decision, so it happens even when a notification intent
		// finishes this activity early.
		ModuleManager.get(PrayerRepository.class).startLocation(true);

		if (PushTargetManager.getInstance().handleNotificationIntent(this, getIntent())) {
			finish();
			return;
		}

		String actionUrl = getIntent().getStringExtra("actionUrl");
		if (TextUtils.isEmpty(actionUrl)) {
			actionUrl = ModuleManager.get(DataContext.class).getAppLinkUrl(getIntent());
		}
		Log.e("LaunchActivity", "actionUrl=" + actionUrl);

		// Always opens the "home" tab; the URL, possibly null, is passed on for MainViewModel to
		// route.
		ComponentRegistry.get(ActivityTracker.class).openMain(this, "home", actionUrl);
		finish();
	}

	@Override
	protected boolean hasActionBar() {
		return false;
	}
}
