/*
 * ScrollView that reports each scroll change to one listener. It first reports whether the
 * vertical offset is at or past a 240 threshold passed through DisplayUtil.dipToPx, then the
 * current scroll position.
 */
package com.yy.mobile.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

import com.yy.commonutil.util.DisplayUtil;

public class CustomScrollView extends ScrollView {

    private ScrollListener listener;
    private int lastScrollY;

    public CustomScrollView(Context context) {
        this(context, null);
    }

    public CustomScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if(listener != null) {
            // Called on every scroll change, not only when the threshold is crossed, so the
            // listener sees repeated true or false values.
            if (t >= DisplayUtil.dipToPx(240)) {
                listener.onScrollThresholdChanged(true);
            } else {
                listener.onScrollThresholdChanged(false);
            }
        }
        if(listener != null) {
                // Reports getScrollY() and keeps that value in lastScrollY.
                listener.onScrolled(lastScrollY = getScrollY());
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return super.onTouchEvent(ev);
    }

    /**
     * Replaces any previous listener; null stops both callbacks.
     */
    public void setChannelInfoOnlistener(ScrollListener listener) {
        this.listener = listener;
    }

    public interface ScrollListener {
        public void onScrolled(int offset);
        public void onScrollThresholdChanged(boolean reachedThreshold);
    }
}
