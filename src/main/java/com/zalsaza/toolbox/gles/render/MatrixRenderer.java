/*
 * Builds the model-view-projection matrix that maps a quad onto an input-sized pixel space, and
 * records the viewport rectangle to draw into. Setters and updateSizes mark the matrices dirty
 * only when a value really changes. Subclasses call updateMatrices before drawing, and it rebuilds
 * everything only while the dirty flag is set, so flip, rotation, sizes and video mode all feed
 * one rebuild.
 */
package com.zalsaza.toolbox.gles.render;

import android.opengl.Matrix;

import com.zalsaza.toolbox.video.VideoModeUtils;

public abstract class MatrixRenderer extends GlRenderer {
    private static final String TAG = "a";

    /**
     * 模型一个物体，利用Model变换将其放在世界中，世界是虚拟的
     * 设备界面类似相机，决定其位置和姿态，产生View变换
     * 屏幕是2D的，Projection变换将其场景转换为其界面上的2D图像
     * MVP中view是可选的
     */
    protected float mModelMatrix[] = new float[16];
    protected float mProjectionMatrix[] = new float[16];
    protected float mViewMatrix[] = new float[16];
    protected float mMVPMatrix[] = new float[16];

    // 输入
    protected int mInputWidth = 0;
    protected int mInputHeight = 0;
    // 输出，屏幕
    protected int mOutputWidth = 0;
    protected int mOutputHeight = 0;

    protected int mViewportX = 0;
    protected int mViewportY = 0;
    protected int mViewportWidth = 0;
    protected int mViewportHeight = 0;

    // 翻转
    protected boolean mFlipVertical = false;
    protected boolean mFlipHorizontal = false;

    /**
     * Degrees about the z axis, passed to Matrix.rotateM; 0 skips the rotation.
     */
    protected float mRotation = 0.0f;

    protected VideoModeUtils.VideoMode mVideoMode = VideoModeUtils.VideoMode.AspectFit;

    protected MatrixRenderer() {}

    /**
     * Resets the three component matrices to identity; mMVPMatrix stays all zeros until the first
     * dirty updateMatrices call.
     */
    protected void init() {
        Matrix.setIdentityM(mViewMatrix, 0);
        Matrix.setIdentityM(mProjectionMatrix, 0);
        Matrix.setIdentityM(mModelMatrix, 0);
    }

    public void setFlipHorizontal(boolean flip) {
        if (mFlipHorizontal != flip) {
            mFlipHorizontal = flip;
            mMatrixDirty = true;
        }
    }

    public void setRotation(float rotation) {
        if (mRotation != rotation) {
            mRotation = rotation;
            mMatrixDirty = true;
        }
    }

    /**
     * Input size sets the projection extent; output size only feeds the viewport layout.
     */
    protected void updateSizes(int inputWidth, int inputHeight, int outputWidth, int outputHeight) {
        if (mInputWidth != inputWidth || mInputHeight != inputHeight || mOutputWidth != outputWidth
                || mOutputHeight != outputHeight) {
            mInputWidth = inputWidth;
            mInputHeight = inputHeight;
            mOutputWidth = outputWidth;
            mOutputHeight = outputHeight;
            mMatrixDirty = true;
        }
    }

    protected void updateMatrices() {
        if (mMatrixDirty) {
            boolean flipHorizontal = mFlipHorizontal;
            // 视口计算
            VideoModeUtils.VideoRect videoRect = VideoModeUtils.computeLayout(mInputWidth, mInputHeight, mOutputWidth,
                    mOutputHeight, mVideoMode);
            // The viewport comes from computeLayout for the current video mode, while the
            // projection below always spans the full input size, so the input fills that
            // rectangle.
            mViewportX = videoRect.x;
            mViewportY = videoRect.y;
            mViewportWidth = videoRect.width;
            mViewportHeight = videoRect.height;
            Matrix.setIdentityM(mViewMatrix, 0); // MVP中可以不要
            Matrix.setIdentityM(mProjectionMatrix, 0);
            Matrix.setIdentityM(mModelMatrix, 0);
            // view matrix
            float eyeX = 0.0f;
            float eyeY = 0.0f;
            float eyeZ = 1.0f;
            float lookX = 0.0f;
            float lookY = 0.0f;
            float lookZ = 0.0f;
            float upX = 0.0f;
            float upY = 1.0f;
            Matrix.setLookAtM(mViewMatrix, 0, eyeX, eyeY, eyeZ, lookX, lookY, lookZ, upX, upY, 0.0f);
            // 正交投影，单位距离对应一个像素
            float left = 0.0f;
            float right = mInputWidth;
            float bottom = 0.0f;
            float top = mInputHeight;
            float near = -1.0f;
            float far = 1.0f;
            // One unit per input pixel: x from 0 to inputWidth and y from 0 to inputHeight map to
            // clip space -1..1.
            Matrix.orthoM(mProjectionMatrix, 0, left, right, bottom, top, near, far);
            // translate
            float translateX = mInputWidth / 2;
            float translateY = mInputHeight / 2;
            float translateZ = 0.0f;
            Matrix.translateM(mModelMatrix, 0, translateX, translateY, translateZ);
            // scale
            float scaleX = mInputWidth;
            float scaleY = mInputHeight;
            float scaleZ = 1.0f;
            // Translate then scale means a vertex is scaled first: for a 1280x720 input, model x
            // from -0.5 to 0.5 becomes 0 to 1280, centred at 640.
            Matrix.scaleM(mModelMatrix, 0, scaleX, scaleY, scaleZ);
            // rotations
            if (mRotation != 0.0f) {
                float angle = mRotation;
                float x = 0.0f;
                float y = 0.0f;
                float z = 1.0f;
                Matrix.rotateM(mModelMatrix, 0, angle, x, y, z);
            }
            // Each flip is a 180-degree turn: about x it negates y, mirroring top to bottom; about
            // y, below, it negates x, mirroring left to right.
            if (mFlipVertical) {
                float angle = 180.0f;
                float x = 1.0f;
                float y = 0.0f;
                float z = 0.0f;
                Matrix.rotateM(mModelMatrix, 0, angle, x, y, z);
            }
            if (flipHorizontal) {
                float angle = 180.0f;
                float x = 0.0f;
                float y = 1.0f;
                float z = 0.0f;
                Matrix.rotateM(mModelMatrix, 0, angle, x, y, z);
            }

            // The result is projection × model × view, so a vertex goes through the view matrix
            // first, then the model, then the projection.
            Matrix.multiplyMM(mMVPMatrix, 0, mProjectionMatrix, 0, mModelMatrix, 0);
            Matrix.multiplyMM(mMVPMatrix, 0, mMVPMatrix, 0, mViewMatrix, 0);
            // Cleared last, so later calls skip the rebuild until a setter or updateSizes changes
            // something.
            mMatrixDirty = false;
        }
    }
}
