// Stand-in for the crash-report SDK's activity history (not served): nothing records activities
// here, so the history is empty.
package com.yy.sdk.crashreport;

public enum ActivityHistory {
    INSTANCE;

    public String getHistory() {
        return "";
    }
}
