/*
 * A text view that shows the time left until endTime as HH:MM:SS and refreshes it once a second.
 * It does this with a runnable posted on the shared main handler. Attach and visibility callbacks
 * restart the ticks while the view can be seen and remove them otherwise, so hidden or detached
 * views stop posting. When the remaining time reaches zero, the view shows 00:00:00, stops
 * rescheduling and notifies the listener.
 */
package com.dalvitix.muslim.biz.prayer.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.View;

import com.dalvitix.muslim.base.thread.ThreadUtil;

public class CountDownTextView extends AppCompatTextView {
    private long endTime = 0;
    private Runnable updateRunnable = new Runnable() {
        @Override
        public void run() {
            // Removing any queued copy first keeps a tick and a fresh post from running two chains
            // at once.
            ThreadUtil.getMainHandler().removeCallbacks(this);
            long time = endTime - System.currentTimeMillis();
            // On expiry the time is clamped to zero and no further tick is posted, so the listener
            // fires once per chain.
            if (time <= 0) {
                time = 0;
                if (listener != null) {
                    listener.onCountDownComplete(CountDownTextView.this);
                }
            } else {
                ThreadUtil.getMainHandler().postDelayed(this, 1000);
            }
            setCountDownText(time);
        }
    };
    private OnCountDownCompleteListener listener;

    public CountDownTextView(Context context) {
        super(context);
    }

    public CountDownTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CountDownTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Posts unconditionally, so an endTime already in the past fires the completion listener right
     * away.
     */
    public void startCountDown(long endTime) {
        this.endTime = endTime;
        ThreadUtil.getMainHandler().removeCallbacks(updateRunnable);
        ThreadUtil.getMainHandler().post(updateRunnable);
    }

    private void startUpdating() {
        // Restarts only while time remains, so showing or reattaching a finished view does not
        // call the listener again.
        if (endTime - System.currentTimeMillis() >= 0) {
            ThreadUtil.getMainHandler().removeCallbacks(updateRunnable);
            ThreadUtil.getMainHandler().post(updateRunnable);
        }
    }

    public void stopUpdating() {
        ThreadUtil.getMainHandler().removeCallbacks(updateRunnable);
    }

    private void setCountDownText(long remainTime) {
        // For example, 3,725,999 ms becomes 3725 s, which gives h=1, remainder 125, m=2, s=5,
        // shown as "01:02:05". Hours are not capped, so 100 or more hours prints three digits.
        int δ = (int) (remainTime / 1000);
        int h = δ / 3600;
        δ %= 3600;
        int m = δ / 60;
        δ %= 60;
        int s = δ;
        setText(String.format("%02d:%02d:%02d", h, m, s));
    }

    public void setOnCountDownCompleteListener(OnCountDownCompleteListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDetachedFromWindow() {
        stopUpdating();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        if (visibility == VISIBLE) {
            startUpdating();
        } else {
            stopUpdating();
        }
        super.onWindowVisibilityChanged(visibility);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startUpdating();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        if (visibility == VISIBLE) {
            startUpdating();
        } else {
            stopUpdating();
        }
        super.onVisibilityChanged(changedView, visibility);
    }

    public interface OnCountDownCompleteListener {
        void onCountDownComplete(CountDownTextView textView);
    }
}
