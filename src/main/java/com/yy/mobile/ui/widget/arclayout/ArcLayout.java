/*
 * Places its children around a circular arc from fromDegrees to toDegrees, each child as a square
 * childSize pixels wide. onMeasure derives an arc radius from the sweep, the child count and the
 * padding. It then sizes the layout as a square that fits that radius and measures every child
 * exactly. onLayout spaces the children evenly by angle around the center. useArcOffset decides
 * whether they sit on the arc or pile up at the center.
 */
package com.yy.mobile.ui.widget.arclayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import com.yy.mobile.framework.ResourceIds;

public class ArcLayout extends ViewGroup {
    /**
     * Set on each measure pass and read in onLayout, so layout depends on a measure having run
     * with the current children.
     */
    private int arcRadius;

    private int childSize;
    private int childPadding = 20;
    private int edgePadding = 10;

    /**
     * Angles are in screen coordinates, where y grows downward, so 270 points up and 360 points
     * right. The default arc is therefore the upper-right quarter.
     */
    private float fromDegrees = 270f;
    private float toDegrees = 360f;

    private OnFirstShowListener onFirstShowListener;
    OnLastHideListener onLastHideListener;

    boolean useArcOffset = false;
    boolean readyForLayout = true;

    public interface OnFirstShowListener {
    }

    public interface OnLastHideListener {
        void onLastHide();
    }

    private static int computeArcRadius(float angle, int childNum, int size, int childPad, int extraSize) {
        // With fewer than two children there is no gap to span, so the minimum radius extraSize is
        // used.
        if (childNum < 2) {
            return extraSize;
        }
        // Chooses the radius so that the chord between neighbouring children, 2r·sin(step/2),
        // equals size plus padding. For example, a 90-degree sweep with 3 children, size 80 and
        // padding 20 gives a step of 45 and 50/sin(22.5°) ≈ 130, which beats the minimum of 100.
        return Math.max(
                (int) (((size + childPad) / 2) / Math
                        .sin(Math.toRadians(angle
                                / (childNum - 1) / 2.0f))),
                extraSize);
    }

    private static Rect computeChildPosition(int centerX, int centerY, int arcRadius, float angle, int childSize) {
        // The child's center lies on the circle at the given angle, and the returned rect is the
        // square around that center.
        double x = centerX + Math.cos(Math.toRadians(angle)) * arcRadius;
        double y = centerY + arcRadius * Math.sin(Math.toRadians(angle));
        // This is integer division, so an odd childSize is rounded down before the square is
        // centered.
        double half = childSize / 2;
        return new Rect((int) (x - half), (int) (y - half), (int) (x + half), (int) (y + half));
    }

    public ArcLayout(Context context) {
        super(context);
    }

    public ArcLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs,
                    ResourceIds.Styleable.ArcLayout, 0, 0);
            fromDegrees = a.getFloat(ResourceIds.Styleable.ArcLayout_fromDegrees, 270f);
            toDegrees = a.getFloat(ResourceIds.Styleable.ArcLayout_toDegrees, 360f);
            childSize = a.getDimensionPixelSize(ResourceIds.Styleable.ArcLayout_childSize, 0);
            // Clamps negative values to 0, the same rule setChildSize applies.
            childSize = Math.max(childSize, 0);
            a.recycle();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The sweep uses the absolute difference, so the arc's direction does not change the
        // radius. 100 is the minimum radius in pixels.
        arcRadius = computeArcRadius(Math.abs(toDegrees - fromDegrees), getChildCount(), childSize, childPadding, 100);
        // Width and height both cover the full circle plus one child and the padding. For example,
        // radius 130, childSize 80, padding 20 and edge padding 10 give 380. The parent's measure
        // specs are not consulted.
        int diameter = arcRadius * 2 + childSize + childPadding + edgePadding * 2;
        setMeasuredDimension(diameter, diameter);

        final int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = getChildAt(i);
            // Every child is forced to an exact childSize square, whatever its own layout params
            // ask for.
            child.measure(
                    MeasureSpec.makeMeasureSpec(childSize, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(childSize, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int centerX = getWidth() / 2;
        int centerY = getHeight() / 2;
        // When useArcOffset is false the radius is 0, so every child is laid out on top of the
        // others at the center.
        int radius = useArcOffset ? arcRadius : 0;

        final int childCount = getChildCount();

        // Divides the signed sweep among the gaps. For example, 3 children from 270 to 360 give a
        // step of 45 and angles 270, 315 and 360. With one child the divisor is 0, but only
        // fromDegrees is ever used, because the step is added after positioning.
        float step = (toDegrees - fromDegrees) / ((float) childCount - 1);
        float angle = fromDegrees;
        for (int i = 0; i < childCount; i++) {
            Rect rect = computeChildPosition(centerX, centerY, radius, angle, childSize);
            angle += step;

            final View child = getChildAt(i);
            child.layout(rect.left, rect.top, rect.right, rect.bottom);
        }
    }

    public void setChildSize(int size) {
        // Ignores negative and unchanged sizes, so a layout is requested only when the size really
        // changes.
        if (this.childSize != size && size>=0) {
            childSize = size;
            requestLayout();
        }
    }

    public int getChildSize() {
        return childSize;
    }


    /**
     * Removes every child's animation, then requests layout so the children settle where onLayout
     * places them.
     */
    final void clearChildAnimations() {
        int childCount = getChildCount();
        for (int i=0; i<childCount; i++) {
            final View child = getChildAt(i);
            child.clearAnimation();
        }
        requestLayout();
    }
    public void setOnLastHideListener(OnLastHideListener onLastHideListener) {
        this.onLastHideListener = onLastHideListener;
    }

    public void setOnFirstShowListener(OnFirstShowListener onFirstShowListener) {
        this.onFirstShowListener = onFirstShowListener;
    }

    /**
     * Takes effect at the next measure. Unlike setChildSize, it does not request a layout itself.
     */
    public void setChildPadding(int padding) {
        this.childPadding = padding;
    }

}
