package com.zalsaza.gpuimagefilter.dispatch;

import android.content.Context;
import android.opengl.GLES20;

import com.zalsaza.gpuimagefilter.utils.FilterConfig;
import com.zalsaza.mediafilters.AbstractYYMediaFilter;
import com.zalsaza.utils.OpenGlUtils;
import com.zalsaza.ymrmodel.YYMediaSample;

import java.nio.FloatBuffer;
import java.util.Map;

/**
 * Stand-in for the media SDK's filter base (the SDK and its effect engine are not available; not
 * rebuilt). It keeps what its subclasses read: the engine context, the filter's configuration, an
 * output texture of the output size, and the attribute slots of OpenGlUtils programs. The
 * subclasses name several members differently; the stand-in carries each name they use, and the
 * names of one thing share one value. Rendering hooks only hand the output texture to the sample.
 */
public class BaseFilter extends AbstractYYMediaFilter {

    /** Passes positions through and samples at aTextureCoord (attribute slots 0 and 1). */
    protected static final String VERTEX_SHADER_BASE = "attribute vec4 aPosition;\n"
            + "attribute vec4 aTextureCoord;\n"
            + "varying vec2 vTextureCoord;\n"
            + "void main() {\n"
            + "    gl_Position = aPosition;\n"
            + "    vTextureCoord = aTextureCoord.xy;\n"
            + "}\n";

    protected Context context;
    protected Context mContext;
    protected int engineHandle = -1;
    protected int nativeContext = -1;
    protected int handle = -1;
    protected FilterConfig config;
    protected FilterConfig filterConfig;
    protected int ofFilterId = -1;
    protected int effectId = -1;
    protected int mOPType;
    protected int[] frameTextureIds;
    protected int[] outputTextureIds;
    protected int[] inputTextures;
    protected int[] frameBuffers;
    protected int[] frameBufferTextures;
    protected boolean mirror;
    protected boolean active = true;
    protected int positionLocation = 0;
    protected int texCoordLocation = 1;
    protected int samplerLocation = -1;
    protected int mvpMatrixLocation = -1;
    private int squareProgram;

    public void init(Context context, int outputWidth, int outputHeight, boolean flag, int engineContext) {
        this.context = context;
        this.mContext = context;
        this.engineHandle = engineContext;
        this.nativeContext = engineContext;
        this.handle = engineContext;
        mOutputWidth = outputWidth;
        mOutputHeight = outputHeight;
        frameTextureIds = new int[]{OpenGlUtils.createTexture(outputWidth, outputHeight)};
        outputTextureIds = frameTextureIds;
    }

    public void destroy() {
        if (frameTextureIds != null) {
            GLES20.glDeleteTextures(frameTextureIds.length, frameTextureIds, 0);
            frameTextureIds = null;
            outputTextureIds = null;
        }
    }

    public void setFilterConfig(FilterConfig filterConfig) {
        this.config = filterConfig;
        this.filterConfig = filterConfig;
        if (filterConfig != null && filterConfig.filterParams != null && !filterConfig.filterParams.isEmpty()) {
            updateParams();
        }
    }

    public FilterConfig getConfig() {
        return config;
    }

    public FilterConfig getFilterConfig() {
        return filterConfig;
    }

    /** Reads the configuration's parameters; filters without parameters of their own do nothing. */
    protected void updateParams() {
    }

    /** UI settings go to the effect engine, which is absent. */
    protected void applyUIConf(Map<String, Object> uiConf) {
    }

    protected void applyUiConfig(Map<String, Object> uiConf) {
        applyUIConf(uiConf);
    }

    public void resetState() {
    }

    public void setInputTextures(int[] textures) {
        inputTextures = textures;
    }

    public void setFrameBuffers(int[] framebuffers, int[] textures) {
        frameBuffers = framebuffers;
        frameBufferTextures = textures;
    }

    public void setMirror(boolean mirror) {
        this.mirror = mirror;
    }

    protected void beginFrame() {
    }

    protected void endFrame() {
    }

    protected void prepareFrame() {
        beginFrame();
    }

    protected void finishFrame() {
        endFrame();
    }

    protected void setProcessing(boolean processing) {
        active = processing;
    }

    protected void setEffectActive(boolean effectActive) {
        setProcessing(effectActive);
    }

    /** Draws the 2D texture over the quad given by the two coordinate buffers. */
    protected void drawSquare(int textureId, FloatBuffer vertexBuffer, FloatBuffer texCoordBuffer, float[] matrix) {
        if (squareProgram == 0) {
            squareProgram = OpenGlUtils.createProgram(VERTEX_SHADER_BASE, "precision mediump float;\n"
                    + "varying vec2 vTextureCoord;\n"
                    + "uniform sampler2D sTexture;\n"
                    + "void main() {\n"
                    + "    gl_FragColor = texture2D(sTexture, vTextureCoord);\n"
                    + "}\n");
        }
        GLES20.glUseProgram(squareProgram);
        GLES20.glVertexAttribPointer(positionLocation, 2, GLES20.GL_FLOAT, false, 0, vertexBuffer);
        GLES20.glEnableVertexAttribArray(positionLocation);
        GLES20.glVertexAttribPointer(texCoordLocation, 2, GLES20.GL_FLOAT, false, 0, texCoordBuffer);
        GLES20.glEnableVertexAttribArray(texCoordLocation);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(positionLocation);
        GLES20.glDisableVertexAttribArray(texCoordLocation);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
    }

    /** The filter's output texture becomes the sample's texture. */
    protected void applyOutputToSample(YYMediaSample sample) {
        if (frameTextureIds != null) {
            sample.mTextureId = frameTextureIds[0];
        }
    }

    protected void updateSampleTexture(YYMediaSample sample) {
        applyOutputToSample(sample);
    }

    protected void renderSample(YYMediaSample sample) {
        applyOutputToSample(sample);
    }
}
