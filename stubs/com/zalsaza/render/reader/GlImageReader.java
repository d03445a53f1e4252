package com.zalsaza.render.reader;

import android.opengl.GLES20;

import java.nio.ByteBuffer;

/**
 * Stand-in for the media SDK's texture reader (the SDK is not available): draws nothing itself;
 * reads the RGBA pixels of a texture through a framebuffer on the current GL context.
 */
public class GlImageReader {

    private final int[] framebuffer = new int[1];

    public GlImageReader(int width, int height, boolean external) {
        GLES20.glGenFramebuffers(1, framebuffer, 0);
    }

    public byte[] read(int textureId, int width, int height) {
        ByteBuffer pixels = ByteBuffer.allocate(width * height * 4);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebuffer[0]);
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, textureId, 0);
        GLES20.glReadPixels(0, 0, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, pixels);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        return pixels.array();
    }
}
