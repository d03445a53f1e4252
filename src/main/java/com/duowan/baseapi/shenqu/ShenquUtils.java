/*
 * Turns the server's ratio strings into a float, and never throws. Empty input and anything it
 * cannot parse come back as 0.
 */
package com.duowan.baseapi.shenqu;

/**
 * A video's height ratio (height / width), as the server writes it: a number ("1.7778") or a
 * width and height pair ("9:16", "720x1280", "720*1280").
 */
public final class ShenquUtils {
    private ShenquUtils() {
    }

    /** The ratio, or 0 when value is empty or not a ratio. */
    public static float parseRatio(String value) {
        if (value == null || value.trim().isEmpty()) {
            return 0f;
        }
        // Any of :, x, X or * splits a pair, so "9:16" gives [9, 16] and a result of 16 / 9 ≈
        // 1.78. A plain number yields a single part.
        String[] parts = value.trim().split("[:xX*]");
        try {
            if (parts.length == 2) {
                float width = Float.parseFloat(parts[0].trim());
                // A width of zero or less returns 0 instead of dividing. Three or more parts fall
                // through to the plain parse, which fails on the separators and gives 0.
                return width > 0 ? Float.parseFloat(parts[1].trim()) / width : 0f;
            }
            return Float.parseFloat(value.trim());
        } catch (NumberFormatException e) {
            return 0f;
        }
    }
}
