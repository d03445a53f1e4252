/*
 * Base state that the GL renderers share: a shader program manager with a flag saying whether this
 * renderer created it, the current program, dirty flags for the matrices and for the program
 * choice, the texture target (GL_TEXTURE_2D unless changed) and the clear color.
 */
package com.zalsaza.toolbox.gles.render;

import android.opengl.GLES20;

import com.zalsaza.toolbox.gles.program.ShaderProgram;
import com.zalsaza.toolbox.gles.shaders.GLProgramManager;

public abstract class GlRenderer {
    private static final String TAG = "b";

    protected GLProgramManager mProgramManager = null;
    protected boolean mOwnsProgramManager = false;

    protected ShaderProgram mProgram = null;
    protected boolean mMatrixDirty = false;

    protected int mTextureTarget = GLES20.GL_TEXTURE_2D;
    protected boolean mProgramDirty = false;

    protected float mClearRed = 0.0f;
    protected float mClearGreen = 0.0f;
    protected float mClearBlue = 0.0f;
    protected float mClearAlpha = 0.0f;

    /**
     * Tears down the manager only when this renderer owns it; a manager it does not own is kept as
     * it is.
     */
    protected void deInit() {
        if (mOwnsProgramManager && mProgramManager != null) {
            mProgramManager.deInit();
            mProgramManager = null;
        }
    }
}
