/*
 * Identifies the vendor's system build so that FloatWindowPermissionManager can choose a matching
 * permission rule. Some checks read Build.MANUFACTURER. Others read system properties by running
 * the getprop command and taking its first output line.
 */
package com.dalvitix.muslim.util.floatwindow;

import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

class RomDetector {
    /**
     * 读取系统属性
     *
     * @return 返回指定系统属性值
     */
    public static String getSystemProperty(String propName) {
        String line;
        BufferedReader input = null;
        try {
            // Runs getprop as a child process and returns null on an I/O failure. Callers
            // therefore test the result with TextUtils.isEmpty, which treats null and empty output
            // alike.
            java.lang.Process p = Runtime.getRuntime().exec("getprop " + propName);
            input = new BufferedReader(
                    new InputStreamReader(p.getInputStream()), 1024);
            line = input.readLine();
            input.close();
        } catch (IOException ex) {
            Log.e("FloatWindow", "Unable to read sysprop " + propName, ex);
            return null;
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    Log.e("FloatWindow", "Exception while closing InputStream", e);
                }
            }
        }
        return line;
    }

    public static boolean isHuawei() { return Build.MANUFACTURER.toLowerCase().contains("huawei"); }

    public static boolean isXiaomi() {
        String name = getSystemProperty("ro.miui.ui.version.name");
        // Any non-empty version-name property is enough. The brand substring is checked only when
        // that property is absent.
        if (!TextUtils.isEmpty(name)) {
            return true;
        }
        String product = getSystemProperty("ro.product.brand");
        return !TextUtils.isEmpty(product) && product.toLowerCase().contains("xiaomi");
    }

    public static boolean isFlyme() {
        String fingerprint = getSystemProperty("ro.build.display.id");
        return !TextUtils.isEmpty(fingerprint) && fingerprint.toLowerCase().contains("flyme");
    }

    public static boolean isQiku() {
        // This second test is case-sensitive and matches the digits anywhere in the manufacturer
        // string.
        return Build.MANUFACTURER.toLowerCase().contains("qiku") || Build.MANUFACTURER.contains("360");
    }

    public static boolean isOppo() {
        return Build.MANUFACTURER.toLowerCase().contains("oppo");
    }

    public static boolean isVivo() {
        String name = getSystemProperty("ro.vivo.os.name");
        return !TextUtils.isEmpty(name) && name.toLowerCase().contains("funtouch");
    }
}
