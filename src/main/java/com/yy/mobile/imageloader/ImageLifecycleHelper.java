/*
 * Starts and stops Animatable drawables to follow their view's visibility. Views call it from
 * their visibility, drawable-change, draw-finished and invalidation callbacks. Every entry point
 * ends in animate, which calls start or stop only when the running state must change, so repeated
 * calls are harmless. A drawable that is not Animatable is ignored.
 */
package com.yy.mobile.imageloader;

import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

/**
 * Keeps animated images (GIFs) running only while their view is shown.
 */
public class ImageLifecycleHelper {

    public static void onVisibilityChanged(View view, int visibility) {
        if (view instanceof ImageView) {
            // Only ImageViews are handled; unlike isShown, this check ignores the visibility of
            // the parents.
            animate(((ImageView) view).getDrawable(), visibility == View.VISIBLE && view.isAttachedToWindow());
        }
    }

    public static void onDrawableChanged(View view, Drawable drawable) {
        animate(drawable, isShown(view));
    }

    public static void onDrawFinished(View view, Drawable drawable) {
        // A finished draw always starts the animation, whatever the view's visibility.
        animate(drawable, true);
    }

    /**
     * An invalidation of a view that is not shown stops the animation behind it.
     */
    public static void onDrawableInvalidated(View view, Drawable drawable) {
        // Nothing happens for a view that is shown, so this path only ever stops an animation.
        if (!isShown(view)) {
            animate(drawable, false);
        }
    }

    private static boolean isShown(View view) {
        // isShown also requires the view and every ancestor to be VISIBLE.
        return view.isAttachedToWindow() && view.isShown();
    }

    private static void animate(Drawable drawable, boolean run) {
        if (drawable instanceof Animatable) {
            Animatable animatable = (Animatable) drawable;
            if (run && !animatable.isRunning()) {
                animatable.start();
            } else if (!run && animatable.isRunning()) {
                animatable.stop();
            }
        }
    }
}
