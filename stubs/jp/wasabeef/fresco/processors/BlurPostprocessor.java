package jp.wasabeef.fresco.processors;

import android.content.Context;
import android.graphics.Bitmap;

import com.facebook.imagepipeline.request.BasePostprocessor;
import com.yy.mobile.stackblur.NativeBlurProcess;

/**
 * Stand-in for fresco-processors' BlurPostprocessor (not served): blurs the decoded bitmap with
 * the project's box blur.
 */
public class BlurPostprocessor extends BasePostprocessor {
    private final int radius;

    public BlurPostprocessor(Context context, int radius) {
        this.radius = radius;
    }

    @Override
    public void process(Bitmap bitmap) {
        NativeBlurProcess.blur(bitmap, radius, true);
    }
}
