package com.yy.mobile.memoryrecycle.views;

import android.graphics.drawable.Drawable;

/**
 * The YY views keep clearBackground and getBackgroundInner free of the helper's hooks by calling
 * the superclass directly.
 */
public interface Recyclable {


  /**
   * Whether the background of this view may be recycled.
   */
  boolean isRecyclable();

  /**
   * Drops the reference to the background drawable.
   */
  void clearBackground();

  /**
   * Returns the background without going through the recycle helper's get hooks.
   */
  Drawable getBackgroundInner();
}
