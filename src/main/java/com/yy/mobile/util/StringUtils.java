/*
 * Null-tolerant string tests: isNullOrEmpty is exactly isEmpty, and isBlank relies on String.trim,
 * which strips only characters up to the space character.
 */
package com.yy.mobile.util;

/**
 * String checks.
 */
public class StringUtils {

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static boolean isNullOrEmpty(String s) {
        return isEmpty(s);
    }

    /**
     * Null, empty and whitespace-only strings are blank.
     */
    public static boolean isBlank(String s) {
        return s == null || s.trim().length() == 0;
    }

    /**
     * Two nulls are equal; one null is not.
     */
    public static boolean equal(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }
}
