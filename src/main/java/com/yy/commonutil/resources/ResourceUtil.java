/*
 * Resolves colors and strings through the application context held by RuntimeContext, so
 * RuntimeContext.init must run before any call.
 */
package com.yy.commonutil.resources;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.ColorRes;
import android.support.annotation.StringRes;
import android.support.v4.content.ContextCompat;

import com.yy.commonutil.system.RuntimeContext;

/**
 * 类似于{@link android.support.v4.content.ContextCompat}，提供一个标准的
 * 获取Resources中资源的方式。
 */

public class ResourceUtil {

    private static Context getContext() {
        return RuntimeContext.getApplicationContext();
    }

    private static Resources getResources() {
        return RuntimeContext.getApplicationContext().getResources();
    }

    public static int getColor(@ColorRes int colorRes) {
        // ContextCompat uses the theme-aware color lookup on newer API levels and the older lookup
        // before them.
        return ContextCompat.getColor(getContext(), colorRes);
    }

    public static String getString(@StringRes int strRes) {
        return getResources().getString(strRes);
    }

    public static String getString(@StringRes int strRes, Object... formatArgs) {
        // The formatArgs are applied to the resource's format string in the way String.format
        // applies them.
        return getResources().getString(strRes, formatArgs);
    }

}
