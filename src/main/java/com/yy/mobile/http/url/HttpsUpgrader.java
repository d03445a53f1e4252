/*
 * Rewrites URLs between http and https using a per-host table of flags. A value of 1 means force
 * https, and the "force" key is the fallback for hosts that are not listed. extractHost gets the
 * host through java.net.URI and isForceHttps looks it up. upgradeToHttps or downgradeToHttp then
 * swaps the scheme prefix when the host is flagged. While the table is null or empty, nothing is
 * rewritten.
 */
package com.yy.mobile.http.url;

import java.net.URI;
import java.util.concurrent.ConcurrentMap;

public class HttpsUpgrader {
    private static ConcurrentMap<String, Integer> httpsForceMap;

    public static String extractHost(String url) {
        // Returns null for null input or input that does not start with "http". A parse failure or
        // a missing host returns the whole URL instead.
        if (url == null || !url.startsWith("http")) {
            return null;
        }

        try {
            URI uri = new URI(url);
            return uri.getHost() != null ? uri.getHost() : url;
        } catch (Throwable th) {
            return url;
        }
    }

    public static boolean isForceHttps(String host) {
        if (httpsForceMap == null || httpsForceMap.size() <= 0) {
            return false;
        }

        boolean force = false;
        if (httpsForceMap.containsKey(host)) {
            // An explicit entry wins over "force", so a host mapped to 0 stays plain even when
            // "force" is 1.
            force = httpsForceMap.get(host) == 1;
        } else if (httpsForceMap.containsKey("force")) {
            force = httpsForceMap.get("force") == 1;
        }
        return force;
    }

    public static String upgradeToHttps(String url) {
        if (url == null || url.isEmpty()) {
            return url;
        }

        if (!url.startsWith("http:")) {
            return url;
        }

        String host = extractHost(url);
        if (host == null || host.isEmpty() || host.startsWith("https:")) {
            return url;
        }

        if (isForceHttps(host)) {
            return url.replaceFirst("http:", "https:");
        }

        return url;
    }

    public static String downgradeToHttp(String url) {
        if (url == null || url.isEmpty()) {
            return url;
        }

        if (!url.startsWith("https:")) {
            return url;
        }

        String host = extractHost(url);
        if (host == null || host.isEmpty() || host.startsWith("http:")) {
            return url;
        }

        if (isForceHttps(host)) {
            return url.replaceFirst("https:", "http:");
        }

        return url;
    }
}
