package com.yy.commonutil.util;

import android.net.Uri;
import android.text.TextUtils;

/**
 * File names for downloaded media, taken from their URLs.
 */
public class FileNameUtils {

    /** The URL's last path segment without its extension: "http://h/a/song.mp3?x=1" gives "song". */
    public static String fromUrl(String url) {
        String name = Uri.parse(url).getLastPathSegment();
        if (TextUtils.isEmpty(name)) {
            return "";
        }
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(0, dot) : name;
    }
}
