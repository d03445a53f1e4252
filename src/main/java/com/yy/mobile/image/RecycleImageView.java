/*
 * Image view that reports its lifecycle to the image loader. Detaching recycles through
 * ImageLoader2 and attaching recovers, while every setImageDrawable notifies
 * ImageLoader2.onDrawableSet. Drawing, drawable invalidation and visibility changes are forwarded
 * to ImageLifecycleHelper after the base class has handled them. A per-view flag can switch off
 * the reset done on detach.
 */
package com.yy.mobile.image;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;

import com.yy.mobile.imageloader.ImageLifecycleHelper;
import com.yy.mobile.imageloader.ImageLoader2;
import com.yy.mobile.memoryrecycle.views.YYImageView;
import com.yy.mobile.util.log.LogFacade;

public class RecycleImageView extends YYImageView {
    public RecycleImageView(Context context) {
        super(context);
    }

    public RecycleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecycleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    protected void onDetachedFromWindow() {
        // Recycling and clearing both happen before super.onDetachedFromWindow. The drawable is
        // cleared only below API 24 and only with the flag set, and because it goes through
        // setImageDrawable, the loader also sees the null drawable.
        if (this.detachResetEnabled) {
            ImageLoader2.recycle(this);
         }
        if (getImageDrawableInner() != null && Build.VERSION.SDK_INT < 24 && this.detachResetEnabled) {
            setImageDrawable(null);
        }
        super.onDetachedFromWindow();
    }

    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        ImageLoader2.recover(this);
    }

    @Override
    public boolean isRecyclable() {
        return false;
    }

    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        ImageLoader2.onDrawableSet(this, drawable);
    }

    public void setBackgroundDrawable(Drawable background) {
        super.setBackgroundDrawable(background);
    }

    public void setDetachResetDrawableFlag(boolean detachResetFlag) {
        this.detachResetEnabled = detachResetFlag;
    }
    private boolean detachResetEnabled = true;

    protected void onDraw(Canvas canvas) {
        try {
            super.onDraw(canvas);
        } catch (Exception th) {
            LogFacade.error("RecycleImageView", th);
        }
        // Runs even when super.onDraw threw an Exception, so the helper hears about every draw
        // attempt. Errors are not caught here.
        ImageLifecycleHelper.onDrawFinished(this, getImageDrawableInner());
    }

    public void invalidateDrawable(Drawable drawable) {
        super.invalidateDrawable(drawable);
        ImageLifecycleHelper.onDrawableInvalidated(this, drawable);
    }

    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        ImageLifecycleHelper.onVisibilityChanged(this, visibility);
    }
}
