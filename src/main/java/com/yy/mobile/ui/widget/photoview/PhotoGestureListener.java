/*
 * Turns single and double taps into calls on a PhotoAttacher: a single tap is reported as a photo
 * tap or a view tap, and a double tap steps the zoom level. Every callback returns false when no
 * attacher is set.
 */
package com.yy.mobile.ui.widget.photoview;

import android.graphics.RectF;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * Provides default implementation for
 * GestureDetector.OnDoubleTapListener, so you choose which methods you want to
 * override
 */
public class PhotoGestureListener implements GestureDetector.OnDoubleTapListener {

    private PhotoAttacher attacher;

    public PhotoGestureListener(PhotoAttacher attacher) {
        this.setAttacher(attacher);
    }

    public void setAttacher(PhotoAttacher attacher) {
        this.attacher = attacher;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        if (this.attacher == null) {
            return false;
        }

        ImageView imageView = this.attacher.getImageView();
        if (null != this.attacher.getOnPhotoTapListener()) {
            final RectF displayRect = this.attacher.getDisplayRect();

            if (null != displayRect) {
                final float x = e.getX(), y = e.getY();

                // Check to see if the user tapped on the photo
                if (displayRect.contains(x, y)) {

                    // Normalised position within the displayed image: with left 100, width 400 and
                    // x 300, xResult is 0.5.
                    float xResult = (x - displayRect.left) / displayRect.width();
                    float yResult = (y - displayRect.top) / displayRect.height();
                    this.attacher.getOnPhotoTapListener().onPhotoTap(imageView, xResult, yResult);
                    // Returning here skips the view tap listener, so a tap on the photo reaches
                    // only the photo listener.
                    return true;
                }
            }
        }
        // Reached when there is no photo listener, the display rect is null, or the tap falls
        // outside it; raw view coordinates are passed.
        if (null != this.attacher.getOnViewTapListener()) {
            this.attacher.getOnViewTapListener().onViewTap(imageView, e.getX(), e.getY());
        }

        return false;
    }

    @Override
    public boolean onDoubleTap(MotionEvent ev) {
        if (this.attacher == null) {
            return false;
        }

        try {
            float scale = this.attacher.getScale();
            float x = ev.getX();
            float y = ev.getY();

            // Cycles zoom: below medium goes to medium, from medium up to below maximum goes to
            // maximum, anything else returns to minimum; with scales 1, 2 and 3, a scale of 2.5
            // jumps to 3.
            if (scale < this.attacher.getMediumScale()) {
                attacher.setScale(this.attacher.getMediumScale(), x, y, true);
            } else if (scale >= this.attacher.getMediumScale() && scale < this.attacher.getMaximumScale()) {
                attacher.setScale(this.attacher.getMaximumScale(), x, y, true);
            } else {
                attacher.setScale(this.attacher.getMinimumScale(), x, y, true);
            }
        } catch (ArrayIndexOutOfBoundsException e) {
            // Ignored
        }

        // The double tap is reported as handled even when setScale threw and the exception was
        // swallowed.
        return true;
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent e) {
        return false;
    }
}
