/*
 * RelativeLayout that judges soft keyboard visibility from its own height. It remembers the
 * largest height seen and, on each size change, tells the registered OnKeyboardStateListener
 * whether the current height is more than 50 px below that maximum. Switching to landscape clears
 * the maximum so the next size becomes the new baseline.
 */
package com.yy.mobile.ui.widget.listenkeyboard;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 监听键盘显示状态的RelativeLayout.
 *
 * @link OnKeyboardStateListener
 */
public class ListenIntoKeyboardShowOrHideRelativeLayout extends RelativeLayout {

    /**
     * Tallest height seen so far, used as the height without a keyboard.
     */
    private int maxHeight = 0;

    public ListenIntoKeyboardShowOrHideRelativeLayout(Context context) {
        super(context);
    }

    public ListenIntoKeyboardShowOrHideRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ListenIntoKeyboardShowOrHideRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ListenIntoKeyboardShowOrHideRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        if (h > maxHeight) {
            maxHeight = h;
        }
        if (keyboardStateListener != null) {
            // Example: maxHeight 1800 and h 1100 gives 700 > 50, so true; it is reported on every
            // size change, even when visibility did not change.
            boolean visibility = maxHeight - h > 50;
            keyboardStateListener.onKeyboardVisibilityChanged(visibility);//弹出是true
        }
    }

    private OnKeyboardStateListener keyboardStateListener;

    /**
     * 设置键盘显示隐藏状态监听器.
     *
     * @param l 监听器.
     */
    public void setKeyboardStateListener(OnKeyboardStateListener l) {
        keyboardStateListener = l;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only landscape resets the baseline; returning to portrait needs no reset because a
        // taller height simply replaces it.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            maxHeight = 0;
        }
    }
}
