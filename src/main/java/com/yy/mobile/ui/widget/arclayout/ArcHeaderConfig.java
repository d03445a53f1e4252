/*
 * Holds the arc shape that ArcRelativeLayout clips to: the arc height, the corner radius and the
 * crop direction, read from the ArcHeader XML attributes. Height and corner can be changed later
 * through setters. The constructor is package-private, so only this package creates it.
 */
package com.yy.mobile.ui.widget.arclayout;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import com.yy.mobile.framework.ResourceIds;

public class ArcHeaderConfig {
    private float arcHeight;
    /**
     * True bows the bottom edge downward; false curves it upward into the view.
     */
    private boolean cropDown = true;
    private float arcCorner;
    /**
     * Stays at its default of 0, because nothing here assigns it.
     */
    private float elevation;

    ArcHeaderConfig(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, ResourceIds.Styleable.ArcHeader, 0, 0);
        // Height and corner both default to 10dp, converted to pixels for the current display.
        arcHeight = a.getDimension(ResourceIds.Styleable.ArcHeader_arc_height, dpToPx(context, 10));
        arcCorner = a.getDimension(ResourceIds.Styleable.ArcHeader_arc_corner, dpToPx(context, 10));
        // Only the lowest bit is tested. 1 (the default) or any other odd value means crop down,
        // and even values mean upward.
        cropDown = (a.getInt(ResourceIds.Styleable.ArcHeader_arc_cropDirection, 1) & 1) == 1;
        // The TypedArray must not be read after it is recycled.
        a.recycle();
    }

    private static float dpToPx(Context context, int dp) {
        Resources r = context.getResources();
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics());
    }

    public float getElevation() {
        return elevation;
    }

    public boolean isCropDown() {
        return cropDown;
    }

    public float getArcHeight() {
        return arcHeight;
    }

    public void setArcHeight(float arcHeight) {
        this.arcHeight = arcHeight;
    }

    public void setArcCorner(float arcCorner) {
        this.arcCorner = arcCorner;
    }

    public float getArcCorner() {
        return arcCorner;
    }
}
