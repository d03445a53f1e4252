/*
 * Decodes a picture file on the calling thread in two passes: the bounds first, then a downsampled
 * bitmap.
 */
package com.yy.bi.feedback.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.annotation.DrawableRes;
import android.widget.ImageView;

/**
 * Shows a picture file in a picture slot, scaled down near the slot's size; the placeholder when
 * the file cannot be decoded.
 */
public class ImageLoader2 {

    public void display(ImageView view, String path, @DrawableRes int placeholder) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // Uses the slot's layout width. match_parent, wrap_content or any width below 256 fall
        // back to the floor of 256.
        int size = Math.max(view.getLayoutParams() != null ? view.getLayoutParams().width : 0, 256);
        options.inSampleSize = 1;
        // Doubles the sample size while both sides stay at least size after the next halving. For
        // example, 4000x3000 with size 256 stops at 8 and decodes 500x375. An unreadable file
        // leaves the bounds non-positive, so the loop does not run.
        while (options.outWidth / (options.inSampleSize * 2) >= size && options.outHeight / (options.inSampleSize * 2) >= size) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap != null) {
            view.setImageBitmap(bitmap);
        } else {
            view.setImageResource(placeholder);
        }
    }
}
