/*
 * Adds an image drawable getter and an image release method to Recyclable.
 */
package com.yy.mobile.memoryrecycle.views;

import android.graphics.drawable.Drawable;

public interface ImageRecyclable extends Recyclable {
  public Drawable getImageDrawableInner();
  public void releaseImage();
}
