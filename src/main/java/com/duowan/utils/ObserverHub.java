/*
 * Broadcasts a notification to listeners kept in a weakly keyed set. A listener that is no longer
 * strongly referenced elsewhere can drop out without being removed.
 */
package com.duowan.utils;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * A simple observer hub; listeners are held weakly.
 *
 */
public class ObserverHub {

    /**
     * The set is backed by WeakHashMap keys, so membership depends on outside strong references.
     */
    private Set<Listener> listeners = Collections.newSetFromMap(new WeakHashMap<Listener, Boolean>());
    public void notifyListeners() {
        // Iterates while holding the hub's lock, so listener callbacks run inside that lock.
        synchronized (this) {
            for (Listener listener : listeners) {
                listener.onNotified(ObserverHub.this);
            }
        }
    }

    public abstract static class Listener {
        protected void onNotified(ObserverHub hub) {}
    }
}
