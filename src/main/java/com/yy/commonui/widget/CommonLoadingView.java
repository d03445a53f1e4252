/*
 * Loading overlay that inflates a layout with an animated indicator and starts it with a fixed
 * style name, like BiuLoadingView but without a text label.
 */
package com.yy.commonui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.wang.avi.AVLoadingIndicatorView;
import com.yy.commonui.AppResources;

public class CommonLoadingView extends RelativeLayout {

    private AVLoadingIndicatorView loadingIndicator;
    private boolean initialized = false;

    public CommonLoadingView(Context context) {
        this(context, null);
    }

    public CommonLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, AppResources.Layout2.widget_common_loading_view, this);

        loadingIndicator = (AVLoadingIndicatorView) findViewById(AppResources.Id.loading_indicator_view);
        loadingIndicator.setIndicator("BallSpinFadeLoaderIndicator");

        // Passing the still-false flag leaves the view non-clickable after construction; calling
        // init(true) later makes it take touches.
        init(initialized);
    }

    public void init(boolean canceledOnTouchOutside) {
        initialized = true;
        setClickable(canceledOnTouchOutside);
    }
}
