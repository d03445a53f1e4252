/*
 * Keeps a separate Monitor slot for each thread through a ThreadLocal.
 */
package com.yy.mobile.stuckminor;

import com.yy.mobile.stuckminor.base.Monitor;

public class MonitorHolder {
    private static final ThreadLocal<Monitor> monitorHolder = new ThreadLocal<>();

}
