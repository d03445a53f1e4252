/*
 * Static helpers that pick an Android API by runtime SDK level: posting a runnable for the next
 * animation frame, and extracting the pointer index from a MotionEvent action.
 */
package com.yy.mobile.ui.widget.photoview;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;

public class PhotoViewUtils {

    public static void postCompat(View v, Runnable r) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            PhotoViewUtils.postOnAnimationCompat(v, r);
        } else {
            // Older releases fall back to a fixed 16 ms delay.
            v.postDelayed(r, 16);
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private static void postOnAnimationCompat(View v, Runnable r) {
        v.postOnAnimation(r);
    }

    /**
     * Example: an action of 0x0105 gives (0x0105 & 0xff00) >> 8 = 1, the second pointer.
     */
    public static int extractPointerIndex(int action) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            return PhotoViewUtils.extractPointerIndexApi11(action);
        }
        return PhotoViewUtils.extractPointerIndexLegacy(action);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private static int extractPointerIndexApi11(int action) {
        return (action & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
    }

    @TargetApi(Build.VERSION_CODES.ECLAIR)
    private static int extractPointerIndexLegacy(int action) {
        // Uses the older constant names for the same mask and shift.
        return (action & MotionEvent.ACTION_POINTER_ID_MASK) >> MotionEvent.ACTION_POINTER_ID_SHIFT;
    }
}
