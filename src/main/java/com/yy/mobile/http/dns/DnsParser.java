/*
 * Decides whether a host is blocked. A host in the whitelist always passes. Otherwise the
 * ipOnlyMode flag picks the test: either substring matching against blockedKeywords, or blocking
 * any host that is not a dotted-digit string. Each set is guarded by synchronizing on the set
 * itself, so checks are safe while other threads change the sets.
 */
package com.yy.mobile.http.dns;

import java.util.HashSet;

/**
 * DNS解析相关的主机过滤
 *
 */
public class DnsParser {

    private static String TAG = "DnsParser";
    // ipOnlyMode: true - 按是否为IP地址判断, false - 按域名关键字判断
    private static volatile boolean ipOnlyMode = true;

    /**
     * Substrings checked only when ipOnlyMode is false. A host that contains any of them is
     * blocked.
     */
    private static final HashSet<String> blockedKeywords = new HashSet<>();

    /**
     * Exact host names that are never blocked. This set is checked before either mode applies.
     */
    private static final HashSet<String> whitelist = new HashSet<>();

    private static final HashSet<String> pendingHosts = new HashSet<>();
    private static volatile boolean dnsEnabled = false;
    private static volatile boolean dnsInitialized = false;

    /**
     * host是否是被阻止的地址
     *
     * @param host
     * @return true 如果被阻止
     */
    public static boolean isBlockedHost(String host) {
        // A null or empty host is treated as not blocked.
        if (host == null || host.isEmpty()) {
            return false;
        }

        // 如果host在白名单，直接放行
        synchronized (whitelist) {
            if (whitelist.contains(host)) {
                return false;
            }
        }

        // 域名模式下如果匹配了域名的关键字，则阻止
        if (!ipOnlyMode) {
            synchronized (blockedKeywords) {
                for (String item : blockedKeywords) {
                    // Plain substring match: the keyword "ads" blocks "myads.example.com" as well
                    // as "ads.example.com".
                    if (host.indexOf(item) != -1) {
                        return true;
                    }
                }
            }
        } else {
            // ip直接访问的模式，如果不是ip地址，阻止之
            if (isNotIpAddress(host)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断string是否不是一个IP（长度不在7~15之间，或含有数字和'.'以外的字符）
     *
     * @param value
     * @return true 如果不是IP
     */
    private static boolean isNotIpAddress(String value) {
        int start = 0;
        int end = value.length();

        if (value.length() < 7 || value.length() > 15 || "".equals(value)) {
            return true;
        }

        for (int i = start; i < end; i++) {
            char c = value.charAt(i);
            if ((c == '.')) {
                continue;
            }
            if (!Character.isDigit(c)) {
                return true;
            }
        }

        return false;
    }

}
