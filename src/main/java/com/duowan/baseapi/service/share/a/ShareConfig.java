/*
 * Global, mutable share settings: two URL prefixes, an enabled flag that defaults to false, and
 * lastShareId starting at -1.
 */
package com.duowan.baseapi.service.share.a;

public class ShareConfig {
    public static String playUrlPrefix = "https://videos.example/share/play?id=";
    public static String musicUrlPrefix = "https://videos.example/share/music?id=";
    public static boolean enabled;
    public static long lastShareId = -1;
}
