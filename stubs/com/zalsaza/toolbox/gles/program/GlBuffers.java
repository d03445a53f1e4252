package com.zalsaza.toolbox.gles.program;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * Stand-in for the media SDK's shared vertex data (the SDK is not available): a full-screen quad
 * as a triangle strip. The *_VERTEX_DATA arrays interleave x, y, s, t per vertex (16 bytes apart);
 * NV12 frames are stored top row first, so their t runs the other way.
 */
public final class GlBuffers {

    private GlBuffers() {
    }

    public static final float[] YUV_VERTEX_DATA = {
            -1f, -1f, 0f, 0f,
            1f, -1f, 1f, 0f,
            -1f, 1f, 0f, 1f,
            1f, 1f, 1f, 1f,
    };

    public static final float[] NV12_VERTEX_DATA = {
            -1f, -1f, 0f, 1f,
            1f, -1f, 1f, 1f,
            -1f, 1f, 0f, 0f,
            1f, 1f, 1f, 0f,
    };

    public static final FloatBuffer VERTEX_BUFFER = floats(-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f);

    public static final FloatBuffer TEXTURECOORD_BUFFER = floats(0f, 0f, 1f, 0f, 0f, 1f, 1f, 1f);

    private static FloatBuffer floats(float... values) {
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(values).rewind();
        return buffer;
    }
}
