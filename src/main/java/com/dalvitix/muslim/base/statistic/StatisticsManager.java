/*
 * Process-wide fan-out for analytics: a lazily created singleton that keeps registered
 * EventTracker back ends and forwards every event and lifecycle call to each of them. Trackers are
 * added with addTracker and are never removed. A ConcurrentHashMap lets registration and dispatch
 * run on different threads without locking. Calls made before any tracker is added are dropped.
 */
package com.dalvitix.muslim.base.statistic;

import android.content.Context;

import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

public class StatisticsManager implements EventTracker {

    /**
     * volatile is needed for the double-checked locking in getInstance to publish a fully built
     * instance to other threads.
     */
    private static volatile StatisticsManager instance;

    /**
     * Keyed by each tracker's hashCode, so two distinct trackers with equal hash codes cannot both
     * be registered.
     */
    private ConcurrentHashMap<Integer, EventTracker> trackers;

    private StatisticsManager() {
        trackers = new ConcurrentHashMap<>();
    }

    /**
     * The first check skips the lock once the instance exists. The second check, inside the lock,
     * makes two threads that race past the first check still create only one instance.
     */
    public static StatisticsManager getInstance() {
        if (instance == null) {
            synchronized (StatisticsManager.class) {
                if (instance == null) {
                    instance = new StatisticsManager();
                }
            }
        }
        return instance;
    }

    public void addTracker(EventTracker tracker) {
        // Adding the same tracker twice is ignored, and the first tracker registered for a hash
        // code is the one kept.
        if (trackers.get(tracker.hashCode()) == null) {
            trackers.put(tracker.hashCode(), tracker);
        }
    }

    @Override
    public void onEventWithParams(String eventName, String content, HashMap<String, String> params) {
        if (trackers.size() > 0) {
            // Dispatch follows the map's iteration order, not the order in which trackers were
            // registered.
            for (EventTracker eventTracker : trackers.values()) {
                if (eventTracker != null) {
                    eventTracker.onEventWithParams(eventName, content, params);
                }
            }
        }
    }

    @Override
    public void onEvent(String eventName) {
        if (trackers.size() > 0) {
            for (EventTracker eventTracker : trackers.values()) {
                if (eventTracker != null) {
                    eventTracker.onEvent(eventName);
                }
            }
        }
    }

    @Override
    public void onEvent(String eventName, String content) {
        if (trackers.size() > 0) {
            for (EventTracker eventTracker : trackers.values()) {
                if (eventTracker != null) {
                    eventTracker.onEvent(eventName, content);
                }
            }
        }
    }

    @Override
    public void onResume(Context context) {
        if (trackers.size() > 0) {
            for (EventTracker eventTracker : trackers.values()) {
                if (eventTracker != null) {
                    eventTracker.onResume(context);
                }
            }
        }
    }

    @Override
    public void onPause(Context context) {
        if (trackers.size() > 0) {
            for (EventTracker eventTracker : trackers.values()) {
                if (eventTracker != null) {
                    eventTracker.onPause(context);
                }
            }
        }
    }

}
