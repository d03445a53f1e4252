// Stand-in for the crash-report SDK's extra-info callback (com.yy.sdk.crashreport, not served).
package com.yy.sdk.crashreport.callback;

import java.util.Map;

public interface ExtraInfoCallback {
    Map<String, String> getExtraInfo();
}
