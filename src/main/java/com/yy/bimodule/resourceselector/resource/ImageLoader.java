/*
 * Contract for showing a local image in a SimpleDraweeView; an implementation needs a public
 * no-argument constructor, because ImageLoaderFactory creates it by reflection.
 */
package com.yy.bimodule.resourceselector.resource;

import android.content.Context;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Shows a local file's thumbnail in the picker's cells; the host app names its implementation in
 * the config (ActionType.setImageLoader), and ImageLoaderFactory creates it.
 */
public interface ImageLoader {
    void displayImage(Context context, String localPath, SimpleDraweeView simpleDraweeView);
}
