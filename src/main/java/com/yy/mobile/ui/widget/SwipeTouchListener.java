/*
 * Turns touch events on a view into four swipe callbacks. onTouch hands every event to a gesture
 * detector. The detector's listener classifies each fling by its larger axis and calls
 * onSwipeRight, onSwipeLeft, onSwipeDown or onSwipeUp. Subclasses override those callbacks, which
 * return false by default, and the value they return becomes the fling's result.
 */
package com.yy.mobile.ui.widget;

import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class SwipeTouchListener implements View.OnTouchListener {
    private final GestureDetector gestureDetector = new GestureDetector(new GestureListener());

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returns the detector's verdict, which is true for a down event because onDown claims it.
        return gestureDetector.onTouchEvent(event);
    }

    public boolean onSwipeRight() {
        return false;
    }

    public boolean onSwipeLeft() {
        return false;
    }

    public boolean onSwipeUp() {
        return false;
    }

    public boolean onSwipeDown() {
        return false;
    }

    private final class GestureListener extends GestureDetector.SimpleOnGestureListener {

        /**
         * Both thresholds are raw values, in pixels and in pixels per second, and are not scaled
         * by screen density.
         */
        private static final int SWIPE_DISTANCE_THRESHOLD = 500;
        private static final int SWIPE_VELOCITY_THRESHOLD = 200;

        @Override
        public boolean onDown(MotionEvent e) {
            // Returning true claims the down event. Without it, the view would not receive the
            // rest of the gesture, and onFling would never run.
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            boolean result = false;
            try {
                float diffY = e2.getY() - e1.getY();
                float diffX = e2.getX() - e1.getX();
                // The axis with the larger movement picks the direction, and a tie counts as
                // vertical. For example, diffX -600 and diffY 100 with velocityX -300 pass both
                // thresholds and call onSwipeLeft.
                if (Math.abs(diffX) > Math.abs(diffY)) {
                    // Distance and speed must both exceed their thresholds; otherwise result stays
                    // false.
                    if (Math.abs(diffX) > SWIPE_DISTANCE_THRESHOLD && Math.abs(velocityX) > SWIPE_VELOCITY_THRESHOLD) {
                        if (diffX > 0) {
                            result = onSwipeRight();
                        } else {
                            result = onSwipeLeft();
                        }
                    }
                } else {
                    if (Math.abs(diffY) > SWIPE_DISTANCE_THRESHOLD && Math.abs(velocityY) > SWIPE_VELOCITY_THRESHOLD) {
                        if (diffY > 0) {
                            result = onSwipeDown();
                        } else {
                            result = onSwipeUp();
                        }
                    }
                }
            } catch (Exception exception) {
                Log.e("OnSwipeTouchListener", "printStackTrace", exception);
            }
            return result;
        }
    }
}
