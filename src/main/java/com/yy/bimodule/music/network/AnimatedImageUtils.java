/*
 * Decides from the last path segment of an image URL whether to treat it as animated.
 */
package com.yy.bimodule.music.network;

import android.text.TextUtils;

class AnimatedImageUtils {

    public static boolean isAnimatedImageUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        int last_index = url.lastIndexOf("/");
        // A URL with no '/' or ending in '/' is not animated; for example 'a/b.GIF?x' becomes
        // 'b.gif?x', which contains .gif, so the query part also counts.
        if (last_index >= 0 && last_index < url.length() - 1) {
            url = url.substring(last_index + 1).toLowerCase();
            if (url.contains(".gif") || url.contains(".webp")) {
                return true;
            }
        }
        return false;
    }
}
