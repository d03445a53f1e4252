package com.dalvitix.muslim.base.tracker;

import android.app.Activity;

import com.dralavo.arch.Component;

import java.util.Map;

/**
 * Navigation to the app's screens, registered as a component. All of them take the Activity to
 * start from except buildNavigationUrl, which only turns a path and map into a link.
 */
public interface ActivityTracker extends Component {

    void openLocation(Activity activity);

    void openQuranSetting(Activity activity);

    void openPrayerSetting(Activity activity);

    void openPrayerTimeConvention(Activity activity);

    void openPrayerTimeManualCorrection(Activity activity);

    void openFeedback(Activity activity);

    void openQibla(Activity activity);

    void openQuranVerse(Activity activity, String chapterTitle, int chapterId, int verseId);

    void openMain(Activity activity, String tab, String actionUrl);

    void openQuranChapter(Activity activity, String chapterTitle, int chapterId);

    String buildNavigationUrl(String path, Map<String, Object> map);

    void navigate(Activity activity, String url);
}
