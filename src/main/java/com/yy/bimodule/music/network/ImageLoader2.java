/*
 * Loads images into Fresco SimpleDraweeView widgets, turning the URL into a network, resource,
 * asset, content or file Uri and applying resize options. Thumbnails are square, a third of the
 * screen width on a side, computed once and cached in a static field. Each load builds a
 * progressive request, optionally blurred, and a controller that reuses the view's old one.
 * Animations play on their own only for URLs that look animated.
 */
package com.yy.bimodule.music.network;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.io.File;

public class ImageLoader2 {
    /**
     * -1 marks a size not yet computed; initThumbSize fills it in on first use.
     */
    private static int thumbSize = -1;

    public static void initThumbSize(Context context) {
        // Computed once per process, so later calls with another context keep the first value; for
        // example a 1080-pixel-wide screen gives 360.
        if (thumbSize < 0) {
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            thumbSize = (int)(dm.widthPixels / 3f);
        }
    }

    public static void loadThumbnail(SimpleDraweeView textview, String url) {
        initThumbSize(textview.getContext());
        // Fresco decodes the image down to about thumbSize square instead of its full size.
        loadImageWithOptions(textview, url, new ResizeOptions(thumbSize, thumbSize));
    }

    public static void loadImageWithOptions(SimpleDraweeView textview, String url, ResizeOptions options) {
        // No listener, animation autoplay allowed, no blur.
        loadImageInternal(textview, url, options, null, true, false);
    }

    public static Uri toUri(String url) {
        if (url.startsWith("http") || url.startsWith("res://") || url.startsWith("asset://") || url.startsWith("android") || url.startsWith("content://"))
            return Uri.parse(url);
        else
            return Uri.fromFile(new File(url));
    }

    private static void loadImageInternal(SimpleDraweeView textview, String url, ResizeOptions options, ControllerListener listener, boolean autoPlayAnimatedImage, boolean blured) {
        // An empty or null url leaves the view's current controller untouched.
        if (!TextUtils.isEmpty(url)) {
            ImageRequestBuilder requestBuilder = ImageRequestBuilder.newBuilderWithSource(toUri(url))
                    .setProgressiveRenderingEnabled(true)
                    .setResizeOptions(options);

            if (blured) {
				// The blur postprocessor works on the decoded image before it is displayed.
				requestBuilder.setPostprocessor(new jp.wasabeef.fresco.processors.BlurPostprocessor(textview.getContext(), 50));
			}

            DraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setImageRequest(requestBuilder.build())
                    .setOldController(textview.getController())
                    .setControllerListener(listener)
                    .setAutoPlayAnimations(AnimatedImageUtils.isAnimatedImageUrl(url) && autoPlayAnimatedImage)
                    .build();
            textview.setController(controller);
        }
    }
}
