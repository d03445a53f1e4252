/*
 * Keeps a FrameLayout at the largest size and bounds it has been given, so that a later shrink
 * does not reach the children while free resizing is off. Each of onSizeChanged, onLayout and
 * onMeasure records its incoming values the first time, or when they grow, and then passes the
 * live or the recorded values to the superclass depending on canFreedomResize.
 * onConfigurationChanged zeroes every recorded value, so the next pass records fresh ones. The
 * flag is read from an XML attribute, defaults to true, and can be changed at runtime with
 * setCanFreedomResize.
 */
package com.yy.mobile.ui.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.FrameLayout;

import com.yy.mobile.config.BasicConfig;
import com.yy.mobile.framework.ResourceIds;
import com.yy.mobile.util.log.LogFacade;

public class FullScreenLinkLayout extends FrameLayout {
    private static final String TAG = "FullScreenLinkLayout";

    /**
     * Largest width and height seen by onSizeChanged; zero means nothing has been recorded yet.
     */
    private int maxWidth;
    private int maxHeight;

    /**
     * These hold the l, t, r, b layout bounds recorded by onLayout, not child margins.
     */
    private int marginLeft;
    private int marginRight;
    private int marginTop;
    private int marginBottom;

    /**
     * Measure specs recorded by onMeasure, compared to new specs as raw ints.
     */
    private int lastWidthSpec;
    private int lastHeightSpec;
    // whether the layout may follow size changes freely
    private boolean canFreedomResize = true;

    public FullScreenLinkLayout(Context context) {
        super(context);
        readAttributes(context, null, 0, 0);
    }

    public FullScreenLinkLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs, 0, 0);
    }

    public FullScreenLinkLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(context, attrs, defStyle, 0);
    }

    private void readAttributes(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        // Without attrs the flag keeps its default of true.
        if (attrs == null) {
            return;
        }

        TypedArray ta = context.obtainStyledAttributes(attrs, ResourceIds.styleable.MobileLiveFullScreenLinkLayout, defStyle, defStyleRes);
        if (ta == null) {
            return;
        }

        // A missing resource is logged and the default stays; the finally block recycles the array
        // in both cases.
        try {
            canFreedomResize = ta.getBoolean(
                    ResourceIds.styleable.MobileLiveFullScreenLinkLayout_layout_link_can_freedom_resize, true);
        } catch (Resources.NotFoundException e) {
            Log.e(TAG, "printStackTrace", e);
        } finally {
            ta.recycle();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (BasicConfig.getInstance().isDebuggable()) {
            LogFacade.debug(TAG, "onSizeChanged mMaxWidth = " + maxWidth + "  mMaxHeight = " +  maxHeight + "  w = " + w + "  h = " + h + " oldw = " + oldw + " oldh = " + oldh);
        }
        // Example: 1080x1920 and then 1080x1000 keeps 1080x1920, because neither dimension grew;
        // 1200x1920 would replace both values.
        if (maxWidth == 0 || (h > maxHeight || w > maxWidth)) {
            maxWidth = w;
            maxHeight = h;
        }
        // When resizing is free, the superclass gets the recorded maximum rather than w and h;
        // when it is not free, the superclass is not told at all.
        if (canFreedomResize) {
            super.onSizeChanged(maxWidth, maxHeight, oldw, oldh);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (BasicConfig.getInstance().isDebuggable()) {
            LogFacade.debug(TAG, "onLayout ml = " + marginLeft + "  mt = " + marginTop + "  mr = " + marginRight + "  mb = " + marginBottom + " l = " + l + "  t = " + t + "  r = " + r + "  b = " + b + "  mCanFreedomResize = " + canFreedomResize);
        }

        // Bounds are recaptured only when all four are zero or the right or bottom edge grows;
        // with 0,0,1080,1920 and then 0,0,1080,1000, the first set is kept and used when resizing
        // is not free.
        if ((marginLeft == 0 && marginBottom == 0 && (marginTop == 0 && marginRight == 0)) || r > marginRight || b > marginBottom) {
            marginBottom = b;
            marginRight = r;

            marginLeft = l;
            marginTop = t;
        }

        if (canFreedomResize) {
            super.onLayout(changed, l, t, r, b);
        } else {
            super.onLayout(changed, marginLeft, marginTop, marginRight, marginBottom);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (BasicConfig.getInstance().isDebuggable()) {
            LogFacade.debug(TAG, "onMeasure widthMeasureSpec = " + widthMeasureSpec + "  heightMeasureSpec = " + heightMeasureSpec + "  mWidthMeasureSpec = " + lastWidthSpec + "  mHeightMeasureSpec = " + lastHeightSpec + "  mCanFreedomResize = " + canFreedomResize);
        }

        if (lastWidthSpec == 0 || widthMeasureSpec > lastWidthSpec || heightMeasureSpec > lastHeightSpec) {
            lastWidthSpec = widthMeasureSpec;
            lastHeightSpec = heightMeasureSpec;
        }
        // super.onMeasure below sets the measured dimension again from whichever specs it
        // receives.
        setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);

        if (canFreedomResize) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            super.onMeasure(lastWidthSpec, lastHeightSpec);
        }

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (BasicConfig.getInstance().isDebuggable()) {
            LogFacade.debug(TAG, "onConfigurationChanged = " + newConfig.orientation + "  ORIENTATION_PORTRAIT = " + (Configuration.ORIENTATION_PORTRAIT == getResources().getConfiguration().orientation));
        }

        // Zeroing these makes each of the three callbacks treat its next call as the first one and
        // record it.
        maxWidth = 0;
        maxHeight = 0;
        marginLeft = 0;
        marginTop = 0;
        marginRight = 0;
        marginBottom = 0;
        lastHeightSpec = 0;
        lastWidthSpec = 0;
    }

    public void setCanFreedomResize(boolean canResize) {
        canFreedomResize = canResize;
    }

    public boolean getCanFreedomResize() {
        return canFreedomResize;
    }
}
