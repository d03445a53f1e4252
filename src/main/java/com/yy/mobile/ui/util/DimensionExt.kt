package com.yy.mobile.ui.util

import android.content.Context

/**
 * dp to pixels, rounded to the nearest pixel.
 */
fun Context.dip2px(dp: Float): Int = DimenConverter.dip2px(this, dp)
