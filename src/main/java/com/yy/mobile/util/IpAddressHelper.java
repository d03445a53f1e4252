/*
 * Static wrappers over NetworkUtil for network type and availability, plus a singleton whose getIp
 * scans the network interfaces for a local IPv4 address.
 */
package com.yy.mobile.util;

import android.content.Context;

import com.yy.commonutil.util.network.NetworkUtil;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * The device's network type (NetworkUtil's codes) and its local IPv4 address, for request headers
 * and logs.
 */
public class IpAddressHelper {
    private static final IpAddressHelper instance = new IpAddressHelper();

    public static IpAddressHelper getInstance() {
        return instance;
    }

    public static int getNetworkType(Context context) {
        return NetworkUtil.getNetworkType(context);
    }

    public static boolean isNetworkAvailable(Context context) {
        return NetworkUtil.isAvailable(context);
    }

    /**
     * The first non-loopback IPv4 address, or "" when there is none.
     */
    public String getIp() {
        try {
            // Takes the first match in enumeration order, so with several active interfaces the
            // answer depends on how the system lists them; IPv6 and loopback addresses are
            // skipped.
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(nif.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            // no interfaces readable
        }
        // Any failure while listing, including a null interface enumeration, ends here as the
        // empty string.
        return "";
    }
}
