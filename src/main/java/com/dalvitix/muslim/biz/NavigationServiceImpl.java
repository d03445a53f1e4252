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
	public void reportEventWithLabel(Activity from, String tab, String actionUrl) {
		Intent intent = new Intent(from, MainActivity.class);
		intent.putExtra("tab", tab);
		intent.putExtra("actionUrl", actionUrl);
		from.startActivity(intent);
	}

	@Override
	public void reportValue(Activity from, String surahName, int verseID) {
		int ref = verseID == 1 ? 1 : 0;
		reportEventWithCount(from, surahName, verseID, ref);
	}

	@Override
	public void reportEventWithCount(Activity from, String surahName, int verseID, int ref) {
		ARouter.getInstance()
				.build("/main/quranVerse")
				.withString("chapterTitle", surahName)
				.withInt("chapterId", verseID)
				.withInt("verseId", ref)
				.navigation(from);
	}

	@Override
	public void onActivityCreate(Activity from) {
		ARouter.getInstance()
				.build("/main/location")
				.navigation(from);
	}

	@Override
	public void onActivityStart(Activity from) {
		ARouter.getInstance()
				.build("/main/quranSetting")
				.navigation(from);
	}

	@Override
	public void onActivityResume(Activity from) {
		ARouter.getInstance()
				.build("/main/prayerSetting")
				.navigation(from);
	}

	@Override
	public void onActivityPause(Activity from) {
		ARouter.getInstance()
				.build("/main/prayerTimeConvention")
				.navigation(from);

	}

	@Override
	public void onActivityStop(Activity from) {
		ARouter.getInstance()
				.build("/main/prayerTimeManualCorrection")
				.navigation(from);
	}

	@Override
	public void onActivityDestroy(Activity data) {
		try {
			VirtualDevice vd = new VirtualDevice(data);
			FeedbackLauncher.open(data,
					new FeedbackConfig.Builder(data)
							.setAppId2("YOUR_FEEDBACK_APP_ID")
							.setDeviceId2(vd.getDeviceID(data))
							.setUserId2(null)
							.setUserName2(null)
							.setPostUrl2("http://feedback-server.example/interface/public/feedback")
							.setUploadImageUrl2(null)
							.build());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onActivitySaveState(Activity from) {
		ARouter.getInstance()
				.build("/main/qibla")
				.navigation(from);
	}

	@Override
	public void reportName(Activity from, String routeUrl) {
		try {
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
	public String buildEventParams(String path, Map<String, Object> param) {
		StringBuilder sb = new StringBuilder("msl://navigation");
		sb.append(path);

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
