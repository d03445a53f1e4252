/*
 * Routes BigPicRecycleCallback hooks to ImageLoader2's recycleView and recoverView, returning
 * whether the view was actually recycled or reloaded.
 */
package com.yy.mobile.imageloader;

import com.yy.mobile.image.RecycleImageView;

final class RecycleCallbackAdapter implements BigPicRecycleCallback {

    @Override
    public boolean shouldRecycle(RecycleImageView view) {
        return ImageLoader2.recycleView(view);
    }

    @Override
    public boolean recoverImage(RecycleImageView view) {
        return ImageLoader2.recoverView(view);
    }

}
