/*
 * Runs each frame through an effect engine, feeding it the incoming sample texture plus one frame
 * from each of several side videos decoded in step with the sample timestamp. In updateParams,
 * parameter updates create or reload the effect, rebuild the decoders and texture slot arrays, and
 * store face data. When an effect is ready, processMediaSample renders each decoder's external
 * texture into that decoder's framebuffer, hands all the textures to the engine, and writes the
 * result back into the sample. init must run first, since it creates the decoder list, the
 * external-texture program and the frame data.
 */
package com.zalsaza.gpuimagefilter.dispatch;

import android.annotation.TargetApi;
import android.content.Context;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;

import com.orangefilter.OrangeFilter;
import com.orangefilter.OrangeFilter.OF_FaceFrameData;
import com.orangefilter.OrangeFilter.OF_FrameData;
import com.orangefilter.OrangeFilter.OF_Texture;
import com.zalsaza.detect.face.FaceDetectResult;
import com.zalsaza.gpuimagefilter.param.DecodedVideoFilterParameter;
import com.zalsaza.gpuimagefilter.param.DecodedVideoFilterParameter.VideoInfo;
import com.zalsaza.gpuimagefilter.param.FilterParameter;
import com.zalsaza.gpuimagefilter.utils.ConfigKeys;
import com.zalsaza.gpuimagefilter.utils.VideoDecodeWrapper;
import com.zalsaza.utils.OpenGlUtils;
import com.zalsaza.utils.YYLog;
import com.zalsaza.ymrmodel.YYMediaSample;

import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.Map.Entry;
import java.util.Set;

public class FilterKind extends BaseFilter {
    private final String TAG = "DecodedVideosFilter";

    private int programId;
    /**
     * Filled only by initVideoDecoders; its order matches input slots 1..n, after the incoming
     * sample at slot 0.
     */
    private List<VideoDecodeWrapper> videoDecoders;

    /**
     * Allocated only in initVideoDecoders, so these stay null until an update with bit 0x20
     * arrives; slot 0 holds the incoming sample and slot i holds decoder i-1.
     */
    OF_Texture[] inputTextures = null;
    OF_Texture[] outputTextures = null;
    /**
     * Set only by updateEffect. It is true once an effect has been created or updated from a path
     * containing a slash, and it gates all rendering in processMediaSample.
     */
    private boolean effectReady = false;
    private OF_FrameData mFrameData = null;

    private FaceDetectResult faceData;

    public FilterKind() {
        super();
    }

    @Override
    public void init(Context ctx, int outputWidth, int outputHeight, boolean bColorFormatSurfaceTexture, int contextId) {
        OpenGlUtils.checkGlError("init start");
        super.init(ctx, outputWidth, outputHeight, bColorFormatSurfaceTexture, contextId);
        OpenGlUtils.checkGlError("init end");
        YYLog.info(TAG, "init outputWidth=" + outputWidth + " outputHeight=" + outputHeight);

        videoDecoders = new ArrayList<VideoDecodeWrapper>();
        // fragment shader sampling an external OES texture from the video decoder
        String fragmentShader = "#extension GL_OES_EGL_image_external : require\n"
                + new String("precision lowp float; \nvarying mediump vec2 vTextureCoord; \nuniform sampler2D sTexture; \nvoid main() \n{ \n\tgl_FragColor = texture2D(sTexture, vTextureCoord); \n}")
                .replace("uniform sampler2D sTexture;", "uniform samplerExternalOES sTexture;");
        // Program used by drawTexture: the base class vertex shader plus a fragment shader whose
        // sampler2D declaration is rewritten to samplerExternalOES, so decoder output can be
        // sampled directly.
        programId = OpenGlUtils.createProgram(VERTEX_SHADER_BASE, fragmentShader);

        // Holds face data between updates; updateParams replaces its face array and
        // processMediaSample reads it.
        mFrameData = new OF_FrameData();

    }

    @Override
    @TargetApi(16)
    public void destroy() {
        OpenGlUtils.checkGlError("destroy start");
        super.destroy();
        OpenGlUtils.checkGlError("destroy end");
        // Decoders are released after the base class teardown, then the program and any created
        // effect are released; effectId is reset to -1 so a second destroy skips the engine call.
        for (VideoDecodeWrapper decoder : videoDecoders) {
            decoder.destroy();
        }

        GLES20.glDeleteProgram(this.programId);

        if (effectId != -1) {
            OrangeFilter.destroyEffect(engineHandle, effectId);
            effectId = -1;
        }

        OpenGlUtils.checkGlError("destroy end");
        YYLog.info(TAG, "destroy");
    }

