/*
 * Reads the RGBA pixels of a given framebuffer object into a buffer that the caller supplies, and
 * can also wrap them in an ARGB_8888 Bitmap. Both methods bind the framebuffer, read it, check for
 * GL errors and then bind framebuffer 0, so the default framebuffer is bound when they return.
 */
package com.zalsaza.toolbox.gles.program;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import java.nio.ByteBuffer;

public class FramebufferCapture {
    private static final String TAG = "a";
    public static Bitmap readPixelsToBitmap(int framebuffer, int width, int height, ByteBuffer pBuffer)
    {
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebuffer);

        // pBuffer must hold width*height*4 bytes, for example 3,686,400 for 1280x720, and rows
        // start at the framebuffer's lower-left origin.
        GLES20.glReadPixels(0, 0, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, pBuffer);
        GlErrorChecker.checkGlError("glReadPixels ");

        //to bitmap
        Bitmap btmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        if(btmp!=null){
            btmp.copyPixelsFromBuffer(pBuffer);
        }
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        GlErrorChecker.checkGlError("SaveEGLSurfaceToJpeg  out... ");

        return btmp;
    }

    public static void readPixels(int framebuffer,int width, int height,ByteBuffer byteBuffer ){
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebuffer);
        GLES20.glReadPixels(0, 0, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, byteBuffer);
        GlErrorChecker.checkGlError("glReadPixels ");
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
    }
}
