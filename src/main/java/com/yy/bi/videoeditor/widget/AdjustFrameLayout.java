/*
 * Frame layout that reports each size change to one optional listener, after the frame layout's
 * own handling has run.
 */
package com.yy.bi.videoeditor.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdjustFrameLayout extends FrameLayout {

    private OnSizeChangedListener sizeChangedListener;

    public AdjustFrameLayout(@NonNull Context context) {
        super(context);
    }

    public AdjustFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AdjustFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // With no listener set, the change is handled only by the superclass; setting a new
        // listener replaces the old one, and passing null removes it.
        if (sizeChangedListener != null) {
            sizeChangedListener.onSizeChanged2(w, h);
        }
    }

    public void setOnSizeChangedListener(OnSizeChangedListener sizeChangedListener) {
        this.sizeChangedListener = sizeChangedListener;
    }


    public interface OnSizeChangedListener {
        /**
         * Receives only the new width and height in pixels; the old size is not passed on.
         */
        void onSizeChanged2(int newWidth, int newHeight);
    }


}
