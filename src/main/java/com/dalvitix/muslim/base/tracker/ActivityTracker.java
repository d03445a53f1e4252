package com.dalvitix.muslim.base.tracker;

import android.app.Activity;

import com.dralavo.arch.Component;

import java.util.Map;

/**
 * Reporting hooks registered as a component. All of them take the Activity involved except
 * buildParamString, which only turns a category and map into a string.
 */
public interface ActivityTracker extends Component {

    void trackActivity(Activity activity);

    void reportActivity(Activity activity);

    void recordActivity(Activity activity);

    void logActivity(Activity activity);

    void noteActivity(Activity activity);

    void markActivity(Activity activity);

    void notifyActivity(Activity activity);

    void reportValues(Activity activity, String name, int value, int value2);

    void reportEvent(Activity activity, String category, String id);

    void reportEventValue(Activity activity, String category, int value);

    String buildParamString(String category, Map<String, Object> map);

    void reportName(Activity activity, String name);
}
