/*
 * Static table from file extension to MIME type, filled once in the static block. Keys carry the
 * leading dot and are lowercase, and HashMap lookups are case-sensitive.
 */
package com.duowan.basesdk.util;

import java.util.HashMap;
import java.util.Map;

public class MimeTypes {
    private static Map<String, String> MIME_TYPES = new HashMap<>();
    static {
        MIME_TYPES.put(".zip", "application/zip");
        MIME_TYPES.put(".bmp", "image/bmp");
        MIME_TYPES.put(".gif", "image/gif");
        MIME_TYPES.put(".jpe", "image/jpeg");
        MIME_TYPES.put(".jpeg", "image/jpeg");
        MIME_TYPES.put(".jpg", "image/jpeg");
        MIME_TYPES.put(".png", "image/png");

        MIME_TYPES.put(".speex", "audio/speex");
        MIME_TYPES.put(".spx", "audio/speex");
        MIME_TYPES.put(".aud", "audio/speex");
    }
}
