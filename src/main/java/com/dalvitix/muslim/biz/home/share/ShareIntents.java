/*
 * Starts a plain-text ACTION_SEND aimed at one app's package, carrying the given link as its text.
 */
package com.dalvitix.muslim.biz.home.share;

import android.content.Context;
import android.content.Intent;

public class ShareIntents {

  private static void startShareIntent(Context context, String packageName, String url) {
    Intent intent = new Intent();
    // Setting the package sends the intent straight to that app instead of showing the system
    // chooser.
    intent.setPackage(packageName);
    intent.setAction(Intent.ACTION_SEND);
    // NEW_TASK lets the activity be started from a context that is not an Activity.
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    intent.setType("text/plain");
    intent.putExtra(Intent.EXTRA_TEXT, url);
    // Any failure to start, such as the app being absent, is caught and ignored, so callers get no
    // signal.
    try {
      context.startActivity(intent);
    } catch (Exception e) {
    }
  }

  public static void shareToFacebook(Context context, String url) {
    startShareIntent(context, "com.facebook.katana", url);
  }

  public static void shareToInstagram(Context context, String url) {
    startShareIntent(context, "com.instagram.android", url);
  }

  public static void shareToWhatsApp(Context context, String url) {
    startShareIntent(context, "com.whatsapp", url);
  }
}
