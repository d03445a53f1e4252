/*
 * Hands a local video file to a specific app through a send intent. Each share method targets one
 * fixed package and attaches the file as an mp4 stream built by getVideoUri. It then reports
 * whether the target activity could be started.
 */
package com.dalvitix.muslim.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import java.io.File;

public class VideoShareHelper {

    /**
     * Returns false for a null or empty path, or when startActivity throws, e.g. when no activity
     * in that package handles the send. A path to a missing file still launches the app, with a
     * null stream extra.
     */
    public static boolean shareToInstagram(Context context, String videoPath) {
        if (!TextUtils.isEmpty(videoPath)) {
            Intent shareIntent = new Intent();
            //packagename of instagram
            shareIntent.setPackage("com.instagram.android");

            //action of send
            shareIntent.setAction(Intent.ACTION_SEND);

            // NEW_TASK lets the share start from a context that is not an activity.
            shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            //mimeType
            shareIntent.setType("video/mp4");

            shareIntent.putExtra(Intent.EXTRA_STREAM, getVideoUri(context, videoPath));

            //try to open instagram
            try {
                context.startActivity(shareIntent);
                return true;
            } catch (Exception e) {
                return false;
            }
        }
        return false;
    }

    /**
     * Same flow as shareToInstagram with a different target package.
     */
    public static boolean shareToWhatsApp(Context context, String videoPath) {
        if (!TextUtils.isEmpty(videoPath)) {
            Intent sendIntent = new Intent();
            //packagename of whatsapp
            sendIntent.setPackage("com.whatsapp");

            //action of send
            sendIntent.setAction(Intent.ACTION_SEND);

            sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            //mimeType
            sendIntent.setType("video/mp4");

            sendIntent.putExtra(Intent.EXTRA_STREAM, getVideoUri(context, videoPath));

            //try to open whatsapp
            try {
                context.startActivity(sendIntent);
                return true;
            } catch (Exception e) {
                return false;
            }
        }
        return false;
    }

    /**
     * Returns null for a null path or a missing file. From Android N it returns a content URI from
     * the FileProvider with this fixed authority, since file URIs may not be passed to other apps
     * there. Older versions get a plain file URI.
     */
    public static Uri getVideoUri(Context context, String path) {
        if (path == null) {
            return null;
        }
        if (!new File(path).exists()) {
            return null;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return FileProvider.getUriForFile(context, "com.dalvitix.muslim.provider", new File(path));
        } else {
            return Uri.fromFile(new File(path));
        }
    }
}
