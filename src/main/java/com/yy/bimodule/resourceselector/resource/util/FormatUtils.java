/*
 * Formats milliseconds either as clock-style digits or as localized duration text, and formats
 * byte counts as two-decimal sizes with a unit letter. Both duration methods split the value in
 * the same way, using one hour as the threshold.
 */
package com.yy.bimodule.resourceselector.resource.util;

import android.content.Context;

import com.yy.bimodule.resourceselector.R;

import java.util.Locale;

public class FormatUtils {

    public static String formatDurationDigits(long millisecond) {

        // At one hour or more, hours are shown: 3725000 ms gives 1 h, leaving 125000 ms, which
        // gives 2 min and 5 s, so the result is "01:02:05". Leftover milliseconds are truncated,
        // not rounded.
        if (millisecond >= 60 * 60 * 1000) {

            long hour = millisecond / (60 * 60 * 1000);

            millisecond -= hour * 60 * 60 * 1000;

            long minute = millisecond / (60 * 1000);

            millisecond -= minute * 60 * 1000;

            long second = millisecond / 1000;

            return String.format(Locale.getDefault(), "%02d:%02d:%02d", hour, minute, second);
        } else {

            // Under an hour only minutes and seconds are shown, so 125000 ms gives "02:05" and the
            // largest result is "59:59".
            long minute = millisecond / (60 * 1000);

            millisecond -= minute * 60 * 1000;

            long second = millisecond / 1000;

            return String.format(Locale.getDefault(), "%02d:%02d", minute, second);
        }
    }

    /**
     * Uses the same split as formatDurationDigits, but the hour, minute and second values become
     * format arguments to a string resource. The resource chosen depends on whether the duration
     * reaches one hour.
     */
    public static String formatDuration(Context context, long millisecond) {

        if (millisecond >= 60 * 60 * 1000) {

            long hour = millisecond / (60 * 60 * 1000);

            millisecond -= hour * 60 * 60 * 1000;

            long minute = millisecond / (60 * 1000);

            millisecond -= minute * 60 * 1000;

            long second = millisecond / 1000;

            return context.getString(R.string.rs_format_duration_hour_min_sec,
                    hour, minute, second);
        } else {

            long minute = millisecond / (60 * 1000);

            millisecond -= minute * 60 * 1000;

            long second = millisecond / 1000;
            return context.getString(R.string.rs_format_duration_min_sec, minute, second);
        }
    }

    public static String formatFileSize(long fileSize) {
        // A negative size gives an empty string, so callers that append it show nothing after the
        // prefix.
        if (fileSize < 0)
            return "";
        if (fileSize < 1024) {
            // Each unit steps up by a factor of 1024, and 0.0005 is added before %.2f rounding.
            // For example, 1536 bytes gives 1.5 + 0.0005, shown as "1.50K". G is the largest unit,
            // so 2048 GB prints as "2048.00G".
            return String.format(Locale.getDefault(), "%.2fB", (double) fileSize + 0.0005);
        } else if (fileSize < 1024 * 1024) {
            return String.format(Locale.getDefault(), "%.2fK", (double) fileSize / 1024 + 0.0005);
        } else if (fileSize < 1024 * 1024 * 1024) {
            return String.format(Locale.getDefault(), "%.2fM", (double) fileSize / (1024 * 1024) + 0.0005);
        } else {
            return String.format(Locale.getDefault(), "%.2fG", (double) fileSize / (1024 * 1024 * 1024) + 0.0005);
        }
    }
}
