/*
 * A BitmapDrawable that counts the holders of its bitmap. It calls Bitmap.recycle once the
 * reference and cache counts have both fallen to zero or below and recycling is enabled.
 */
package com.yy.mobile.image;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.yy.mobile.http.HttpLog;

public class RecyclingBitmapDrawable extends BitmapDrawable {

    private int referenceCount;
    private int cacheCount;
    private boolean recycleEnabled;

    /**
     * 改变引用计数
     * 当bitmap没有被使用到，也没有被缓存到的时候，就可以回收掉
     */
    public void changeReference(boolean refrenceOrCache) {
        synchronized (this) {
            // true adds a holder and false removes one. The recycle check follows under the same
            // lock, so no other thread's count change can slip in between.
            if (refrenceOrCache) {
                ++referenceCount;
            } else {
                --referenceCount;
            }
            recycleIfUnused();
        }
    }

    /**
     * 如果没有被缓存，也没有引用计数，就开始回收bitmap资源
     */
    private synchronized void recycleIfUnused() {
        if (referenceCount <= 0 && cacheCount <= 0 && recycleEnabled && canRecycle()) {
            HttpLog.verbose("No longer being used or cached so recycling. ");
            getBitmap().recycle();
        }
    }

    /**
     * 判断bitmap是否存在且还没有被回收
     */
    private synchronized boolean canRecycle() {
        final Bitmap bitmap = getBitmap();
        // Prevents a second recycle call on a bitmap that has already been recycled.
        return bitmap != null && !bitmap.isRecycled();
    }
}
