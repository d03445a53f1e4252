// Stand-in for the crash-report SDK's logger interface (com.yy.sdk.crashreport, not served).
package com.yy.sdk.crashreport;

public interface ILogger {
    void i(String tag, String msg);

    void w(String tag, String msg);

    void e(String tag, String msg);

    void e(String tag, String msg, Throwable throwable);

    void d(String tag, String msg);
}
