/*
 * Reacts to the end of an animation on an ArcLayout, and only when notifyOnEnd is set. The cleanup
 * and the hide callback are posted to the layout's message queue instead of running inside the end
 * callback. arcLayout must be assigned before an animation with notifyOnEnd set ends.
 */
package com.yy.mobile.ui.widget.arclayout;

import android.view.animation.Animation;

    class ArcLayoutAnimationListener implements Animation.AnimationListener {

        boolean notifyOnEnd = false;
        ArcLayout arcLayout;

        public void onAnimationEnd(Animation animation) {
            if (notifyOnEnd) {
                // Even with a zero delay this runs after the current animation callback returns.
                // readyForLayout is reset only after the animations have been cleared.
                arcLayout.postDelayed(new Runnable() {
                    public void run() {
                        arcLayout.clearChildAnimations();
                        arcLayout.readyForLayout = true;
                    }
                }, 0);

                // useArcOffset false means the children were laid out at the center, so the hide
                // listener is told. Its null check runs when the posted task runs, not when it is
                // posted.
                if (!arcLayout.useArcOffset) {
                    arcLayout.post(new Runnable() {
                        public void run() {
                            if (arcLayout.onLastHideListener != null) {
                                arcLayout.onLastHideListener.onLastHide();
                            }
                        }
                    });
                }
            }
        }

        public void onAnimationRepeat(Animation animation) {
        }

        public void onAnimationStart(Animation animation) {
        }
    }
