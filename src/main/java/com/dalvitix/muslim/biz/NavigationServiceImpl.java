package com.dalvitix.muslim.biz;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavigationCallback;
import com.alibaba.android.arouter.launcher.ARouter;
import com.dalvitix.muslim.base.tracker.ActivityTracker;
import com.yy.bi.feedback.FeedbackConfig;
import com.yy.bi.feedback.FeedbackLauncher;
import com.yy.secure.deviceidentifiertest.VirtualDevice;

import java.util.Map;

public class NavigationServiceImpl implements ActivityTracker {

	@Override
	public void openMain(Activity from, String tab, String actionUrl) {
		Intent intent = new Intent(from, MainActivity.class);
		// MainActivity reads both extras: "tab" picks the tab and "actionUrl" is routed after
		// start; a null or empty actionUrl makes MainViewModel try a deferred app link instead.
		intent.putExtra("tab", tab);
		intent.putExtra("actionUrl", actionUrl);
		from.startActivity(intent);
	}

	@Override
	public void openQuranChapter(Activity from, String chapterTitle, int chapterId) {
		// Chapter 1 opens at verse 1 while every other chapter passes 0, e.g. chapterId 2 opens
		// verse 0 of chapter 2.
		int verseId = chapterId == 1 ? 1 : 0;
		openQuranVerse(from, chapterTitle, chapterId, verseId);
	}

	@Override
	public void openQuranVerse(Activity from, String chapterTitle, int chapterId, int verseId) {
		ARouter.getInstance()
				.build("/main/quranVerse")
				.withString("chapterTitle", chapterTitle)
				.withInt("chapterId", chapterId)
				.withInt("verseId", verseId)
				.navigation(from);
	}

	@Override
	public void openLocation(Activity from) {
		ARouter.getInstance()
				.build("/main/location")
				.navigation(from);
	}

	@Override
	public void openQuranSetting(Activity from) {
		ARouter.getInstance()
				.build("/main/quranSetting")
				.navigation(from);
	}

	@Override
	public void openPrayerSetting(Activity from) {
		ARouter.getInstance()
				.build("/main/prayerSetting")
				.navigation(from);
	}

	@Override
	public void openPrayerTimeConvention(Activity from) {
		ARouter.getInstance()
				.build("/main/prayerTimeConvention")
				.navigation(from);

	}

	@Override
	public void openPrayerTimeManualCorrection(Activity from) {
		ARouter.getInstance()
				.build("/main/prayerTimeManualCorrection")
				.navigation(from);
	}

	@Override
	public void openFeedback(Activity from) {
		// Any exception while reading the device id or opening the feedback screen is caught and
		// printed, so the caller sees no error.
		try {
			VirtualDevice vd = new VirtualDevice(from);
			FeedbackLauncher.open(from,
					new FeedbackConfig.Builder(from)
							.setAppId("YOUR_FEEDBACK_APP_ID")
							.setDeviceId(vd.getDeviceID(from))
							.setUserId(null)
							.setUserName(null)
							.setPostUrl("http://feedback-server.example/interface/public/feedback")
							.setUploadImageUrl(null)
							.build());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void openQibla(Activity from) {
		ARouter.getInstance()
				.build("/main/qibla")
				.navigation(from);
	}

	@Override
	public void navigate(Activity from, String routeUrl) {
		try {
			// Routes that match nothing are reported to onLost and logged; exceptions, such as
			// from a null routeUrl, are caught and printed.
			ARouter.getInstance()
					.build(Uri.parse(routeUrl))
					.navigation(from, new NavigationCallback() {
						@Override
						public void onFound(Postcard postcard) {

						}

						@Override
						public void onLost(Postcard postcard) {
							Log.e("MainNavigation", "onLost " + postcard.getUri());
						}

						@Override
						public void onArrival(Postcard postcard) {

						}

						@Override
						public void onInterrupt(Postcard postcard) {

						}
					});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public String buildNavigationUrl(String path, Map<String, Object> param) {
		StringBuilder sb = new StringBuilder("msl://navigation");
		// The path should begin with "/", otherwise it merges into the host (path "quran" gives
		// host "navigationquran") and AppDataServiceImpl rejects the URL.
		sb.append(path);

		// A null or empty map yields only scheme, host and path.
		if (param != null && param.size() > 0) {
			sb.append("?");

			boolean first = true;
			for (Map.Entry<String, Object> i : param.entrySet()) {
				if (first) {
					first = false;
				} else {
					sb.append("&");
				}

				sb.append(i.getKey()).append("=").append(Uri.encode(i.getValue().toString()));
			}
		}

		return sb.toString();
	}
}
