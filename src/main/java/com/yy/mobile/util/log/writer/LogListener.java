/*
 * Callback with one method that receives a log line as a String.
 */
package com.yy.mobile.util.log.writer;

public interface LogListener {

    void onLog(String log);
}
