package com.dalvitix.muslim.base.tracker;

import android.app.Activity;

import com.dralavo.arch.Component;

import java.util.Map;

/**
 * Reporting hooks registered as a component. All of them take the Activity involved except
 * buildEventParams, which only turns a category and map into a string.
 */
public interface ActivityTracker extends Component {

    void onActivityCreate(Activity activity);

    void onActivityStart(Activity activity);

    void onActivityResume(Activity activity);

    void onActivityPause(Activity activity);

    void onActivityStop(Activity activity);

    void onActivityDestroy(Activity activity);

    void onActivitySaveState(Activity activity);

    void reportEventWithCount(Activity activity, String name, int value, int value2);

    void reportEventWithLabel(Activity activity, String category, String id);

    void reportValue(Activity activity, String category, int value);

    String buildEventParams(String category, Map<String, Object> map);

    void reportName(Activity activity, String name);
}
