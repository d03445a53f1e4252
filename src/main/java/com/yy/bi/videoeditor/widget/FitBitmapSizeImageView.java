/*
 * Image view that, for resource ids and URIs, first reads only the image bounds, picks a decode
 * sample size from the view's current width and height, and then decodes an RGB_565 bitmap at that
 * size. Drawables and bitmaps passed in directly are shown unchanged. Decode failures are caught,
 * so the view is then given a null bitmap.
 */
package com.yy.bi.videoeditor.widget;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;

/**
 * Image view that downsamples large images to roughly the view's size.
 */
public class FitBitmapSizeImageView extends AppCompatImageView {
    public FitBitmapSizeImageView(Context context) {
        super(context);
    }

    public FitBitmapSizeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FitBitmapSizeImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setImageDrawable(@Nullable Drawable drawable) {
        super.setImageDrawable(drawable);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
    }

    @Override
    public void setImageResource(@DrawableRes int resId) {
        // Uses the current laid-out size; before layout both are 0, so the sample size loop runs
        // until the integer quotients reach 0, which ends at one more than the image's larger
        // side.
        super.setImageBitmap(decodeSampledResource(resId, getWidth(), getHeight()));
    }

    @Override
    public void setImageURI(Uri uri) {
        super.setImageBitmap(decodeSampledUri(uri, getWidth(), getHeight()));
    }


    public Bitmap decodeSampledResource(@DrawableRes int res, int reqWidth, int reqHeight) {
        //load real size
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, decodeResource fills only outWidth and outHeight and
        // allocates no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(getResources(), res, options);
        //grow the sample size until the image is no more than 1.4 times the requested size
        int sampleSize = 1;
        // The first i at which each side divided by i is within 1.4 times the requested size wins.
        // For a 4000x3000 image and a 1000x1000 request, i=1 gives 4000 and i=2 gives 2000, both
        // over 1400; i=3 gives 1333 and 1000, so sampleSize is 3.
        for (int i = 1; i < Integer.MAX_VALUE; i++) {
            sampleSize = i;
            if ((options.outWidth / sampleSize) > reqWidth && (options.outWidth / sampleSize) > reqWidth * 1.4) {
                continue;
            }
            if ((options.outHeight / sampleSize) > reqHeight && (options.outHeight / sampleSize) > reqHeight * 1.4) {
                continue;
            }
            break;
        }

        // BitmapFactory may round a sample size that is not a power of two down, so the decoded
        // bitmap can be larger than the loop's target.
        options.inSampleSize = sampleSize;
        options.inJustDecodeBounds = false;
        // RGB_565 stores two bytes per pixel and drops alpha, halving memory compared with
        // ARGB_8888.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        Bitmap bm = null;
        try {
            bm = BitmapFactory.decodeResource(getResources(), res, options);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return bm;
    }


    /**
     * Uses the same sampling as decodeSampledResource, but reads the bounds and the pixels through
     * two separate streams opened from the URI.
     */
    public Bitmap decodeSampledUri(Uri uri, int reqWidth, int reqHeight) {
        //load real size
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // If the URI is null, has a scheme other than content or file, or cannot be opened,
        // outWidth and outHeight are left as they were, and the loop works from those values.
        readBoundsFromUri(uri, options);
        int sampleSize = 1;
        for (int i = 1; i < Integer.MAX_VALUE; i++) {
            sampleSize = i;
            if ((options.outWidth / sampleSize) > reqWidth && (options.outWidth / sampleSize) > reqWidth * 1.4) {
                continue;
            }
            if ((options.outHeight / sampleSize) > reqHeight && (options.outHeight / sampleSize) > reqHeight * 1.4) {
                continue;
            }
            break;
        }

        options.inSampleSize = sampleSize;
        options.inJustDecodeBounds = false;
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        Bitmap bm = null;
        try {
            bm = decodeUri(uri,options);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return bm;
    }


    /**
     * Only content and file URIs are opened, through the ContentResolver; android.resource and any
     * other scheme are only logged. The stream is closed in finally even when decoding fails.
     */
    private void readBoundsFromUri(Uri uri, BitmapFactory.Options options) {
        if (uri == null) {
            return;
        }
        String scheme = uri.getScheme();
        if (ContentResolver.SCHEME_CONTENT.equals(scheme) || ContentResolver.SCHEME_FILE.equals(scheme)) {
            InputStream stream = null;
            try {
                try {
                    stream = getContext().getContentResolver().openInputStream(uri);
                    BitmapFactory.decodeStream(stream, null, options);
                } catch (Exception e) {
                    Log.w("FitSizeImageView", "Unable to open content: " + uri, e);
                }
            } finally {
                if (stream != null) {
                    try {
                        stream.close();
                    } catch (IOException e) {
                        Log.w("ImageView", "Unable to close content: " + uri, e);
                    }
                }
            }
        } else if (ContentResolver.SCHEME_ANDROID_RESOURCE.equals(scheme)) {
            Log.w("FitSizeImageView", "Unable to close content: " + uri);
        } else {
            Log.w("FitSizeImageView", "Unable to close content: " + uri);
        }
    }

    /**
     * Opens a fresh stream because the one used for the bounds was already closed; returns null
     * for a null URI, an unsupported scheme, or an open or decode failure.
     */
    private Bitmap decodeUri(Uri uri,BitmapFactory.Options options) {
        Bitmap result = null;
        if (uri == null) {
            return null;
        }
        String scheme = uri.getScheme();
        if (ContentResolver.SCHEME_CONTENT.equals(scheme) || ContentResolver.SCHEME_FILE.equals(scheme)) {
            InputStream stream = null;
            try {
                try {
                    stream = getContext().getContentResolver().openInputStream(uri);
                    result = BitmapFactory.decodeStream(stream, null, options);
                } catch (Exception e) {
                    Log.w("FitSizeImageView", "Unable to open content: " + uri, e);
                }
            } finally {
                if (stream != null) {
                    try {
                        stream.close();
                    } catch (IOException e) {
                        Log.w("FitSizeImageView", "Unable to close content: " + uri, e);
                    }
                }
            }
        } else if (ContentResolver.SCHEME_ANDROID_RESOURCE.equals(scheme)) {
            Log.w("FitSizeImageView", "Unable to close content: " + uri);
        } else {
            Log.w("FitSizeImageView", "Unable to close content: " + uri);
        }
        return result;
    }

}
