/*
 * Holds process-wide runtime facts in static fields that init fills from a Context: the package
 * name, the process name read from /proc, whether this is the main process, a memory-based
 * PhoneType tier and the app version name. Until init has run, getPackageName,
 * getApplicationContext and getVersion return null and phoneType stays MIDDLE. ResourceUtil,
 * DisplayUtil and AppCacheFileUtil reach resources through getApplicationContext, so they depend
 * on init having run first.
 */
package com.yy.commonutil.system;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**
 * @brief 运行时动态信息。
 */

public class RuntimeContext {

    public enum PhoneType {
        /**
         * 低端机
         */
        LOWER,
        /**
         * 比上面好点
         */
        LOW,
        /**
         * 中端机
         */
        MIDDLE,
        /**
         * 高端机
         */
        HIGH
    }

    /**
     * Set to true by init only when the process name equals the package name; no shown code sets
     * it back to false.
     */
    static boolean isMainProcess;
    static boolean initialized;
    static String packageName;
    static String processName;

    static long sessionStart = -1L;

    static long cacheTime = -1L;

    static long bootTime = -1L;

    /**
     * The Context passed to init, stored as given; other utilities resolve resources and
     * directories through it.
     */
    static Context appContext;

    /**
     * Stays MIDDLE until init replaces it with the memory-based tier.
     */
    static PhoneType phoneType = PhoneType.MIDDLE;

    public static boolean isDebug = false;
    public static volatile boolean isRunning = false;
    public static boolean isTablet = false;

    public static int networkType = -1;

    public static boolean isNetworkAvailable = false;

    private static String sVersion = null;
    public static boolean isLogEnabled = true;
    public static boolean isCrashReportEnabled = true;


    /**
     * 初始化RuntimeContext。
     *
     * @param context
     */
    public static void init(Context context) {
        Context applicationContext;
        applicationContext = context;
        appContext = applicationContext;
        packageName = appContext.getPackageName();
        processName = getProcessName();
        // Example: package "com.a" running as process "com.a" counts as main, while process
        // "com.a:push" does not.
        boolean isMainProcess = TextUtils.equals(packageName, getProcessName());
        if (isMainProcess) {
            RuntimeContext.isMainProcess = true;
        }

        phoneType = getPhoneType(appContext);
        sVersion = com.yy.commonutil.resources.AppInfoUtil.getVersionName(appContext);
    }

    public static String getPackageName() {
        return packageName;
    }

    public static Context getApplicationContext() {
        return appContext;
    }

    public static String getVersion() {
        return sVersion;
    }

    private static String getProcessName() {
        BufferedReader reader = null;
        try {
            // cmdline holds the process name followed by NUL bytes, and trim() strips those as
            // well because it removes every char up to U+0020.
            reader = new BufferedReader(new FileReader("/proc/" + android.os.Process.myPid() + "/cmdline"));
            String processName = reader.readLine();
            if (!TextUtils.isEmpty(processName)) {
                processName = processName.trim();
            }
            return processName;
        } catch (Throwable throwable) {
            // Any failure, such as an unreadable /proc entry, is printed and the method falls
            // through to return null.
            throwable.printStackTrace();
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException exception) {
                exception.printStackTrace();
            }
        }
        return null;
    }

    private static PhoneType getPhoneType(Context context) {
        ActivityManager.MemoryInfo outInfo = new ActivityManager.MemoryInfo();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // getMemoryInfo fills outInfo, whose totalMem is the device's total RAM in bytes.
        am.getMemoryInfo(outInfo);
        // 5.0以下或内存不超过1G为LOWER，不超过1.5G为LOW，超过1.5G*2.2且非5.0为HIGH，其余为MIDDLE
        PhoneType phoneType = PhoneType.MIDDLE;
        int sdk = Build.VERSION.SDK_INT;
        // 1024 * 1024 * 1024 is 1073741824, which still fits in an int. A device with exactly 1
        // GiB or less, or on an API level below 21, falls to LOWER.
        if (sdk >= Build.VERSION_CODES.LOLLIPOP && outInfo.totalMem > 1024 * 1024 * 1024) {
            // The 1536L literal keeps the product in long: 1610612736 bytes, which is 1.5 GiB.
            if (outInfo.totalMem <= 1536L * 1024 * 1024) {
                phoneType = PhoneType.LOW;
            } else if (outInfo.totalMem <= 1.5f * 1024 * 1024 * 1024 * 2.2f || sdk == Build.VERSION_CODES.LOLLIPOP) {
                phoneType = PhoneType.MIDDLE;
            } else {
                phoneType = PhoneType.HIGH;
            }
        } else {
            phoneType = PhoneType.LOWER;
        }

        return phoneType;
    }
}