    @Override
    protected void updateParams() {

        // Each stored parameter is cast to DecodedVideoFilterParameter, and its mOPType bits
        // choose what to apply: 0x1 effect path, 0x20 video list, 0x8 private config, 0x2 UI
        // config. For example, 0x21 reloads the effect and rebuilds the decoders but keeps the
        // face data; mOPType ends holding the last parameter's value.
        Set<Entry<Integer, FilterParameter>> parameterSet = this.config.filterParams.entrySet();
        for (Entry<Integer, FilterParameter> parameter : parameterSet) {
            DecodedVideoFilterParameter config = (DecodedVideoFilterParameter) parameter.getValue();

            mOPType = config.mOPType;
            if ((mOPType & 0x1) > 0) {
                updateEffect(config);
            }

            if ((mOPType & 0x20) > 0) {
                initVideoDecoders(config.mVideoInfoList);
            }

            if ((mOPType & 0x8) > 0) {
                Set<Entry<String, Object>> setPc = config.mPrivateConf.entrySet();
                for (Entry<String, Object> entryPC : setPc) {
                    if (entryPC.getKey().equalsIgnoreCase(ConfigKeys.KEY_FACE_DATA)) {
                        if (entryPC.getValue() instanceof FaceDetectResult) {
                            faceData = (FaceDetectResult) entryPC.getValue();
                            // Reset to an empty array first, so a face result with no faces or no
                            // frame data clears faces left from an earlier update.
                            mFrameData.faceFrameDataArr = new OF_FaceFrameData[0];
                            if ((faceData != null) && (faceData.mFrameData != null) && (faceData.faceCount > 0)) {
                                mFrameData.faceFrameDataArr = faceData.mFrameData.faceFrameDataArr;
                            }
                        }
                    }
                }
            }



            if ((config.mOPType & 0x2) > 0) {
                applyUIConf(config.mUIConf);
            }

            YYLog.info(TAG, "updateParams mOPType:" + mOPType);

        }
    }

    private void updateEffect(DecodedVideoFilterParameter param) {
        if (param.mEffectPath != null) {
            YYLog.info(TAG, "updateParamPath mEffectPath:" + param.mEffectPath);

            // The directory part of the path is passed along with the path. A path without '/' is
            // rejected and leaves effectReady as it was; for example, "/x/y/z" gives "/x/y".
            int lastIndexofSlash = param.mEffectPath.lastIndexOf("/");
            if (lastIndexofSlash < 0) {
                YYLog.error(TAG, "DecodedVideoFilter_backup param is invalid:" + param.mEffectPath + ",just return!!!");
                return;
            }
            String snapshot = param.mEffectPath.substring(0, lastIndexofSlash);
            // A positive effectId means an effect already exists and is reloaded in place;
            // otherwise a new one is created, and a non-positive result marks the effect not
            // ready.
            if (effectId <= 0) {
                effectId = OrangeFilter.createEffectFromFile(engineHandle, param.mEffectPath, snapshot);

                if (effectId <= 0) {
                    YYLog.error(TAG, "createEffectFromFile failed.just return");
                    effectReady = false;
                    return;
                }
            } else {
                OrangeFilter.updateEffectFromFile(engineHandle, effectId, param.mEffectPath, snapshot);
            }
            effectReady = true;
        } else {
            effectReady = false;
        }
    }

    @Override
    public boolean processMediaSample(YYMediaSample pSample, Object pExtLvlCnxt) {

        if (effectReady) {
            beginFrame();

            // Face data is prepared only when an array is set; after any face update the array is
            // at least empty.
            if (mFrameData.faceFrameDataArr != null) {
                OrangeFilter.prepareFrameData(engineHandle, mOutputWidth, mOutputHeight, mFrameData);
            }

            // input and set ts
            inputTextures[0].format = GLES20.GL_RGBA;
            inputTextures[0].width = pSample.mWidth;
            inputTextures[0].height = pSample.mHeight;
            inputTextures[0].target = GLES20.GL_TEXTURE_2D;
            inputTextures[0].textureID = pSample.mTextureId;
            int event_num = 1;
            // Slot numbers follow decoder order, starting at 1. Each slot gets its size and format
            // even when it has no new frame this time.
            for (VideoDecodeWrapper decoder : videoDecoders) {
                inputTextures[event_num].format = GLES20.GL_RGBA;
                inputTextures[event_num].width = decoder.mVideoWidth;
                inputTextures[event_num].height = decoder.mVideoHeight;
                inputTextures[event_num].target = GLES20.GL_TEXTURE_2D;

                // The window is inclusive. With startOffsetMs 2000 and a sample at 5000 ms, target
                // is 3000 ms of video time.
                if (pSample.mTimestampMs >= decoder.startOffsetMs && pSample.mTimestampMs <= decoder.endTimeMs) {
                    long target = pSample.mTimestampMs - decoder.startOffsetMs;
                    long current = decoder.mBufferInfo.presentationTimeUs / 1000;
                    int ret = -1;
                    // decode until the decoder catches up with the sample time
                    while (target >= current) {
                        // Decoding stops once the decoded frame's time passes target or
                        // decodeNextFrame returns -1, and ret holds the last frame's texture id.
                        // For example, with frames at 3000 and 3033 ms and a target of 3000,
                        // decoding ends on the 3033 ms frame.
                        ret = decoder.decodeNextFrame();
                        if (-1 == ret)
                            break;
                        current = decoder.mBufferInfo.presentationTimeUs / 1000;
                    }
                    OrangeFilter.seekEffectAnimation(engineHandle, effectId, (int) target);

                    // A gap above 1000 ms triggers seekTo, whose return replaces ret; an example
                    // is target 3000 with current 4500 after a jump back, where the loop never ran
                    // and ret would otherwise stay -1.
                    if (Math.abs(target - current) > 1000) {
                        ret = decoder.seekTo(target);
                    }

                    // ret is drawn as the external texture; -1 leaves this slot's textureID from
                    // the previous frame.
                    if (-1 != ret) {
                        // Copies the decoder frame into the decoder's own framebuffer at video
                        // size, so the engine receives a GL_TEXTURE_2D texture in this slot.
                        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, decoder.frameBuffers[0]);
                        GLES20.glViewport(0, 0, decoder.mVideoWidth, decoder.mVideoHeight);
                        GLES20.glClearColor(0f, 0f, 0f, 0f);
                        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
                        drawTexture(ret, OpenGlUtils.VERTEXCOORD_BUFFER, OpenGlUtils.TEXTURECOORD_BUFFER_UPDOWN, decoder.transformMatrix);
                        // Restores the decoder's transform matrix to identity after this draw has
                        // used it.
                        System.arraycopy(OpenGlUtils.IDENTITY_MATRIX, 0, decoder.transformMatrix, 0, decoder.transformMatrix.length);
                        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);

                        inputTextures[event_num].textureID = decoder.frameBufferTextures[0];
                    }
                } else {
                    // Outside the window the slot is set to -1 rather than keeping an older frame.
                    inputTextures[event_num].textureID = -1;
                }
                event_num++;
            }

