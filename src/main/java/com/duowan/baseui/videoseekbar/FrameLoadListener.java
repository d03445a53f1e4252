/*
 * A Glide request listener tied to one frame key of a VideoFrameCanvas. On success it stores the
 * bitmap under the key in the canvas's shared map and posts a redraw. On failure it resets the
 * key's retry count to zero and asks the canvas to reload the path stored for that key.
 */
package com.duowan.baseui.videoseekbar;

import android.graphics.Bitmap;
import android.support.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.yy.mobile.util.log.LogFacade;

class FrameLoadListener implements RequestListener<Bitmap> {
    int key;
    VideoFrameCanvas canvas;
    String path;

    @Override
    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
        LogFacade.info("VideoFrameCanvas", "onLoadFailed " + e.getMessage() + " path " + path + "key " + key);
        e.printStackTrace();
        // Putting zero first lets the check in retryAddBitmap pass, because that check unboxes the
        // entry without a default.
        canvas.retryCounts.put(key, 0);
        canvas.retryAddBitmap(canvas.paths.get(key), key);
        int count = canvas.retryCounts.get(key);
        canvas.retryCounts.put(key, count);
        return false;
    }

    @Override
    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
        LogFacade.info("VideoFrameCanvas", "onResourceReady key : " + key + " Bitmap resource " + resource.getByteCount());
        canvas.bitmaps.put(key, resource);
        canvas.postInvalidate();
        return false;
    }
}
