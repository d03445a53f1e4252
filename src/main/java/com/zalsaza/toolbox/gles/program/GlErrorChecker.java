/*
 * Logs the pending GL error, if there is one, tagged with the caller's operation name and a
 * readable name for the error code.
 */
package com.zalsaza.toolbox.gles.program;

import android.opengl.GLES20;

import com.zalsaza.utils.YYLog;

import javax.microedition.khronos.opengles.GL10;

public class GlErrorChecker {

    private static final String TAG = "c";

    public static void checkGlError(String op) {
        // glGetError returns and clears one error flag per call, so each call reports at most one
        // pending error.
        int error = GLES20.glGetError();
        if (error != GLES20.GL_NO_ERROR) {
            // For example, op "glReadPixels " with error 0x502 logs "glReadPixels : glError
            // 0x502:GL_INVALID_OPERATION".
            String err = op + ": glError 0x" + Integer.toHexString(error)+":"+glGetErrorStr(error);
            YYLog.error(TAG, err);
        }
    }

    private static String glGetErrorStr(int error) {
        switch (error) {
            case GLES20.GL_NO_ERROR:
                return "GL_NO_ERROR";
            case GLES20.GL_INVALID_ENUM:
                return "GL_INVALID_ENUM";
            case GLES20.GL_INVALID_VALUE:
                return "GL_INVALID_VALUE";
            case GLES20.GL_INVALID_OPERATION:
                return "GL_INVALID_OPERATION";
            case GLES20.GL_INVALID_FRAMEBUFFER_OPERATION:
                return "GL_INVALID_FRAMEBUFFER_OPERATION";
            case GLES20.GL_OUT_OF_MEMORY:
                return "GL_OUT_OF_MEMORY";
            // GLES20 defines no stack error codes, so these two come from the GL10 constants, and
            // any other code maps to "unknown".
            case GL10.GL_STACK_OVERFLOW:
                return "stack overflow";
            case GL10.GL_STACK_UNDERFLOW:
                return "stack underflow";
            default:
                return "unknown";
        }
    }
}
