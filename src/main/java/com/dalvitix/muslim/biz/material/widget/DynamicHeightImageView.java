/*
 * Sizes a Fresco drawee view from its measured width: once a positive ratio is set, onMeasure
 * makes the height equal to the width times that ratio, and otherwise the normal drawee measuring
 * applies.
 */
package com.dalvitix.muslim.biz.material.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * 根据自身宽度按宽高比确定自身高度，宽高比通过setHeightRatio来设定，此控件必须指定宽度，否则会出现问题
 */
public class DynamicHeightImageView extends SimpleDraweeView {
    /**
     * Used as height divided by width; 0, the default, or any negative value turns the fixed ratio
     * off.
     */
    private double heightRatio;  //宽高比

    public DynamicHeightImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DynamicHeightImageView(Context context) {
        super(context);
    }

    public void setHeightRatio(double ratio) {
        if (ratio != heightRatio) {
            heightRatio = ratio;
            requestLayout();
        }
    }

    /**
     * Stores the ratio without requesting layout, so it only takes effect on the next measure pass
     * that some other change triggers.
     */
    public void setHeightRatioNoLayout(double ratio) {
        if (ratio != heightRatio) {
            heightRatio = ratio;
        }
    }

    public double getHeightRatio() {
        return heightRatio;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (heightRatio > 0) {
            int width = View.MeasureSpec.getSize(widthMeasureSpec);
            // For example, a width of 400 px with ratio 0.75 gives 300 px; the int cast drops any
            // fractional pixel.
            int height = (int) (width * heightRatio);
            setMeasuredDimension(width, height);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
