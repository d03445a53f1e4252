/*
 * Sets up EGL10 offscreen rendering: the constructor gets the default display and initializes it,
 * then chooseConfig picks an RGBA8888 config with OpenGL ES 2 support and, as a side effect,
 * creates and stores an ES 2 context. Egl10Wrapper later calls createPbufferSurface, which reuses
 * the saved display and config, so construction must have finished first. Failures along this path
 * throw instead of returning null.
 */
package com.zalsaza.toolbox.gles.egl;

import android.opengl.EGL14;

import com.zalsaza.utils.YYLog;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

public class Egl10Factory implements EglFactory {
    private static final String TAG = "c";

    private EGL10 mEgl;
    private EGLDisplay eglDisplay;
    private EGLConfig eglConfig;
    private EGLContext eglContext;

    protected Egl10Factory() {
        mEgl = (EGL10) EGLContext.getEGL();

        eglDisplay = mEgl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
        if (eglDisplay == EGL10.EGL_NO_DISPLAY) {
            throw new RuntimeException("eglGetDisplay failed");
        }

        // eglInitialize writes the major and minor EGL version into these two slots.
        int[] version = new int[2];
        if (!mEgl.eglInitialize(eglDisplay, version)) {
            throw new RuntimeException("eglInitialize failed");
        }

        eglConfig = chooseConfig(mEgl, eglDisplay);
        YYLog.info(TAG, "EGLContext khronos created");
    }

    /**
     * Expects attribs to be non-empty and end with EGL_NONE: it copies all but that terminator,
     * then appends RENDERABLE_TYPE, the ES 2 bit and a new terminator. For the 9-entry list in
     * chooseConfig, ret has 11 slots, entries 0 to 7 are copied and slots 8 to 10 get the added
     * values.
     */
    private int[] withRenderableType(int[] attribs) {
        int[] ret = new int[attribs.length + 2];

        /* insert the feature we want */
        System.arraycopy(attribs, 0, ret, 0, attribs.length - 1);
        ret[ret.length - 3] = EGL10.EGL_RENDERABLE_TYPE;
        ret[ret.length - 2] = EGL14.EGL_OPENGL_ES2_BIT;
        ret[ret.length - 1] = EGL10.EGL_NONE;

        return ret;
    }

    public EGLConfig chooseConfig(EGL10 egl, EGLDisplay display) {

        int[] attribs = new int[] {
                EGL10.EGL_RED_SIZE, 8,
                EGL10.EGL_GREEN_SIZE, 8,
                EGL10.EGL_BLUE_SIZE, 8,
                EGL10.EGL_ALPHA_SIZE, 8,
                EGL10.EGL_NONE
        };

        int[] out = new int[1];
        // The first pass gives a null array only to learn the match count in out[0]; the second
        // pass fills an array of that size.
        if (!egl.eglChooseConfig(display, withRenderableType(attribs), null, 0, out)) {
            throw new IllegalArgumentException("eglChooseConfig failed");
        }
        int numConfigs = out[0];
        if (numConfigs <= 0) {
            throw new IllegalArgumentException("No configs match configSpec");
        }

        EGLConfig[] configs = new EGLConfig[numConfigs];
        if (!egl.eglChooseConfig(display, withRenderableType(attribs), configs, numConfigs, out)) {
            throw new IllegalArgumentException("eglChooseConfig#2 failed");
        }

        EGLConfig config = findMatchingConfig(egl, display, configs);
        if (config == null) {
            throw new IllegalArgumentException("No config chosen");
        }

        int[] contextAttribs = new int[] {
                EGL14.EGL_CONTEXT_CLIENT_VERSION, 2,
                EGL10.EGL_NONE
        };

        // Creating the context is a side effect of choosing the config; only the config is
        // returned to the caller.
        EGLContext eglContext = egl.eglCreateContext(display, config, EGL10.EGL_NO_CONTEXT, contextAttribs);

        this.eglContext = eglContext; // save it

        return config;
    }


    public EGLConfig findMatchingConfig(EGL10 egl, EGLDisplay display, EGLConfig[] configs) {
        // Returns the first config with exactly 8 bits per channel, since eglChooseConfig treats
        // color sizes as minimums and can list larger ones.
        for (EGLConfig config : configs) {

            int r = getConfigAttrib(egl, display, config, EGL10.EGL_RED_SIZE, 0);
            int g = getConfigAttrib(egl, display, config, EGL10.EGL_GREEN_SIZE, 0);
            int b = getConfigAttrib(egl, display, config, EGL10.EGL_BLUE_SIZE, 0);
            int a = getConfigAttrib(egl, display, config, EGL10.EGL_ALPHA_SIZE, 0);

            if (r == 8 && g == 8 && b == 8 && a == 8) {
                return config;
            }

        }

        return null;
    }

    private int getConfigAttrib(EGL10 egl, EGLDisplay display, EGLConfig config, int attribute, int sentinel) {
        int[] value = new int[1];
        // A failed query yields the sentinel, passed as 0 above, so that config fails the 8-bit
        // test.
        if (egl.eglGetConfigAttrib(display, config, attribute, value)) {
            return value[0];
        }

        return sentinel;
    }

    @Override
    public SurfaceWrapper createSurface() {
        return new Egl10Wrapper(this);
    }

    /**
     * 仅作为 surface 的创建
     */
    protected EGLSurface createPbufferSurface(int width, int height) {
        int[] surfaceAttribs = {
                EGL14.EGL_WIDTH, width,
                EGL14.EGL_HEIGHT, height,
                EGL14.EGL_NONE
        };

        EGLSurface surface = mEgl.eglCreatePbufferSurface(eglDisplay, eglConfig, surfaceAttribs);
        // eglGetError reports the most recent EGL call, so it must run right after the pbuffer
        // call.
        checkEglError("eglCreatePbufferSurface");
        if (surface == null) {
            throw new RuntimeException("surface was null");
        }

        return surface;
    }

    private void checkEglError(String msg) {
        int error = mEgl.eglGetError();
        if (error != EGL10.EGL_SUCCESS) {
            throw new RuntimeException(msg + ": EGL error: 0x" + Integer.toHexString(error));
        }
    }
}
