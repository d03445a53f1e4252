/*
 * Creates an offscreen EGL surface of a fixed size at construction: EglFactories picks the EGL14
 * or EGL10 backend, then that factory's wrapper allocates a pbuffer of the given size. The
 * no-argument constructor uses 10 by 10.
 */
package com.zalsaza.toolbox.gles;

import com.zalsaza.toolbox.gles.egl.EglFactories;
import com.zalsaza.toolbox.gles.egl.EglFactory;
import com.zalsaza.toolbox.gles.egl.SurfaceWrapper;

// 默认使用 egl14，不支持时使用 egl10
public class GlSurfaceManager implements GlHost {
    private static final String TAG = "c";

    private EglFactory eglFactory = null;

    private SurfaceWrapper surfaceWrapper = null;

    public GlSurfaceManager(int width, int height) {
        eglFactory = EglFactories.create();
        setupSurface(width, height);
    }

    public GlSurfaceManager() {
        this(10, 10);
    }

    private void setupSurface(int width, int height) {
        surfaceWrapper = eglFactory.createSurface();
        surfaceWrapper.allocate(width, height);
    }

}
