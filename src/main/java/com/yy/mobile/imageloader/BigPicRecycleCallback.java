package com.yy.mobile.imageloader;

import com.yy.mobile.image.RecycleImageView;

/**
 * 大图回收的回调接口
 */

public interface BigPicRecycleCallback {

    /**
     *  业务是否判断对应view应该被回收
     *
     */

    boolean shouldRecycle(RecycleImageView recycledImageView);

    /**
     * 回收的图片恢复之前的原图
     */
    boolean recoverImage(RecycleImageView recycledImageView);

}
