/*
 * Sorts the device's current network connection into the four constants. The active network is
 * read from the connectivity service of a given context, or of BasicConfig's app context. A
 * missing context, a missing service, no active network, or one not yet connected all give
 * NETWORK_NONE. isAvailable only tests against that value.
 */
package com.yy.commonutil.util.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.yy.mobile.config.BasicConfig;

/**
 * The active network as a type: -1 none, 1 Wi-Fi, 2 mobile, 3 any other kind.
 */
public class NetworkUtil {
    public static final int NETWORK_NONE = -1;
    public static final int NETWORK_WIFI = 1;
    public static final int NETWORK_MOBILE = 2;
    public static final int NETWORK_OTHER = 3;

    public static int getNetworkType() {
        // Depends on BasicConfig's app context; if that is null the result is NETWORK_NONE.
        return getNetworkType(BasicConfig.getInstance().getAppContext());
    }

    public static int getNetworkType(Context context) {
        NetworkInfo info = activeNetwork(context);
        // A network that is active but still connecting counts as none.
        if (info == null || !info.isConnected()) {
            return NETWORK_NONE;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return NETWORK_WIFI;
        }
        // Any other connected type, such as Ethernet, gives NETWORK_OTHER.
        return info.getType() == ConnectivityManager.TYPE_MOBILE ? NETWORK_MOBILE : NETWORK_OTHER;
    }

    public static boolean isAvailable(Context context) {
        return getNetworkType(context) != NETWORK_NONE;
    }

    private static NetworkInfo activeNetwork(Context context) {
        // A null context or a missing service yields NETWORK_NONE rather than an exception.
        ConnectivityManager cm = context == null ? null : (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }
}
