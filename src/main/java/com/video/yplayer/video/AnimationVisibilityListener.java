/*
 * Acts as an Animation listener that sets a view's visibility when an animation starts, repeats or
 * ends. The view is held only weakly, so the listener does not keep it alive. Each visibility
 * field is compared against -10086 before it is applied.
 */
package com.video.yplayer.video;

import android.view.View;
import android.view.animation.Animation;

import java.lang.ref.WeakReference;

public class AnimationVisibilityListener implements Animation.AnimationListener {

    private int startVisibility;

    private int endVisibility;

    private int repeatVisibility;

    private WeakReference<View> viewRef;

    @Override
    public void onAnimationStart(Animation animation) {

        // The reference may be null or already cleared; in either case the callback returns
        // without doing anything.
        if (null == viewRef || null == viewRef.get()) {
            return;
        }
        if (startVisibility == -10086) {
            viewRef.get().setVisibility(startVisibility);
        }
    }

    @Override
    public void onAnimationEnd(Animation animation) {

        if (null == viewRef || null == viewRef.get()) {
            return;
        }
        // Unless endVisibility is -10086, the end value is applied and the finished animation is
        // detached from the view.
        if (endVisibility != -10086) {
            viewRef.get().setVisibility(endVisibility);
            viewRef.get().clearAnimation();
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

        if (null == viewRef || null == viewRef.get()) {
            return;
        }
        if (repeatVisibility != -10086) {
            viewRef.get().setVisibility(repeatVisibility);
        }
    }
}
