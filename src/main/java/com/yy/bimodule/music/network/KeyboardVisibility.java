/*
 * Detects the soft keyboard showing or hiding by watching the global layout passes of a window. A
 * KeyboardListener compares the window's visible frame height with the screen height read at
 * construction. It calls onKeyboardVisibilityChanged only when the shown state flips. The static
 * helpers attach a listener to a view's tree observer and detach it again.
 */
package com.yy.bimodule.music.network;

import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;

import java.lang.ref.SoftReference;

public final class KeyboardVisibility {

	public static void addLayoutListener(View decorView, KeyboardListener listener) {
        ViewTreeObserver observer = decorView.getViewTreeObserver();
        observer.addOnGlobalLayoutListener(listener);
    }

    @TargetApi(16)
    public static void removeLayoutListener(View decorView, KeyboardListener listener) {
        // removeOnGlobalLayoutListener exists from API 16; on older devices, or with a null view
        // or listener, nothing is removed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && decorView != null && listener != null) {
            ViewTreeObserver observer = decorView.getViewTreeObserver();

            observer.removeOnGlobalLayoutListener(listener);
        }
    }

    public static abstract class KeyboardListener implements ViewTreeObserver.OnGlobalLayoutListener {

        private int screenHeight = 0;
        private int keyboardHeight = 0;
        private boolean keyboardShown = false;

        /**
         * A soft reference, so the listener alone does not keep the activity alive; once it is
         * cleared, layout passes are ignored.
         */
        private SoftReference<Activity> activityRef;

        public KeyboardListener(Activity activity) {
        	// Read once here; every layout pass compares against this value.
        	screenHeight = activity.getResources().getDisplayMetrics().heightPixels;
        	activityRef = new SoftReference<>(activity);
        }

        @Override
        public void onGlobalLayout() {
            Activity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            Rect rect = new Rect();
            activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
            int visibleHeight = rect.bottom - rect.top;
            int heightDiff = screenHeight - visibleHeight;
            // More than a third of the screen hidden counts as the keyboard. Example: screen 1920
            // and visible 1100 give a difference of 820, above 640, so the keyboard is shown,
            // while a small status bar gap stays below.
            boolean isShowing = heightDiff > screenHeight / 3;
            // Fires only on a change, since layout passes repeat while the state holds.
            if (keyboardShown != isShowing) {
            	keyboardShown = isShowing;
            	// keyboardHeight keeps the first measured difference and is not updated later.
            	if (keyboardHeight <= 0) {
            		keyboardHeight = heightDiff;
            	}
            	onKeyboardVisibilityChanged(keyboardShown);
            }
        }

        public abstract void onKeyboardVisibilityChanged(boolean isVisible);

    }

}
