/*
 * Maps a URL to a string made only of file-name-safe characters.
 */
package com.yy.commonutil.util;

/**
 * URL helpers.
 */
public class UrlUtil {

    /**
     * The URL as a file name: every character other than a letter, a digit, '.', '-' or '_'
     * becomes '_', so "http://cdn.example/a/b.zip" gives "http___cdn.example_a_b.zip".
     */
    public static String normalize(String url) {
        // Distinct URLs can map to the same result: "a/b" and "a:b" both give "a_b".
        return url.replaceAll("[^A-Za-z0-9._-]", "_");
    }
}
