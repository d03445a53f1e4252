/*
 * Gives each thread its own SimpleDateFormat for one pattern, because that class is not safe to
 * share. getInstance builds a new wrapper on each call, and the US locale keeps names and digits
 * fixed.
 */
package com.yy.mobile.util.log;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * A date pattern that may be used from any thread.
 */
public class FastDateFormat {
    private final ThreadLocal<SimpleDateFormat> format;

    private FastDateFormat(final String pattern) {
        format = new ThreadLocal<SimpleDateFormat>() {
            @Override
            protected SimpleDateFormat initialValue() {
                return new SimpleDateFormat(pattern, Locale.US);
            }
        };
    }

    public static FastDateFormat getInstance(String pattern) {
        return new FastDateFormat(pattern);
    }

    public String format(long millis) {
        return format.get().format(new Date(millis));
    }
}
