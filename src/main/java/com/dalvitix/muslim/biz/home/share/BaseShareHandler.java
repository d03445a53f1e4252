/*
 * Shared base for share handlers: it holds the context and one flag per target app recording
 * whether that app was found installed.
 */
package com.dalvitix.muslim.biz.home.share;

import android.content.Context;

import com.dalvitix.muslim.util.PackageUtils;

public abstract class BaseShareHandler implements ShareListener {
  protected Context context;
  /**
   * The flags start true, so a subclass that never runs the matching check treats that app as
   * installed.
   */
  protected boolean facebookInstalled = true;
  protected boolean instagramInstalled = true;
  protected boolean whatsAppInstalled = true;

  public BaseShareHandler(Context context) {
    this.context = context;
  }

  protected void checkWhatsAppInstalled() {
    // Each check overwrites its flag with a fresh package lookup, so calling it again picks up a
    // later install or removal.
    whatsAppInstalled = PackageUtils.isPackageInstalled(context, "com.whatsapp", 0);
  }

  protected void checkInstagramInstalled() {
    instagramInstalled = PackageUtils.isPackageInstalled(context, "com.instagram.android", 0);
  }

  protected void checkFacebookInstalled() {
    facebookInstalled = PackageUtils.isPackageInstalled(context, "com.facebook.katana", 0);
  }
}
