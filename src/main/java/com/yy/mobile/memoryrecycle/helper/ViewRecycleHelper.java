/*
 * Stores, per view, the background resource id from inflation or setBackgroundResource. It clears
 * a tracked recyclable view's background when the view is detached or hidden. It sets the
 * background again from that id when the view is attached while visible, made visible, or has its
 * background read. State lives in three weak maps keyed by view, so entries go away with their
 * views.
 */
package com.yy.mobile.memoryrecycle.helper;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.yy.mobile.memoryrecycle.views.Recyclable;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Drops the background of a recyclable view while it is detached or hidden, and sets it again
 * from its resource when the view shows or its background is asked for. Only backgrounds that
 * came from a resource are dropped, since only those can be restored.
 */
public class ViewRecycleHelper {
    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";
    /** Background resource id of each view that has one. */
    private static final Map<View, Integer> backgroundRes = new WeakHashMap<>();
    /** Views whose background is dropped now. */
    private static final Map<View, Boolean> released = new WeakHashMap<>();
    /** Views being restored from inside getBackground. */
    private static final Map<View, Boolean> restoring = new WeakHashMap<>();

    public static void setup(Context context, View view, AttributeSet attrs) {
        // Null attrs, or a background that is not a resource reference, yields the default 0; such
        // a view is not tracked, so release leaves it alone.
        int resId = attrs == null ? 0 : attrs.getAttributeResourceValue(ANDROID_NS, "background", 0);
        if (resId != 0) {
            backgroundRes.put(view, resId);
        }
    }

    public static void onVisibilityChanged(View view, int visibility) {
        if (visibility == View.VISIBLE) {
            restore(view);
        } else {
            release(view);
        }
    }

    public static void onAttached(View view) {
        if (view.getVisibility() == View.VISIBLE) {
            restore(view);
        }
    }

    public static void onDetached(View view) {
        release(view);
    }

    /**
     * setBackgroundResource also passes through here first; onBackgroundResourceSet then records
     * the resource again.
     */
    public static void onBackgroundDrawableSet(View view, Drawable drawable) {
        // Outside a restore, a new drawable means the stored id no longer matches, so it is
        // forgotten; the restoring mark keeps the id while restore itself sets the background.
        if (!restoring.containsKey(view)) {
            backgroundRes.remove(view);
            released.remove(view);
        }
    }

    public static void onBackgroundResourceSet(View view, int resId) {
        if (resId != 0) {
            backgroundRes.put(view, resId);
        }
    }

    public static void beforeGetBackground(View view) {
        restore(view);
    }

    /**
     * The background stays set after it was read.
     */
    public static void afterGetBackground(View view) {
    }

    private static void release(View view) {
        // A view not reporting itself recyclable, one with no stored id, or one already cleared is
        // left as it is, so repeated hides clear only once.
        if (view instanceof Recyclable && ((Recyclable) view).isRecyclable()
                && backgroundRes.containsKey(view) && !released.containsKey(view)) {
            ((Recyclable) view).clearBackground();
            released.put(view, Boolean.TRUE);
        }
    }

    private static void restore(View view) {
        Integer resId = backgroundRes.get(view);
        // The released mark comes off first, so each clear is undone at most once; a view that was
        // never cleared keeps its background.
        if (released.remove(view) != null && resId != null) {
            restoring.put(view, Boolean.TRUE);
            view.setBackgroundResource(resId);
            restoring.remove(view);
        }
    }
}
