/*
 * Static helpers that expose a debug flag, a connectivity check built on the shared network-type
 * lookup, and the OkHttp client held by HttpMaster.
 */
package com.yy.network.util;

import com.yy.commonutil.util.network.NetworkUtil;
import com.yy.network.http.HttpMaster;

import okhttp3.OkHttpClient;

public class NetworkHelper {
    private static boolean debugEnabled = false;
    private static boolean traceEnabled = false;

    public static boolean isDebug() {
        return debugEnabled;
    }

    public static boolean isNetworkAvailable() {
        int netInfo = NetworkUtil.getNetworkType();
        // -1 与 5 视为无可用网络
        return netInfo != -1 && netInfo != 5;
    }

    public static OkHttpClient getHttpClient() {
        return HttpMaster.INSTANCE.getHttpClient();
    }
}
