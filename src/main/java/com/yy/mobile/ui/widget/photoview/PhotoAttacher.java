/*
 * Keeps a Matrix of its own, switches the ImageView to matrix scaling, and pushes the matrix to
 * the view each time setScale changes it. getScale and getDisplayRect both read that matrix, which
 * starts as identity, so the scale starts at 1. The three scale limits are fixed constants that
 * are only reported, and the tap listeners are only stored and handed back.
 */
package com.yy.mobile.ui.widget.photoview;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

/**
 * Zooms the image of an ImageView through its image matrix and tells tap listeners where the
 * photo or the view was tapped.
 */
public class PhotoAttacher {
    private static final float MIN_SCALE = 1.0f;
    private static final float MEDIUM_SCALE = 1.75f;
    private static final float MAX_SCALE = 3.0f;

    private final ImageView imageView;
    private final Matrix matrix = new Matrix();
    private OnPhotoTapListener photoTapListener;
    private OnViewTapListener viewTapListener;

    public PhotoAttacher(ImageView imageView) {
        this.imageView = imageView;
        // Only in MATRIX mode does the view draw with the matrix given to setImageMatrix.
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
    }

    public ImageView getImageView() {
        return imageView;
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        photoTapListener = listener;
    }

    public OnPhotoTapListener getOnPhotoTapListener() {
        return photoTapListener;
    }

    public void setOnViewTapListener(OnViewTapListener listener) {
        viewTapListener = listener;
    }

    public OnViewTapListener getOnViewTapListener() {
        return viewTapListener;
    }

    public float getMinimumScale() {
        return MIN_SCALE;
    }

    public float getMediumScale() {
        return MEDIUM_SCALE;
    }

    public float getMaximumScale() {
        return MAX_SCALE;
    }

    public float getScale() {
        float[] values = new float[9];
        matrix.getValues(values);
        // The x scale stands for both axes, since setScale always scales them by one factor.
        return values[Matrix.MSCALE_X];
    }

    /**
     * Scales about the focal point; the change is shown at once, animate or not.
     */
    public void setScale(float scale, float focalX, float focalY, boolean animate) {
        // The factor is relative: from 1.75, asking for 3 multiplies by about 1.714, keeping the
        // focal point fixed in the view.
        float factor = scale / getScale();
        matrix.postScale(factor, factor, focalX, focalY);
        imageView.setImageMatrix(matrix);
    }

    /**
     * Where the drawable shows within the view, or null without a drawable.
     */
    public RectF getDisplayRect() {
        Drawable d = imageView.getDrawable();
        if (d == null) {
            return null;
        }
        RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        // mapRect turns the drawable's intrinsic bounds into view pixels under the current matrix.
        matrix.mapRect(rect);
        return rect;
    }

    public interface OnPhotoTapListener {
        /** x and y run from 0 to 1 across the photo. */
        void onPhotoTap(View view, float x, float y);
    }

    public interface OnViewTapListener {
        void onViewTap(View view, float x, float y);
    }
}
