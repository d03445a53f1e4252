/*
 * Parses text as a long and returns the caller's default for null, blank, non-numeric or
 * out-of-range input instead of throwing.
 */
package com.yy.commonutil.util;

/**
 * Number parsing that falls back to a default.
 */
public class NumberUtil {

    /**
     * The value of text, or defaultValue when text is null or not a long.
     */
    public static long parseLongOrDefault(String text, long defaultValue) {
        try {
            // Trimming lets " 42 " parse as 42, while "4.2" and values beyond the long range throw
            // and give the default.
            return text == null ? defaultValue : Long.parseLong(text.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }
}
