/*
 * Mirrors the EGL10 wrapper with android.opengl.EGL14 types, which exist from API 17: allocate
 * asks the Egl14Factory host for a pbuffer surface once, throws if called again, and records the
 * size, which stays -1 until a surface exists.
 */
package com.zalsaza.toolbox.gles.egl;

import android.annotation.TargetApi;
import android.opengl.EGL14;
import android.opengl.EGLSurface;
import android.os.Build;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
public class Egl14Wrapper implements SurfaceWrapper {

    private static final String TAG = "d";

    protected Egl14Factory host;

    private EGLSurface mEGLSurface = EGL14.EGL_NO_SURFACE;

    private int mWidth = -1;
    private int mHeight = -1;

    protected Egl14Wrapper(Egl14Factory host) {
        this.host = host;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public void allocate(int width, int height) {
        if (mEGLSurface != EGL14.EGL_NO_SURFACE) {
            throw new IllegalStateException("surface already created");
        }

        mEGLSurface = host.createPbufferSurface(width, height);

        mWidth = width;
        mHeight = height;
    }
}
