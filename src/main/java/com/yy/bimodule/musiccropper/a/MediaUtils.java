/*
 * Helpers for audio screens: one builds an android.resource URI from a resource ID, and one splits
 * a millisecond duration into clock fields for a formatted string resource.
 */
package com.yy.bimodule.musiccropper.a;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;

import com.yy.bimodule.musiccropper.R;

/**
 * 声音文件工具类
 *
 */
public class MediaUtils {

    //返回资源的Uri
    public static Uri getResourceUri(Context context, int f) {
        Resources r = context.getResources();
        Uri uri = Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" +
                r.getResourcePackageName(f) + '/' +
                r.getResourceTypeName(f) + '/' +
                r.getResourceEntryName(f));

        return uri;
    }
    /*格式化时长*/
    public static String formatDuration(Context context, long duration) {
        long seconds;
        long minutes;
        long hours;
        // Example: 125500 ms is under an hour and gives 2 min, 5 s and 500 ms; 3725500 ms takes
        // the other branch and gives 1 h, 2 min, 5 s, 500 ms.
        if (duration < 1000 * 60 * 60) { // less than one hour
            minutes = duration / (1000 * 60);
            duration -=minutes * (1000 * 60);
            seconds = duration / 1000;
            duration -= seconds * 1000;
            return context.getString(R.string.music_crop_duration_min_sec, minutes, seconds, duration);
        } else {
            hours = duration / (1000 * 60 * 60);
            duration -= hours * (1000 * 60 * 60);
            minutes = duration / (1000 * 60);
            duration -= minutes * (1000 * 60);
            seconds = duration / 1000;
            duration -= seconds * 1000;
            return context.getString(R.string.music_crop_duration_hour_min_sec, hours, minutes, seconds, duration);
        }
    }
}
