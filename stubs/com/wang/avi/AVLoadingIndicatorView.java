package com.wang.avi;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * Stand-in for AVLoadingIndicatorView (not served): an indeterminate spinner. The named indicator
 * styles are not drawn; the platform spinner shows for all of them.
 */
public class AVLoadingIndicatorView extends ProgressBar {
    private String indicatorName;

    public AVLoadingIndicatorView(Context context) {
        this(context, null);
    }

    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIndeterminate(true);
    }

    public void setIndicator(String indicatorName) {
        this.indicatorName = indicatorName;
    }
}
