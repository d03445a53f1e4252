/*
 * Turns a response's headers into a charset name and a cache entry. Cache-Control, when present,
 * takes precedence over Expires, and no-cache or no-store makes the response uncacheable. Expiry
 * times are absolute device-clock times, made by adding the server's freshness period to now, so a
 * skewed server clock does not shift them. A CacheExpiryPolicy may then rewrite the entry.
 */
package com.yy.mobile.http;

import org.apache.http.impl.cookie.DateUtils;

import java.util.Map;

/**
 * Reads the charset and the cache rules of a response from its headers.
 */
public class HttpHeaderParser {

    /**
     * The charset of the Content-Type header, UTF-8 when none is given.
     */
    public static String parseCharset(Map<String, String> headers) {
        // Lookup is by exact key, so a header stored under another case is not found and the
        // default applies.
        String contentType = headers == null ? null : headers.get("Content-Type");
        if (contentType != null) {
            for (String param : contentType.split(";")) {
                // "text/html; charset=GBK" splits into "text/html" and "charset=GBK" and gives
                // "GBK"; quotes around a value are kept.
                String[] pair = param.trim().split("=");
                if (pair.length == 2 && pair[0].equalsIgnoreCase("charset")) {
                    return pair[1];
                }
            }
        }
        return "UTF-8";
    }

    /**
     * Same as parseCacheHeaders with an explicit policy.
     */
    public static Cache.CacheEntry parse(ResponseData response, CacheExpiryPolicy policy, Request request) {
        return parseCacheHeaders(response, policy, request);
    }

    public static Cache.CacheEntry parseCacheHeaders(ResponseData response, Request request) {
        // Takes the policy from the request.
        return parseCacheHeaders(response, request.getCacheExpiryPolicy(), request);
    }

    /**
     * The cache entry that Date, Cache-Control, Expires and ETag give, then changed by the policy
     * when there is one; null when the response must not be cached.
     */
    public static Cache.CacheEntry parseCacheHeaders(ResponseData response, CacheExpiryPolicy policy, Request request) {
        long now = System.currentTimeMillis();
        Map<String, String> headers = response.headers;
        long serverDate = parseDate(headers.get("Date"));
        long expires = parseDate(headers.get("Expires"));
        long softExpire = 0;
        boolean hasCacheControl = false;
        // A Cache-Control without max-age leaves this at 0, so the entry expires right away.
        long maxAge = 0;
        String cacheControl = headers.get("Cache-Control");
        if (cacheControl != null) {
            hasCacheControl = true;
            for (String token : cacheControl.split(",")) {
                token = token.trim();
                // Either directive ends parsing at once, whatever else the header holds.
                if (token.equals("no-cache") || token.equals("no-store")) {
                    return null;
                } else if (token.startsWith("max-age=")) {
                    try {
                        // An unparseable max-age is ignored and the previous value kept.
                        maxAge = Long.parseLong(token.substring(8));
                    } catch (NumberFormatException ignored) {
                    }
                }
            }
        }
        if (hasCacheControl) {
            // max-age=60 gives now + 60000 ms.
            softExpire = now + maxAge * 1000;
        } else if (serverDate > 0 && expires >= serverDate) {
            // Expires counts as an offset from the server's Date: Date 12:00:00 with Expires
            // 12:05:00 gives now + 300000 ms. With no Date, or Expires before Date, softExpire
            // stays 0.
            softExpire = now + (expires - serverDate);
        }
        Cache.CacheEntry entry = new Cache.CacheEntry();
        entry.data = response.data;
        entry.etag = headers.get("ETag");
        entry.softTtl = softExpire;
        // Soft and hard expiry are equal here; only a policy can set them apart.
        entry.ttl = softExpire;
        entry.serverDate = serverDate;
        entry.responseHeaders = headers;
        // The policy's result is returned as it is.
        return policy == null ? entry : policy.apply(request, entry);
    }

    private static long parseDate(String date) {
        try {
            // A date that fails to parse counts as 0, the same as a missing header.
            return date == null ? 0 : DateUtils.parseDate(date).getTime();
        } catch (Exception e) {
            return 0;
        }
    }
}
