package com.yy.mobile.ui.util

import android.content.Context

/** dp to whole pixels, rounded. */
fun Context.dip2px(dp: Float): Int = (dp * resources.displayMetrics.density + 0.5f).toInt()
