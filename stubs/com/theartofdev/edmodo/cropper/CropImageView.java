// Stand-in for Android-Image-Cropper's CropImageView (the library is not served). It shows the
// image of a Uri and crops, from the full bitmap, the largest centred area of the aspect ratio set
// (the whole image when none is set); there is no crop window to drag. The image is decoded on the
// calling thread.
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.InputStream;

public class CropImageView extends ImageView {
    private Bitmap source;
    private int aspectRatioX;
    private int aspectRatioY;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageUriAsync(Uri uri) {
        source = null;
        try (InputStream in = getContext().getContentResolver().openInputStream(uri)) {
            source = BitmapFactory.decodeStream(in);
        } catch (Exception ignored) {
            // an unreadable image leaves nothing to crop: getCroppedImage returns null
        }
        setImageBitmap(source);
    }

    public void setShowProgressBar(boolean show) {
    }

    public void setAspectRatio(int aspectRatioX, int aspectRatioY) {
        this.aspectRatioX = aspectRatioX;
        this.aspectRatioY = aspectRatioY;
    }

    public Bitmap getCroppedImage() {
        if (source == null) {
            return null;
        }
        int w = source.getWidth();
        int h = source.getHeight();
        if (aspectRatioX > 0 && aspectRatioY > 0) {
            int hForW = Math.max(1, (int) ((long) w * aspectRatioY / aspectRatioX));
            if (hForW <= h) {
                h = hForW;
            } else {
                w = Math.max(1, (int) ((long) h * aspectRatioX / aspectRatioY));
            }
        }
        return Bitmap.createBitmap(source, (source.getWidth() - w) / 2, (source.getHeight() - h) / 2, w, h);
    }
}
