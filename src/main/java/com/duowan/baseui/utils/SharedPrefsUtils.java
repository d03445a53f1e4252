/*
 * A holder that cannot be instantiated. Its nested class looks up SharedPreferences.Editor.apply
 * by reflection once, when that nested class is first initialized, and stores null if the method
 * is absent.
 */
package com.duowan.baseui.utils;

import android.content.SharedPreferences;

import java.lang.reflect.Method;

public class SharedPrefsUtils {

    /**
     * The constructor is public but throws, so any attempt to construct the class fails at
     * runtime.
     */
    public SharedPrefsUtils() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    private static class ApplyMethodHolder {
        private static final Method applyMethod = lookupApplyMethod();

        private static Method lookupApplyMethod() {
            try {
                return SharedPreferences.Editor.class.getMethod("apply");
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
                return null;
            }
        }
    }
}
