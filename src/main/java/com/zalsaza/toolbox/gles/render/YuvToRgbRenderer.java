/*
 * Renders a frame stored as a full-size Y plane followed by an interleaved half-size UV plane in
 * one byte buffer, through a YUV-to-RGB shader program. render lazily runs doInit to get the
 * program, two textures and a vertex buffer. Whenever frame or plane size changes it reallocates
 * the UV staging buffer and re-uploads vertex data, and it rebuilds the MVP with the plane size as
 * input and the frame size as output. Each frame it then clears, sets uniforms, binds the
 * interleaved vertex attributes, uploads both planes as textures and draws a quad.
 */
package com.zalsaza.toolbox.gles.render;

import android.opengl.GLES20;

import com.zalsaza.gles.GlTexture;
import com.zalsaza.toolbox.gles.program.GlBuffers;
import com.zalsaza.toolbox.gles.program.GlErrorChecker;
import com.zalsaza.toolbox.gles.shaders.GLProgramManager;
import com.zalsaza.toolbox.gles.shaders.GLShaders;
import com.zalsaza.utils.YYLog;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class YuvToRgbRenderer extends MatrixRenderer {
    private static final String TAG = I420Renderer.class.getSimpleName();

    private GlTexture[] mTextureObjects = new GlTexture[2];
    private int mVertexBufferId = -1;
    private FloatBuffer mVertexData = null;

    private int mWidth = 0;
    private int mHeight = 0;
    private int mPlanWidth = 0;
    private int mPlanHeight = 0;
    private int mFullRange = 0;
    private float mColorConversionMatrix[] = new float[9];
    protected ByteBuffer mUvBuffer = null;

    private boolean mIsInited = false;

    public YuvToRgbRenderer() {
        // 16 floats of 4 bytes each
        mVertexData = ByteBuffer.allocateDirect(64)
                .order(ByteOrder.nativeOrder()).asFloatBuffer();
        mVertexData.put(GlBuffers.YUV_VERTEX_DATA).rewind();

        init();
    }

    private void doInit() {
        if (mIsInited) {
            return;
        }
        // Plane sizes are still 0 on the first call, so this buffer starts empty; render replaces
        // it as soon as it sees the real size.
        mUvBuffer = ByteBuffer.allocate(mPlanWidth * mPlanHeight >> 1);
        if (mProgramManager == null) {
            mProgramManager = new GLProgramManager();
            mOwnsProgramManager = true;
        }
        if (mProgram == null) {
            mProgram = mProgramManager.getProgram(GLProgramManager.ProgramType.NV12_PROGRAM);
            // On failure mIsInited stays false, so the next call retries, and no textures or
            // vertex buffer are created.
            if (mProgram == null) {
                YYLog.error(TAG, "I420 program init failed");
                return;
            }
        }
        createTextures();
        createVertexBuffer();
        mIsInited = true;
    }

    /**
     * Keeps the caller's array itself rather than a copy, so later edits to it reach the next
     * render; it is uploaded as a 3x3 matrix and needs 9 floats.
     */
    public void setColorConversion(int fullRange, float[] colorConversionMatrix) {
        mFullRange = fullRange;
        mColorConversionMatrix = colorConversionMatrix;
    }

    public void render(int inWidth, int inHeight, int inPlanWidth, int inPlanHeight, ByteBuffer nv12Data) {
        // doInit must come first, because uploadVertexData below writes into the vertex buffer it
        // creates.
        doInit();
        // A plane size of 0 falls back to the frame size, e.g. render(1280, 720, 0, 0, data) uses
        // a 1280x720 plane.
        if (inPlanWidth == 0) {
            inPlanWidth = inWidth;
        }
        if (inPlanHeight == 0) {
            inPlanHeight = inHeight;
        }
        if (inWidth != mWidth || inHeight != mHeight || inPlanWidth != mPlanWidth || inPlanHeight != mPlanHeight) {
            mWidth = inWidth;
            mHeight = inHeight;
            mPlanWidth = inPlanWidth;
            mPlanHeight = inPlanHeight;
            // Multiplication binds before the shift, so a 1280x720 plane gives 921600 >> 1 =
            // 460800 bytes, exactly the size of the UV plane.
            mUvBuffer = ByteBuffer.allocate(mPlanWidth * mPlanHeight >> 1);
            uploadVertexData();
        }
        updateSizes(mPlanWidth, mPlanHeight, mWidth, mHeight);
        updateMatrices();
        GLES20.glClearColor(mClearRed, mClearGreen, mClearBlue, mClearAlpha);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
        mProgram.useProgram();
        mProgram.setUniformMatrix4("uModelViewProjMatrix", 1, false, mMVPMatrix);
        mProgram.setUniform1i("uIsFullRange", mFullRange);
        mProgram.setUniformMatrix3("uColorConversionMatrix", 1, false, mColorConversionMatrix);
        GlErrorChecker.checkGlError("setUniformMatrix3fv()");
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, mVertexBufferId);
        // Each vertex is 4 floats (16 bytes), with the position at byte 0 and the texture
        // coordinate at byte 8, read from the bound vertex buffer; its 64 bytes hold 4 vertices.
        GLES20.glVertexAttribPointer(GLShaders.AttributeType.ATTRIBUTE_POSITION.getValue(), 2, GLES20.GL_FLOAT, false,
                16, 0);
        GLES20.glEnableVertexAttribArray(GLShaders.AttributeType.ATTRIBUTE_POSITION.getValue());
        GlErrorChecker.checkGlError("glEnableVertexAttribArray()");
        GLES20.glVertexAttribPointer(GLShaders.AttributeType.ATTRIBUTE_TEXTURECOORDINATE.getValue(), 2,
                GLES20.GL_FLOAT, false, 16, 8);
        GLES20.glEnableVertexAttribArray(GLShaders.AttributeType.ATTRIBUTE_TEXTURECOORDINATE.getValue());
        GlErrorChecker.checkGlError("glEnableVertexAttribArray()");

        uploadTextureData(mPlanWidth, mPlanHeight, nv12Data);
        GlErrorChecker.checkGlError("setupTextureData()");
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GlErrorChecker.checkGlError("glDrawArrays()");

        GLES20.glDisableVertexAttribArray(GLShaders.AttributeType.ATTRIBUTE_POSITION.getValue());
        GLES20.glDisableVertexAttribArray(GLShaders.AttributeType.ATTRIBUTE_TEXTURECOORDINATE.getValue());
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
        mProgram.unuseProgram();

        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE2);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
    }

    @Override
    public void deInit() {
        super.deInit();
        deleteVertexBuffer();
        destroyTextures();
    }

    private void logVertices(float[] vertexData) {
        String logbuffer = String
                .format("[GLYuvToRgbRenderer] frameSize:%dx%d, planeSize:%dx%d,\nVertex =\n%.6f, %.6f, %.6f, %.6f\n%.6f, %.6f, %.6f, %.6f\n%.6f, %.6f, %.6f, %.6f\n%.6f, %.6f, %.6f, %.6f\n",
                        mWidth, mHeight, mPlanWidth, mPlanHeight, vertexData[0], vertexData[1], vertexData[2],
                        vertexData[3], vertexData[4], vertexData[5], vertexData[6], vertexData[7], vertexData[8],
                        vertexData[9], vertexData[10], vertexData[11], vertexData[12], vertexData[13], vertexData[14],
                        vertexData[15]);
        YYLog.info(TAG, logbuffer);
    }

    /**
     * Refills the direct float buffer from the NV12 vertex table, rewinds it, and replaces the
     * whole 64-byte contents of the GL buffer.
     */
    private void uploadVertexData() {
        float vertexData[] = new float[GlBuffers.NV12_VERTEX_DATA.length];
        mVertexData.put(GlBuffers.NV12_VERTEX_DATA).rewind();

        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, mVertexBufferId);
        GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER, 64, mVertexData, GLES20.GL_STATIC_DRAW);
        GlErrorChecker.checkGlError("glBufferData()");
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);

        logVertices(vertexData);
    }

    /**
     * Sampler 0 gets the Y plane as one-byte luminance texels; sampler 1 gets the UV plane as
     * two-byte luminance-alpha texels at half width and half height, so U and V arrive in separate
     * channels.
     */
    private void uploadTextureData(int width, int height, ByteBuffer nv12Data) {
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mTextureObjects[0].getTextureId());
        // glTexImage2D reads from nv12Data's current position, which must be the start of the Y
        // plane.
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_LUMINANCE, width, height, 0, GLES20.GL_LUMINANCE,
                GLES20.GL_UNSIGNED_BYTE, nv12Data);
        mProgram.setUniform1i("uInputTextureY", 0);
        // skip the Y plane and copy the interleaved UV plane
        int position = nv12Data.position();
        int ySize = width * height;
        nv12Data.position(position + ySize);
        // array() needs a heap-backed, writable buffer; a direct or read-only one throws here. The
        // position set above is left in place, so nv12Data ends at the start of the UV plane and a
        // caller reusing it must reset it.
        mUvBuffer.put(nv12Data.array(), nv12Data.position(), ySize / 2);
        // put advanced the staging buffer's position, and GL reads from the position, so it goes
        // back to 0; this also lets the next frame overwrite from the start.
        mUvBuffer.position(0);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mTextureObjects[1].getTextureId());
        // For a 1280x720 plane this is 640x360 texels × 2 bytes = 460800 bytes, matching the bytes
        // copied above.
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_LUMINANCE_ALPHA, width >> 1, // width/2
                height >> 1, // height/2
                0, GLES20.GL_LUMINANCE_ALPHA, GLES20.GL_UNSIGNED_BYTE, mUvBuffer);
        mProgram.setUniform1i("uInputTextureUV", 1);
    }

    private void createTextures() {
        int textureUnits[] = { GLES20.GL_TEXTURE0, GLES20.GL_TEXTURE1, GLES20.GL_TEXTURE2 };
        // Only units 0 and 1 are used, because the loop runs over mTextureObjects, which has two
        // slots.
        for (int i = 0; i < mTextureObjects.length; i++) {
            GLES20.glActiveTexture(textureUnits[i]);
            mTextureObjects[i] = new GlTexture();
        }
    }

    private void destroyTextures() {
        for (int i = 0; i < mTextureObjects.length; i++) {
            if (mTextureObjects[i] != null) {
                mTextureObjects[i].destroy();
            }
            mTextureObjects[i] = null;
        }
    }

    /**
     * Uploads the 64 bytes of vertex data filled by the constructor; uploadVertexData overwrites
     * them later when the size changes.
     */
    private void createVertexBuffer() {
        int buffers[] = new int[1];
        GLES20.glGenBuffers(buffers.length, buffers, 0);
        mVertexBufferId = buffers[0];
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, mVertexBufferId);
        GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER, 64, mVertexData, GLES20.GL_STATIC_DRAW);
        GlErrorChecker.checkGlError("glBufferData()");
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);

    }

    private void deleteVertexBuffer() {
        if (mVertexBufferId != -1) {
            int[] buffers = { mVertexBufferId };
            GLES20.glDeleteBuffers(buffers.length, buffers, 0);
            mVertexBufferId = -1;
        }
    }
}
