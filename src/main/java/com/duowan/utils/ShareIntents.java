/*
 * Sends an image file to Instagram or WhatsApp with an ACTION_SEND intent aimed at a fixed
 * package. The local path is turned into a uri by getShareUri. Each share method returns true only
 * when startActivity did not throw.
 */
package com.duowan.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import java.io.File;

/**
 * Share picture to external applications.
 *
 */
public class ShareIntents {

    public static boolean shareToInstagram(Context context, String picPath) {
        // An empty or null path returns false without building an intent.
        if (!TextUtils.isEmpty(picPath)) {
            Intent instagramIntent = new Intent();
            // Restricting the intent to one package makes startActivity throw when that app is
            // absent, and the catch turns this into false.
            instagramIntent.setPackage("com.instagram.android");
            instagramIntent.setAction(Intent.ACTION_SEND);
            // NEW_TASK lets a non-Activity context start the target. setFlags replaces any flags
            // set earlier.
            instagramIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            instagramIntent.setType("image/*");
            instagramIntent.putExtra(Intent.EXTRA_STREAM, getShareUri(context, picPath));
            try {
                context.startActivity(instagramIntent);
                return true;
            } catch (Exception e) {
                return false;
            }
        }
        return false;
    }

    public static boolean shareToWhatsApp(Context context, String picPath) {
        if (!TextUtils.isEmpty(picPath)) {
            Intent whatsAppIntent = new Intent();
            whatsAppIntent.setPackage("com.whatsapp");
            whatsAppIntent.setAction(Intent.ACTION_SEND);
            whatsAppIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            whatsAppIntent.setType("image/*");
            whatsAppIntent.putExtra(Intent.EXTRA_STREAM, getShareUri(context, picPath));
            try {
                context.startActivity(whatsAppIntent);
                return true;
            } catch (Exception e) {
                return false;
            }
        }
        return false;
    }

    public static Uri getShareUri(Context context, String path) {
        if (path == null || !new File(path).exists()) {
            return null;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // getUriForFile throws IllegalArgumentException unless the manifest declares a
            // provider with this authority whose paths cover the file.
            return FileProvider.getUriForFile(context, "com.dalvitix.muslim.provider", new File(path));
        } else {
            return Uri.fromFile(new File(path));
        }
    }
}
