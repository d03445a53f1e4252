/*
 * Callback contract that receives named statistic events with string key-value properties.
 */
package com.yy.mobile.soloader;

import java.util.Map;

/**
 * 数据上报接口
 *
 */
public interface StatReporter {

    void report(String name, Map<String, String> properties);
}
