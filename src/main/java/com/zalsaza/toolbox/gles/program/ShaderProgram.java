/*
 * Wraps one GL program object and its two shaders. buildProgram compiles the vertex and fragment
 * sources, attaches them and links them, and any step that fails releases everything through
 * deInit. After a good link the shader objects are deleted, which leaves only the program id for
 * useProgram, the uniform setters and deInit to act on. Every call needs the GL context that built
 * the program to be current.
 */
package com.zalsaza.toolbox.gles.program;

import android.opengl.GLES20;

import com.zalsaza.utils.YYLog;

/**
 * OpenGLES Program
 */
public class ShaderProgram {
    private static final String TAG = "d";

    private boolean mInitialized = false;

    private int mProgramId = 0;
    private int vertexShaderId = 0;
    private int fragmentShaderId = 0;

    /**
     * Returns false with every id back at 0 on any failure, so a caller can test the result and a
     * failed instance does nothing in useProgram.
     */
    public boolean buildProgram(String vertexSource, String fragmentSource) {
        mProgramId = GLES20.glCreateProgram();
        if (0 == mProgramId) {
            YYLog.error(TAG, "Could not create program");
            deInit();
            return false;
        }
        vertexShaderId = loadShader(GLES20.GL_VERTEX_SHADER, vertexSource);
        if (0 == vertexShaderId) {
            deInit();
            return false;
        }
        fragmentShaderId = loadShader(GLES20.GL_FRAGMENT_SHADER, fragmentSource);
        if (0 == fragmentShaderId) {
            deInit();
            return false;
        }
        GLES20.glAttachShader(mProgramId, vertexShaderId);
        GLES20.glAttachShader(mProgramId, fragmentShaderId);
        if (!linkProgram()) {
            deInit();
            return false;
        }
        return true;
    }

    /**
     * Returns the compiled shader id. If compilation fails, it logs the info log, deletes the
     * shader and returns 0, which callers treat as failure.
     */
    private int loadShader(int type, String shaderCode) {
        int shaderId = GLES20.glCreateShader(type);

        GLES20.glShaderSource(shaderId, shaderCode);
        GLES20.glCompileShader(shaderId);
        //check compile status
        int[] compiled = new int[1];
        GLES20.glGetShaderiv(shaderId, GLES20.GL_COMPILE_STATUS, compiled, 0);
        if (compiled[0] == 0) {
            String err = "Could not compile shader:" + type + "->" + GLES20.glGetShaderInfoLog(shaderId);
            YYLog.error(TAG, err);
            GLES20.glDeleteShader(shaderId);
            shaderId = 0;
        }
        return shaderId;

    }

    /**
     * Links mProgramId and marks the instance initialized on success. The shaders can be deleted
     * here because GL only flags attached shaders for deletion, and they live until the program
     * itself is deleted.
     */
    public boolean linkProgram() {
        int[] linked = new int[1];

        GLES20.glLinkProgram(mProgramId);
        GLES20.glGetProgramiv(mProgramId, GLES20.GL_LINK_STATUS, linked, 0);
        if (linked[0] != 1) {
            //check program validation after a failed link
            GLES20.glGetProgramiv(mProgramId, GLES20.GL_VALIDATE_STATUS, linked, 0);
            if(linked[0] != 1){
                YYLog.error(TAG, "Could not link program: " + GLES20.glGetProgramInfoLog(mProgramId));
                GLES20.glDeleteProgram(mProgramId);
                mProgramId = 0;
            }
            if (0 != vertexShaderId) {
                GLES20.glDeleteShader(vertexShaderId);
                vertexShaderId = 0;
            }
            if (0 != fragmentShaderId) {
                GLES20.glDeleteShader(fragmentShaderId);
                fragmentShaderId = 0;
            }
            return false;
        }

        if (0 != vertexShaderId) {
            GLES20.glDeleteShader(vertexShaderId);
            vertexShaderId = 0;
        }
        if (0 != fragmentShaderId) {
            GLES20.glDeleteShader(fragmentShaderId);
            fragmentShaderId = 0;
        }
        mInitialized = true;
        return true;
    }

    public void useProgram() {

        // Skips the bind when no program exists, so a failed build leaves the current program
        // unchanged.
        if (0 != mProgramId){
            GLES20.glUseProgram(mProgramId);
        }
    }

    public void unuseProgram() {
        GLES20.glUseProgram(0);
    }

    /**
     * 绑定attributes
     *
     * @param attribute attribute与shader变量名
     * @param index     attribute索引位置
     */
    public void bindAttribLocation(String attribute, int index) {

        // A location bound here applies only at the next glLinkProgram of this program.
        GLES20.glBindAttribLocation(mProgramId, index, attribute);
    }

    /**
     * 取得uniform位置索引
     *
     * @param name uniform名称
     * @return 索引位置
     */
    public int getUniformLocation(String name) {
        int location = GLES20.glGetUniformLocation(mProgramId, name);
        // -1 means the shaders do not declare or do not use this name. GL ignores uniform calls at
        // location -1 without error, so the setters below still run harmlessly.
        if (location == -1) {
            String err = "Failed to locate:" + name;
            YYLog.error(TAG, err);
        }
        return location;
    }

    /**
     * 通过索引名设置自定义的矩阵数据
     *
     * @param name      索引名
     * @param count     count
     * @param transpose 是否进行转置
     * @param matrix    数据
     */
    public void setUniformMatrix4(String name, int count, boolean transpose, float[] matrix) {
        // count is the number of 4x4 matrices and matrix is read from index 0, so it needs
        // 16*count floats.
        int location = getUniformLocation(name);

        GLES20.glUniformMatrix4fv(location, count, transpose, matrix, 0);
    }

    public void setUniformMatrix3(String name, int count, boolean transpose, float[] matrix) {
        int location = getUniformLocation(name);

        GLES20.glUniformMatrix3fv(location, count, transpose, matrix, 0);
    }

    public void setUniform1i(String name, int value) {
        int location = getUniformLocation(name);

        GLES20.glUniform1i(location, value);
    }

    public void deInit() {

        if (0 != vertexShaderId) {
            GLES20.glDeleteShader(vertexShaderId);
            vertexShaderId = 0;
        }
        if (0 != fragmentShaderId) {
            GLES20.glDeleteShader(fragmentShaderId);
            fragmentShaderId = 0;
        }
        if (0 != mProgramId) {

            GLES20.glDeleteProgram(mProgramId);
            mProgramId = 0;
        }
    }
}
