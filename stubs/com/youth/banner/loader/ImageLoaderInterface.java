package com.youth.banner.loader;

import android.content.Context;

/**
 * Stand-in for the youth Banner's page loader (the library is not served): makes a page view (T,
 * a View) and shows an image in it.
 */
public interface ImageLoaderInterface<T> {
    T createImageView(Context context);

    void displayImage(Context context, Object path, T imageView);
}