            outputTextures[0].format = GLES20.GL_RGBA;
            outputTextures[0].width = mOutputWidth;
            outputTextures[0].height = mOutputHeight;
            outputTextures[0].target = GLES20.GL_TEXTURE_2D;
            // The engine output targets the base class frame texture at output size.
            outputTextures[0].textureID = frameTextureIds[0];

            OrangeFilter.applyFrame(engineHandle, effectId, inputTextures, outputTextures);

            super.applyOutputToSample(pSample);

            endFrame();
        }

        // Runs whether or not an effect is ready, so without one the sample goes downstream
        // untouched by this filter.
        deliverToDownStream(pSample);
        return true;
    }

    private boolean initVideoDecoder(VideoInfo videoInfo) {
        YYLog.info(TAG, "initVideoPlayer videoPath:" + videoInfo.videoPath);
        // Texture setup runs even when the source or decoder setup fails; a failed decoder is not
        // added to the list.
        VideoDecodeWrapper decoder = new VideoDecodeWrapper(false);
        decoder.startOffsetMs = videoInfo.startTime;
        boolean setSource = decoder.setDataSource(videoInfo.videoPath);
        boolean decoderInit = decoder.initDecoder();
        decoder.initVideoTexture();
        if (!(setSource && decoderInit)) {
            YYLog.error(TAG, "initVideoPlayer error:" + videoInfo.videoPath);
            decoder.mInited.set(false);
            return false;
        }
        YYLog.info(TAG, "initVideoPlayer success:" + videoInfo.videoPath);
        decoder.mInited.set(true);
        videoDecoders.add(decoder);

        return true;
    }

    private boolean initVideoDecoders(List<VideoInfo> videoInfoList) {

        // Old decoders are destroyed before the new ones are made. The slot arrays are sized to
        // the list size plus one, so two videos give three input slots; a failing video stops the
        // loop, so later videos get no decoder.
        for (VideoDecodeWrapper decoder : videoDecoders) {
            decoder.destroy();
        }
        videoDecoders.clear();

        inputTextures = new OF_Texture[videoInfoList.size() + 1];
        for (int i = 0; i < videoInfoList.size() + 1; i++)
            inputTextures[i] = new OF_Texture();

        outputTextures = new OF_Texture[1];
        outputTextures[0] = new OF_Texture();

        for (VideoInfo videoInfo : videoInfoList) {
            if (!initVideoDecoder(videoInfo))
                return false;
        }
        return true;
    }

    /**
     * Draws the external texture as a 4-vertex strip with the given matrix and the program from
     * init; the caller binds the target framebuffer and sets the viewport.
     */
    private void drawTexture(int textureId, FloatBuffer glVertexBuffer, FloatBuffer glTextureBuffer, float[] transformMatrix) {
        GLES20.glUseProgram(this.programId);
        GLES20.glVertexAttribPointer(this.positionLocation, 2, GLES20.GL_FLOAT, false, 0, glVertexBuffer);
        GLES20.glEnableVertexAttribArray(this.positionLocation);
        GLES20.glVertexAttribPointer(this.texCoordLocation, 2, GLES20.GL_FLOAT, false, 0, glTextureBuffer);
        GLES20.glEnableVertexAttribArray(this.texCoordLocation);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId);
        GLES20.glUniform1i(this.samplerLocation, 0);
        GLES20.glUniformMatrix4fv(this.mvpMatrixLocation, 1, false, transformMatrix, 0);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(this.positionLocation);
        GLES20.glDisableVertexAttribArray(this.texCoordLocation);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
    }

}
