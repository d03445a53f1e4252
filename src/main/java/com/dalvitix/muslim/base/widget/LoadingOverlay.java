/*
 * Shows a progress overlay, with an optional message, centred over an activity's content, plus an
 * optional full-screen mask that blocks touches beneath it. The views are built and added to the
 * content frame on the first show, then reused by toggling visibility. show records the time and
 * cancels any pending hide; hide uses that time to keep the overlay up for a short minimum,
 * posting a delayed hide on the handler from ThreadUtil.getMainHandler.
 */
package com.dalvitix.muslim.base.widget;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dalvitix.muslim.R;
import com.dalvitix.muslim.base.thread.ThreadUtil;

public class LoadingOverlay {

    private Activity activity;
    /**
     * Picks the indeterminate or determinate layout; it cannot change later because the layout is
     * inflated only once.
     */
    private boolean indeterminate;
    /**
     * Read only while the views are first built, so setMaskEnabled must come before the first show
     * to take effect.
     */
    private boolean maskEnabled;
    private View overlayView;
    private View maskView;
    private TextView messageView;
    /**
     * Wall-clock time of the latest show, used by hide.
     */
    private long showTime;

    private ProgressBar progressBar;

    public LoadingOverlay(Activity activity) {
        this(activity, true);
    }

    public LoadingOverlay(Activity activity, boolean indeterminate) {
        this.activity = activity;
        this.indeterminate = indeterminate;
    }

    public void show() {
        show(null);
    }

    public void show(CharSequence message) {
        // Cancels a hide still waiting, so a quick hide followed by show does not hide the fresh
        // overlay.
        ThreadUtil.getMainHandler().removeCallbacks(hideRunnable);
        showTime = System.currentTimeMillis();
        FrameLayout.LayoutParams params;
        if (overlayView == null) {
            // android.R.id.content is the FrameLayout holding the activity's content view; the
            // mask is added before the overlay so the overlay sits above it.
            FrameLayout root = (FrameLayout) activity.getWindow().getDecorView().findViewById(android.R.id.content);
            if (maskEnabled) {
                params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                maskView = new View(activity);
                // Swallow touches so the content below cannot be used while loading
                maskView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        return true;
                    }
                });
                root.addView(maskView, params);
            }
            LayoutInflater inflater = LayoutInflater.from(activity);
            if (indeterminate) {
                overlayView = inflater.inflate(R.layout.common_progress_view_indeterminate_layout, null);
            } else {
                overlayView = inflater.inflate(R.layout.common_progress_view_determinate_layout, null);
                progressBar = (ProgressBar) overlayView.findViewById(R.id.progress_pb);
            }
            messageView = (TextView) overlayView.findViewById(R.id.message_tv);
            params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
            root.addView(overlayView, params);
        }
        // A null message hides the text line; visibility is set on every call because the view is
        // reused.
        if (message == null) {
            messageView.setVisibility(View.GONE);
        } else {
            messageView.setVisibility(View.VISIBLE);
            messageView.setText(message);
        }
        if (overlayView.getVisibility() != View.VISIBLE) {
            overlayView.setVisibility(View.VISIBLE);
            if (maskView != null) {
                maskView.setVisibility(View.VISIBLE);
            }
        }
    }

    private Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            if (overlayView != null) {
                overlayView.setVisibility(View.GONE);
            }
            if (maskView != null) {
                maskView.setVisibility(View.GONE);
            }
        }
    };

    public void hide() {
        // Hide at once if shown for at least a second, otherwise after a short delay
        long elapsed = System.currentTimeMillis() - showTime;
        ThreadUtil.getMainHandler().removeCallbacks(hideRunnable);
        if (elapsed >= 1000) {
            hideViews();
        } else {
            // E.g. hide called 300ms after show hides at about 900ms; a show within those 600ms
            // cancels it.
            ThreadUtil.getMainHandler().postDelayed(hideRunnable, 600);
        }
    }

    private void hideViews() {
        if (overlayView != null) {
            overlayView.setVisibility(View.GONE);
        }
        if (maskView != null) {
            maskView.setVisibility(View.GONE);
        }
    }

    public void setMaskEnabled(boolean maskEnabled) {
        this.maskEnabled = maskEnabled;
    }
}
