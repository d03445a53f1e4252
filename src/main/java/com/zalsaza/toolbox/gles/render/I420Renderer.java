/*
 * Holds GL resources for a planar YUV renderer: three texture slots, a GL vertex buffer id and a
 * direct float buffer preloaded with the shared YUV vertex data, plus frame, plane and
 * color-conversion fields. Construction fills that buffer and resets the matrices; deInit releases
 * the program manager first, then the vertex buffer and the textures.
 */
package com.zalsaza.toolbox.gles.render;

import android.opengl.GLES20;

import com.zalsaza.gles.GlTexture;
import com.zalsaza.toolbox.gles.program.GlBuffers;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class I420Renderer extends MatrixRenderer {
    private static final String TAG = "e";

    private GlTexture[] mTextureObjects = new GlTexture[3];
    private int mVertexBufferId = -1;
    private FloatBuffer mVertexData = null;

    private int mWidth = 0;
    private int mHeight = 0;
    private int mPlanWidth = 0;
    private int mPlanHeight = 0;
    private int mFullRange = 0;
    private float mColorConversionMatrix[] = new float[9];

    protected ByteBuffer mPlaneBufferA = null;
    protected ByteBuffer mPlaneBufferB = null;

    private boolean mIsInited = false;

    public I420Renderer() {
        // 16 floats of 4 bytes each
        mVertexData = ByteBuffer.allocateDirect(64)
                .order(ByteOrder.nativeOrder()).asFloatBuffer();
        // rewind puts the position back at 0, so a later GL upload reads from the first float.
        mVertexData.put(GlBuffers.YUV_VERTEX_DATA).rewind();

        init();
    }

    @Override
    public void deInit() {
        super.deInit();
        deleteVertexBuffer();
        destroyTextures();
    }

    private void destroyTextures() {
        for (int i = 0; i < mTextureObjects.length; i++) {
            if (mTextureObjects[i] != null) {
                mTextureObjects[i].destroy();
            }
            // Every slot ends up null, so a second call never destroys the same texture twice.
            mTextureObjects[i] = null;
        }
    }

    private void deleteVertexBuffer() {
        if (mVertexBufferId != -1) {
            int[] buffers = { mVertexBufferId };
            GLES20.glDeleteBuffers(buffers.length, buffers, 0);
            // -1 means no buffer, so repeated deInit calls skip the delete.
            mVertexBufferId = -1;
        }
    }
}
