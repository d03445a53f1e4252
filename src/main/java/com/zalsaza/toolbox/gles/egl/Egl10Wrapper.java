/*
 * Holds one EGL10 pbuffer surface per instance, created through its Egl10Factory on the first
 * allocate call; a second allocate throws. Width and height stay -1 until allocation succeeds, and
 * an exception from the factory leaves all state unchanged.
 */
package com.zalsaza.toolbox.gles.egl;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLSurface;

public class Egl10Wrapper implements SurfaceWrapper {
    private static final String TAG = "e";

    protected EGLSurface eglSurface = EGL10.EGL_NO_SURFACE;

    protected Egl10Factory factory;

    private int mWidth = -1;
    private int mHeight = -1;

    protected Egl10Wrapper(Egl10Factory factory) {
        this.factory = factory;
    }

    @Override
    public void allocate(int width, int height) {
        if (eglSurface != EGL10.EGL_NO_SURFACE) {
            throw new IllegalStateException("surface already created");
        }

        eglSurface = factory.createPbufferSurface(width, height);

        mWidth = width;
        mHeight = height;
    }
}
