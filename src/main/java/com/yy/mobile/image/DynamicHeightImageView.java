/*
 * Sizes the view so its height follows its width through a stored width/height ratio. While the
 * ratio is zero or negative, ImageView's own measuring is used, and a layout is requested only
 * when the ratio actually changes.
 */
package com.yy.mobile.image;

import android.content.Context;
import android.util.AttributeSet;

/** this view does not support recycling */
public class DynamicHeightImageView extends PressedImageView {

    /**
     * value is (picture's width) / (picture's height)
     */
    private double widthHeightRatio;

    public DynamicHeightImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DynamicHeightImageView(Context context) {
        super(context);
    }

    public void setWidthHeightRatio(double widthHeightRatio) {
        if (widthHeightRatio != this.widthHeightRatio) {
            this.widthHeightRatio = widthHeightRatio;
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (widthHeightRatio > 0.0) {
            // The width spec's size is used whatever its mode. Example: width 300 and ratio 1.5
            // give a height of 200, truncated to an int.
            int width = MeasureSpec.getSize(widthMeasureSpec);
            setMeasuredDimension(width, (int) (width / widthHeightRatio));
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

}
