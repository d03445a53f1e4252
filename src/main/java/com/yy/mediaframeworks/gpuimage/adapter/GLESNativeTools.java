/*
 * Wraps the GLES 3.0 glReadPixels overload that takes a byte offset into the bound pixel-pack
 * buffer; the annotation limits it to API 18 and above.
 */
package com.yy.mediaframeworks.gpuimage.adapter;

import android.annotation.TargetApi;
import android.opengl.GLES30;

/**
 * GL calls that take a buffer offset in place of a client pointer.
 */
@TargetApi(18)
class GLESNativeTools {

    /**
     * Reads pixels into the bound pixel-pack buffer, starting at offset bytes into it.
     */
    static void glReadPixelWithJni(int x, int y, int width, int height, int format, int type, int offset) {
        // A buffer must be bound to GL_PIXEL_PACK_BUFFER, and the pixels are written into it from
        // offset on, not into client memory.
        GLES30.glReadPixels(x, y, width, height, format, type, offset);
    }
}
