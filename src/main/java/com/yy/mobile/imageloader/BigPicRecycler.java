/*
 * Frees large images from the view tree of a stopped activity and restores them when it resumes.
 * recycleBigPic walks the decor view depth-first and picks each RecycleImageView whose non-GIF
 * bitmap is at least a screen-derived size. It lets the registered BigPicRecycleCallback decide on
 * each such view and tags the views it accepts, then marks the decor view. recoverBigPic walks the
 * same tree and passes tagged views that have no drawable back to the callback.
 */
package com.yy.mobile.imageloader;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.yy.mobile.config.BasicConfig;
import com.yy.mobile.framework.ResourceIds;
import com.yy.mobile.image.DisplayConfig;
import com.yy.mobile.image.RecycleImageView;
import com.yy.mobile.util.log.LogFacade;
import com.yy.mobile.util.taskexecutor.TaskExecutor;

import java.util.ArrayList;

/**
 * 大图的回收类
 */

public class BigPicRecycler {
    /**
     * 是否使用大图回收机制
     */
    private static volatile boolean recycleEnabled = true;

    /**
     * 可回收图片大小阈值的倍数
     */
    private static volatile int recycleThreshold = 5;

    /**
     * While this is null, recycleImageView never tags a view and recoverImageView never restores
     * one.
     */
    private static BigPicRecycleCallback recycleCallback;

    /**
     * Tasks scheduled by BigPicRecycler$1 when an activity stops, each tagged with its activity so
     * that resume or destroy can find and cancel it.
     */
    static final ArrayList<TaskExecutor.TagRunnable> pendingTasks = new ArrayList<TaskExecutor.TagRunnable>(12);


    static void recycleBigPic(Activity activity) {
        if (!recycleEnabled || activity == null) {
            return;
        }
        if (BasicConfig.getInstance().isDebuggable() && ImageLoader2.verboseLog && !LogFacade.isInfoEnabled()) {
            LogFacade.debug("BigPicRecycler", "recycleBigPic activity:" + activity.toString());
        }
        View decorView = activity.getWindow().getDecorView();
        if (decorView instanceof ViewGroup) {
            recycleViews((ViewGroup) decorView);
            // The flag on the decor view tells recoverBigPic that the tree was walked, even if no
            // image was actually recycled.
            decorView.setTag(ResourceIds.id.yy_bigpic_recycled, true);
        }
    }

    /**
     * 回收大图后需要手动恢复
     */

    static void recoverBigPic(Activity activity) {
        if (activity == null) {
            return;
        }
        View decorView = activity.getWindow().getDecorView();
        if (decorView instanceof ViewGroup) {
            // A missing or non-Boolean tag counts as not recycled.
            boolean recycled = decorView.getTag(ResourceIds.id.yy_bigpic_recycled) instanceof Boolean ? (Boolean) decorView.getTag(ResourceIds.id.yy_bigpic_recycled) : false;
            // Returns only when the tree was never walked and recycling is off. With recycling on,
            // the walk runs whatever the flag says; with it off, a tree recycled earlier is still
            // restored.
            if (!recycled && !recycleEnabled) {
                return;
            }
            if (BasicConfig.getInstance().isDebuggable() && ImageLoader2.verboseLog && !LogFacade.isInfoEnabled()) {
                LogFacade.debug("BigPicRecycler", "recovery:" + activity.toString());
            }
            recoverViews((ViewGroup) decorView);
            decorView.setTag(ResourceIds.id.yy_bigpic_recycled, false);
        }
    }

    /**
     * Searches nested groups before later siblings and examines only views that are not
     * ViewGroups.
     */
    private static void recycleViews(ViewGroup viewGroup) {
        int childCount = viewGroup.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View view = viewGroup.getChildAt(i);
            if (view == null) {
                continue;
            }
            if (view instanceof ViewGroup) {
                recycleViews((ViewGroup) view);
            } else if (view instanceof ImageView) {
                recycleImageView((ImageView) view);
            }
        }
    }

    private static void recycleImageView(ImageView imageView) {
        if (imageView == null || !(imageView instanceof RecycleImageView)) {
            return;
        }
        RecycleImageView recycleImageView = (RecycleImageView) imageView;
        Drawable drawable = recycleImageView.getImageDrawableInner();
        // GIF drawables from Glide are never recycled, and neither are views that show nothing.
        if (drawable == null || drawable instanceof com.bumptech.glide.load.resource.gif.GifDrawable) {
            return;
        }
        //只有超过一定大小的图才会回收
        Bitmap bitmap = ImageLoader2.drawableToBitmap(drawable);

        // The base size is 10% of the full screen area, with a floor: below 777600 pixels it is
        // fixed at 77760, which equals 10% of 777600, so the base does not jump at that boundary.
        // With the default threshold of 5, a 1080x1920 screen needs 2073600 * 0.1 * 5 = 1036800
        // and a 480x800 screen needs 77760 * 5 = 388800, compared against
        // BitmapHelper.getBitmapSize.
        float screenSize = DisplayConfig.getFullScreen().getScreenSize().getHeight() * DisplayConfig.getFullScreen().getScreenSize().getWidth();
        if (screenSize < 777600.0f) {
            // 屏幕较小时使用固定的基准值
            screenSize = 77760.0f;
        } else {
            screenSize *= 0.1f;
        }

        if (BitmapHelper.getBitmapSize(bitmap) < (screenSize * recycleThreshold)) {
            return;
        }

        // The view is tagged only if the callback agrees, and that tag is what recoverImageView
        // later looks for.
        if (recycleCallback != null && recycleCallback.shouldRecycle(recycleImageView)) {
            recycleImageView.setTag(ResourceIds.id.yy_bigpic_recycled, true);
            LogFacade.info("BigPicRecycler", "recycle imageView:" + recycleImageView.toString());
        }
    }

    private static void recoverViews(ViewGroup root) {
        int childCount = root.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View view = root.getChildAt(i);
            if (view == null) {
                continue;
            }
            if (view instanceof ViewGroup) {
                recoverViews((ViewGroup) view);
            } else if (view instanceof ImageView) {
                recoverImageView((ImageView) view);
            }
        }
    }

    private static void recoverImageView(ImageView imageView) {
        if (imageView == null || !(imageView instanceof RecycleImageView)) {
            return;
        }
        RecycleImageView recycleImageView = (RecycleImageView) imageView;
        Drawable drawable = recycleImageView.getImageDrawableInner();

        boolean recycled = recycleImageView.getTag(ResourceIds.id.yy_bigpic_recycled) instanceof Boolean ? (Boolean) recycleImageView.getTag(ResourceIds.id.yy_bigpic_recycled) : false;
        // Restores only a view that has no drawable and carries the recycled tag. The tag is
        // cleared only after the callback has been asked, so with no callback it stays set.
        if (drawable == null && recycled) {
            if (recycleCallback != null) {
                recycleCallback.recoverImage(recycleImageView);
                imageView.setTag(ResourceIds.id.yy_bigpic_recycled, false);
                LogFacade.info("BigPicRecycler", "recovery imageView:" + recycleImageView.toString());
            }
        }
    }
}
