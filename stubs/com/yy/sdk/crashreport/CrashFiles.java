// Stand-in for the crash-report SDK's file list (not served): no native dump is made and no user
// logs are attached.
package com.yy.sdk.crashreport;

import java.util.Collections;
import java.util.List;

public final class CrashFiles {
    private CrashFiles() {
    }

    public static String getDumpFileName() {
        return null;
    }

    public static boolean hasUserLogs() {
        return false;
    }

    public static List<String> getUserLogFiles() {
        return Collections.emptyList();
    }
}
