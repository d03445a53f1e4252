/*
 * Walks the chain of context wrappers to find the hosting activity.
 */
package com.dalvitix.muslim.util;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

/**
 * Finds the activity behind a context.
 */
public class ContextUtil {
    /**
     * Unwraps context wrappers until an activity is found; null when there is none.
     */
    public static Activity getActivity(Context context) {
        while (context instanceof ContextWrapper) {
            // Checked before unwrapping because an Activity is itself a ContextWrapper; example: a
            // theme wrapper around an activity is unwrapped once.
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        // Reached when the chain ends at a context that is not a wrapper, as with the application
        // context.
        return null;
    }
}
