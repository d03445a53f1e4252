/*
 * Label-view conversions: dp to px through DimenConverter, and px back to sp by the font scale.
 */
package com.yy.mobile.ui.widget.labelView;

import android.content.Context;

import com.yy.mobile.ui.util.DimenConverter;

/**
 * Size conversions of the label view.
 */
class DimensionUtils {

    static int dip2px(Context context, float dp) {
        return DimenConverter.dip2px(context, dp);
    }

    /**
     * A size in pixels as the sp value that TextView.setTextSize takes.
     */
    static float toTextSize(Context context, float px) {
        // E.g. 42 px at scaledDensity 3 gives 14 sp.
        return px / context.getResources().getDisplayMetrics().scaledDensity;
    }
}
