/*
 * Moves a view by a translation that runs from a start offset to an end offset over the animation.
 * initialize converts each type/value pair into pixels against the view's size and the parent's
 * size. applyTransformation then interpolates between those resolved offsets on every frame.
 * initialize must therefore run before the first frame, which the framework does.
 */
package com.yy.mobile.ui.widget.arclayout;

import android.view.animation.Animation;
import android.view.animation.Transformation;

public class ArcAnimation extends Animation {
    /**
     * Every type defaults to ABSOLUTE and every value defaults to 0. With these defaults the start
     * and end both resolve to zero, so the view does not move.
     */
    private int fromXType = ArcAnimation.ABSOLUTE;
    private int toXType = ArcAnimation.ABSOLUTE;
    private int fromYType = ArcAnimation.ABSOLUTE;
    private int toYType = ArcAnimation.ABSOLUTE;
    private int pivotXType = ArcAnimation.ABSOLUTE;
    private int pivotYType = ArcAnimation.ABSOLUTE;

    private float fromXValue = 0f;
    private float toXValue = 0f;
    private float fromYValue = 0f;
    private float toYValue = 0f;

    private float pivotXValue = 0f;
    private float pivotYValue = 0f;

    private float fromX;
    private float toX;
    private float fromY;
    private float toY;

    private float pivotX;
    private float pivotY;

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation transformation) {
        float dx = fromX;
        float dy = fromY;

        // When start equals end on an axis, the offset stays at the start value. For example,
        // fromX 0 and toX 100 at interpolatedTime 0.25 give dx 25.
        if (fromX != toX) {
            dx = fromX + ((toX - fromX) * interpolatedTime);
        }
        if (fromY != toY) {
            dy = fromY + ((toY - fromY) * interpolatedTime);
        }

        // postTranslate adds to the matrix already held by the transformation instead of replacing
        // it.
        transformation.getMatrix().postTranslate(dx, dy);
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);

        // resolveSize returns ABSOLUTE values unchanged. For the relative types, it multiplies the
        // value by the view's size or the parent's size.
        fromX = resolveSize(fromXType, fromXValue, width, parentWidth);
        toX = resolveSize(toXType, toXValue, width, parentWidth);
        fromY = resolveSize(fromYType, fromYValue, height, parentHeight);
        toY = resolveSize(toYType, toYValue, height, parentHeight);
        pivotX = resolveSize(pivotXType, pivotXValue, width, parentWidth);
        pivotY = resolveSize(pivotYType, pivotYValue, height, parentHeight);
    }
}
