/*
 * Pass-throughs to android.util.Base64; decode throws IllegalArgumentException on bad padding, and
 * nothing here catches it.
 */
package com.yy.mobile.util;

import android.util.Base64;

/**
 * Base64 with the platform codec; flags are android.util.Base64's.
 */
public class Base64Util {

    public static String encodeToString(byte[] input, int flags) {
        return Base64.encodeToString(input, flags);
    }

    public static byte[] decode(String input, int flags) {
        return Base64.decode(input, flags);
    }
}
