/*
 * Reports a view's pixel size to callbacks, waiting until the size is usable. addCallback answers
 * at once when both width and height are valid. Otherwise it queues the callback and registers a
 * single pre-draw listener. That listener rechecks on each draw pass; when the size is usable it
 * delivers it to every queued callback, clears the queue and unregisters itself. Sizes come from
 * the laid-out view first, then from its layout params, where WRAP_CONTENT is mapped to the
 * display size.
 */
package com.yy.imageloader;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

class SizeDeterminer {

     /**
      * Holds the sizer weakly, so the view tree observer does not keep it alive. If the sizer is
      * collected, the listener stays registered but does nothing. onPreDraw always returns true,
      * so drawing is never cancelled.
      */
     private static class PreDrawListener implements ViewTreeObserver.OnPreDrawListener {
        private final WeakReference<SizeDeterminer> sizerRef;

        public PreDrawListener(SizeDeterminer sizer) {
            sizerRef = new WeakReference<SizeDeterminer>(sizer);
        }

        @Override
        public boolean onPreDraw() {
            if (Log.isLoggable("SizeDeterminer", Log.VERBOSE)) {
                Log.v("SizeDeterminer", "OnGlobalLayoutListener called" + " listener=" + this);
            }
            SizeDeterminer sizer = sizerRef.get();
            if (sizer != null) {
                sizer.checkSizeReady();
            }
            return true;
        }
    }

  private final View view;

    private Point displaySize;
    private final List<SizeReadyCallback> callbacks = new ArrayList<SizeReadyCallback>();
    private PreDrawListener preDrawListener;

    SizeDeterminer(View view) {
        this.view = view;
    }

    /**
     * Clearing after the loop means each queued callback fires once per time it was queued.
     */
    private void notifyCallbacks(int width, int height) {
        for (SizeReadyCallback cb : callbacks) {
            cb.onSizeReady(width, height);
        }
        callbacks.clear();
    }

    private void checkSizeReady() {
        // With nothing queued, each pre-draw pass does no work.
        if (callbacks.isEmpty()) {
            return;
        }

        int currentWidth = getTargetWidth();
        int currentHeight = getTargetHeight();
        if (isValidDimension(currentWidth) && isValidDimension(currentHeight)) {
            notifyCallbacks(currentWidth, currentHeight);

            ViewTreeObserver observer = view.getViewTreeObserver();
            // The listener is removed only while the observer is still alive. preDrawListener is
            // reset in either case, so a later addCallback registers a fresh listener.
            if (observer.isAlive()) {
                observer.removeOnPreDrawListener(preDrawListener);
            }
            preDrawListener = null;
        }
    }

    /**
     * Add a {@link SizeReadyCallback} that will be called once the dimensions are calculated.
     *
     * @param cb The callback that will be called.
     */
    public void addCallback(SizeReadyCallback cb) {
        int currentWidth = getTargetWidth();
        int currentHeight = getTargetHeight();
        if (!isValidDimension(currentWidth) || !isValidDimension(currentHeight)) {
            // The contains check keeps the same callback object from being queued twice when it is
            // added again before the size is known.
            if (!callbacks.contains(cb)) {
                callbacks.add(cb);
            }
            // Only one listener is registered per sizer, however many callbacks are waiting.
            if (preDrawListener == null) {
                final ViewTreeObserver observer = view.getViewTreeObserver();
                preDrawListener = new PreDrawListener(this);
                observer.addOnPreDrawListener(preDrawListener);
            }
            return;
        }

        cb.onSizeReady(currentWidth, currentHeight);
    }

    /**
     * Example: a view not yet laid out has height 0. If its params say WRAP_CONTENT on a display
     * 1920 pixels tall, the result is 1920. MATCH_PARENT yields -1, which is invalid, so the sizer
     * waits for layout. Without layout params the result is 0.
     */
    private int getTargetHeight() {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();

        if (isValidDimension(view.getHeight())) {
            return view.getHeight();
        }
        if (layoutParams != null) {
            return getDimension(layoutParams.height, true);
        }
        return 0;
    }

    private int getTargetWidth() {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();

        if (isValidDimension(view.getWidth())) {
            return view.getWidth();
        }
        if (layoutParams != null) {
            return getDimension(layoutParams.width, false);
        }
        return 0;
    }

    private int getDimension(int size, boolean isHeight) {
        // For WRAP_CONTENT the display size is used as the target size.
        if (size == ViewGroup.LayoutParams.WRAP_CONTENT) {
            Point displayDimens = getDisplaySize();
            return isHeight ? displayDimens.y : displayDimens.x;
        }

        return size;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
    private Point getDisplaySize() {
        // The display size is cached after the first lookup. Platforms older than HONEYCOMB_MR2
        // fall back to the display's separate width and height getters.
        if (displaySize != null) {
            return displaySize;
        }
        Display display = ((WindowManager) view.getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            displaySize = new Point();
            display.getSize(displaySize);
        } else {
            displaySize = new Point(display.getWidth(), display.getHeight());
        }
        return displaySize;
    }

    /**
     * Zero, MATCH_PARENT and other negative sizes are rejected; WRAP_CONTENT is accepted as a
     * marker.
     */
    private boolean isValidDimension(int dimen) {
        return dimen > 0 || dimen == ViewGroup.LayoutParams.WRAP_CONTENT;
    }


}
