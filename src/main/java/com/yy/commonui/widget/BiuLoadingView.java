/*
 * Loading overlay that inflates a layout holding an animated indicator and a text label. It starts
 * the indicator with a fixed style name and lets callers replace the label text with a string or a
 * string resource.
 */
package com.yy.commonui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wang.avi.AVLoadingIndicatorView;
import com.yy.commonui.AppResources;

public class BiuLoadingView extends RelativeLayout {

    private AVLoadingIndicatorView loadingIndicator;
    private TextView loadingText;
    private boolean initialized = false;

    public BiuLoadingView(Context context) {
        this(context, null);
    }

    public BiuLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, AppResources.Layout2.biu_loading_view, this);

        loadingIndicator = (AVLoadingIndicatorView) findViewById(AppResources.Id.loading_indicator_view);
        loadingIndicator.setIndicator("BallSpinFadeLoaderIndicator");

        loadingText = (TextView) findViewById(AppResources.Id.loading_text);
        // initialized is still false here, so the view starts non-clickable; init itself is what
        // marks it initialized.
        init(initialized);
    }

    public void setLoadingText(String text) {
        if (loadingText != null) {
            loadingText.setText(text);
        }
    }

    public void setLoadingText(int resId) {
        if (loadingText != null) {
            loadingText.setText(getResources().getString(resId));
        }
    }

    /**
     * A clickable view consumes touches, so passing true stops taps from reaching views behind the
     * overlay.
     */
    public void init(boolean canceledOnTouchOutside) {
        initialized = true;
        setClickable(canceledOnTouchOutside);
    }
}
