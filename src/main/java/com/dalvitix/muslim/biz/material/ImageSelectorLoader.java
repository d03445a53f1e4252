/*
 * Supplies the resource selector with thumbnails: each local file is shown through the Fresco
 * loader and decoded down to a square one third of the screen width on a side.
 */
package com.dalvitix.muslim.biz.material;

import android.content.Context;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.yy.bimodule.resourceselector.resource.ImageLoader;
import com.yy.commonutil.util.DisplayUtil;
import com.yy.imageloader.FrescoLoader;

public class ImageSelectorLoader implements ImageLoader {
    /**
     * Computed once when the class loads, so later screen width changes do not affect it; on a
     * 1080-pixel-wide screen it is 360.
     */
    private static final int thumbSize = DisplayUtil.getScreenWidth() / 3;

    @Override
    public void displayImage(Context context, String localPath, SimpleDraweeView simpleDraweeView) {
        FrescoLoader.loadSimpleImageWithOptions(simpleDraweeView, localPath,
                new ResizeOptions(thumbSize, thumbSize));
    }
}
