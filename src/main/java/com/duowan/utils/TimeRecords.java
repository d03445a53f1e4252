/*
 * An eagerly created singleton with a private constructor and a static, insertion-ordered map from
 * string keys to Long timestamps.
 */
package com.duowan.utils;

import java.util.LinkedHashMap;
import java.util.Map;

public final class TimeRecords {
    public static final TimeRecords instance;

    static {
        instance = new TimeRecords();
    }

    private static Map<String, Long> timestamps = new LinkedHashMap<>();

    private TimeRecords() {
        super();
    }

}
