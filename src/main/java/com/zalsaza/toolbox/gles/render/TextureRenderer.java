/*
 * Draws an existing texture, 2D or external OES, as a quad through the shared MVP matrix. draw
 * lazily picks the program that matches the texture target, recomputes sizes and matrices, sets
 * the viewport and optionally clears. It then binds the uniforms, the client-side vertex arrays
 * and the texture on unit 0, draws, and undoes those bindings.
 */
package com.zalsaza.toolbox.gles.render;

import android.opengl.GLES11Ext;
import android.opengl.GLES20;

import com.zalsaza.toolbox.gles.program.GlBuffers;
import com.zalsaza.toolbox.gles.shaders.GLProgramManager;
import com.zalsaza.toolbox.gles.shaders.GLShaders;

public class TextureRenderer extends MatrixRenderer {
    private static final String TAG = "c";

    public TextureRenderer() {
        init();
    }

    /**
     * Creates and owns a program manager if none was given, and reselects the program when none is
     * set or mProgramDirty is set; a target other than 2D or OES leaves mProgram as it was.
     */
    private void prepareProgram() {
        if (mProgramManager == null) {
            mProgramManager = new GLProgramManager();
            mOwnsProgramManager = true;
        }
        if (mProgram == null || mProgramDirty) {
            if (mTextureTarget == GLES20.GL_TEXTURE_2D) {
                mProgram = mProgramManager.getProgram(GLProgramManager.ProgramType.MVP_TEXTURE_PROGRAM);
            } else if (mTextureTarget == GLES11Ext.GL_TEXTURE_EXTERNAL_OES) {
                mProgram = mProgramManager
                        .getProgram(GLProgramManager.ProgramType.MVP_TEXTURE_EXT_PROGRAM);
            }
            mProgramDirty = false;
        }
    }

    public void draw(int inTextureId, float[] textureMatrix, int inWidth, int inHeight, int outWidth, int outHeight,
            boolean clear) {
        prepareProgram();
        // With no program, such as an unrecognised texture target on the first call, the draw is
        // skipped without any error.
        if (mProgram == null) {
            return;
        }
        updateSizes(inWidth, inHeight, outWidth, outHeight);
        updateMatrices();

        GLES20.glViewport(mViewportX, mViewportY, mViewportWidth, mViewportHeight);
        // glClear ignores the viewport, so the clear covers the whole framebuffer, including any
        // area outside the viewport rectangle.
        if (clear) {
            GLES20.glClearColor(mClearRed, mClearGreen, mClearBlue, mClearAlpha);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
        }
        mProgram.useProgram();
        mProgram.setUniformMatrix4("uModelViewProjMatrix", 1, false, mMVPMatrix);
        mProgram.setUniformMatrix4("uTextureMatrix", 1, false, textureMatrix);
        GLES20.glVertexAttribPointer(GLShaders.AttributeType.ATTRIBUTE_POSITION.getValue(), 2, GLES20.GL_FLOAT, false,
                0, GlBuffers.VERTEX_BUFFER);
        GLES20.glEnableVertexAttribArray(GLShaders.AttributeType.ATTRIBUTE_POSITION.getValue());
        GLES20.glVertexAttribPointer(GLShaders.AttributeType.ATTRIBUTE_TEXTURECOORDINATE.getValue(), 2, GLES20.GL_FLOAT,
                false, 0, GlBuffers.TEXTURECOORD_BUFFER);
        GLES20.glEnableVertexAttribArray(GLShaders.AttributeType.ATTRIBUTE_TEXTURECOORDINATE.getValue());
        // Unit 0 matches the sampler value set just below.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(mTextureTarget, inTextureId);
        mProgram.setUniform1i("uInputImageTexture", 0);

        // Four vertices as a triangle strip form one quad.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);

        // Disabled and unbound so that later draws by other code do not pick up this draw's arrays
        // or texture.
        GLES20.glDisableVertexAttribArray(GLShaders.AttributeType.ATTRIBUTE_POSITION.getValue());
        GLES20.glDisableVertexAttribArray(GLShaders.AttributeType.ATTRIBUTE_TEXTURECOORDINATE.getValue());
        GLES20.glBindTexture(mTextureTarget, 0);
        mProgram.unuseProgram();
    }

    @Override
    public void deInit() {
        super.deInit();
    }
}
