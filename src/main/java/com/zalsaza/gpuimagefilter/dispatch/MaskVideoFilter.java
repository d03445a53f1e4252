/*
 * Composites several textures into one frame through an OrangeFilter effect whose layout comes
 * from a JSON file beside the effect. updateParam loads that file through loadUiConfig, which
 * fills maskRects and cameraIndex and resizes the filter to the first rectangle. updateParam then
 * creates or updates the native effect and allocates one FrameBuffer per slot. processMediaSample
 * fills each slot with either a crop of the sample's extra texture or the sample's own texture,
 * runs the effect into the first output texture and passes the sample on. Frames are only
 * composited while effectReady is set and the rectangles, framebuffers and extra texture are all
 * present.
 */
package com.zalsaza.gpuimagefilter.dispatch;

import android.annotation.TargetApi;
import android.content.Context;
import android.opengl.GLES20;

import com.orangefilter.OrangeFilter;
import com.zalsaza.gles.FrameBuffer;
import com.zalsaza.gpuimagefilter.param.PressedMaskVideoFilterParameter;
import com.zalsaza.utils.OpenGlUtils;
import com.zalsaza.utils.YYLog;
import com.zalsaza.ymrmodel.YYMediaSample;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.nio.FloatBuffer;

import org.json.JSONArray;
import org.json.JSONObject;

public class MaskVideoFilter extends BaseFilter {

    private final String TAG = "MaskVideoFilter";
    public String mVideoPath;
    /**
     * Set only by updateParam after the effect and framebuffers exist; processMediaSample
     * composites nothing while it is false.
     */
    private boolean effectReady = false;

    private OrangeFilter.OF_FrameData mFrameData = null;
    private int outputWidth = 0;
    private int outputHeight = 0;
    OrangeFilter.OF_Texture[] inputTextures = null;
    OrangeFilter.OF_Texture[] outputTextures = null;
    /**
     * One entry per effect input slot; when cameraIndex is positive the array has one extra entry
     * past the JSON rectangles that loadUiConfig leaves null.
     */
    private Rect2[] maskRects = null;
    private FloatBuffer[] vertexBuffers = null;
    private FrameBuffer[] frameBuffers = null;
    /**
     * 1-based slot number that receives the sample's own texture; 0 selects no slot, since no loop
     * index plus one equals it.
     */
    private int cameraIndex;

    /**
     * Scratch holder for the four normalized crop corners in the order (x0,y0), (x1,y0), (x0,y1),
     * (x1,y1); starts as the full unit square.
     */
    private float[] vertexCoords = new float[] {
            0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 1.0f, 1.0f, 1.0f
    };

    @Override
    public void init(Context context, int width, int height, boolean flipH, int openfilterNativeContext) {
        OpenGlUtils.checkGlError("init start");
        super.init(context, width, height, flipH, openfilterNativeContext);
        outputWidth = width;
        outputHeight = height;
        OpenGlUtils.checkGlError("init end");
        YYLog.info(TAG, "init outputWidth=" + width + " outputHeight=" + height);
        // A fresh frame-data holder is made on each init, including the re-init done by
        // resizeIfNeeded.
        mFrameData = new OrangeFilter.OF_FrameData();

    }

    @Override
    @TargetApi(16)
    public void destroy() {
        OpenGlUtils.checkGlError("destroy start");
        super.destroy();
        OpenGlUtils.checkGlError("destroy end");
        // Framebuffers and the native effect are released here too, because the base destroy does
        // not touch them.
        destroyConfigFrameBuffer();
        if (effectId != -1) {
            OrangeFilter.destroyEffect(nativeContext, effectId);
            effectId = -1;
        }
        OpenGlUtils.checkGlError("destroy end");
        YYLog.info(TAG, "destroy");
    }

    private void resizeIfNeeded(int width, int height)
    {
        if ((width != outputWidth) ||
                (height != outputHeight))
        {
            // Processing is switched off around the base teardown and re-init so frames are not
            // drawn with half-rebuilt resources; flipH is always reset to false here.
            setProcessing(false);
            super.destroy();
            init(mContext,width,height,false,nativeContext);
            setProcessing(true);
        }
    }

    public void updateParam(PressedMaskVideoFilterParameter param)
    {
        if (param.mEffectPath != null) {
            YYLog.info(TAG, "updateParamPath mEffectPath:"+param.mEffectPath);
            // The effect path must contain a slash, because its directory is the root for both
            // uiinfo.conf and the effect's own resources.
            int index = param.mEffectPath.lastIndexOf("/");
            if (index < 0) {
                YYLog.error(TAG, "MergedVideoFilter_backup param is invalid:" + param.mEffectPath + ",just return!!!");
                return;
            }

            String rootPath = param.mEffectPath.substring(0, index);
            loadUiConfig(rootPath);
            // A non-positive id means no effect exists yet, so one is created; otherwise the
            // existing effect is reloaded in place under the same id.
            if (effectId <= 0) {
                effectId = OrangeFilter.createEffectFromFile(nativeContext, param.mEffectPath, rootPath);
                if (effectId <= 0) {
                    YYLog.error(TAG, "createEffectFromFile failed.just return");
                    effectReady = false;
                    return;
                }
            } else {
                OrangeFilter.updateEffectFromFile(nativeContext, effectId, param.mEffectPath, rootPath);
            }

            // Runs after loadUiConfig so the framebuffers match the slot count and first-rect size
            // it just parsed.
            initVideoConfigFrameBuffer();
            effectReady = true;
        }
        else
        {
            effectReady = false;
        }
    }

    private void loadUiConfig(String rootPath)
    {

        // Expected layout: videoConfig holds cameraIndex and mergedVideo, which holds url and its
        // own videoConfig.rect array of x, y, width and height objects.
        String filePath = rootPath + "/uiinfo.conf";
        FileInputStream inputStream = null;
        InputStreamReader inputStreamReader = null;
        BufferedReader reader = null;

        try {
            inputStream = new FileInputStream(filePath);
            inputStreamReader = new InputStreamReader(inputStream, "UTF-8");
            reader = new BufferedReader(inputStreamReader);

            try
            {
                StringBuilder builder = new StringBuilder();
                String line = "";
                // Lines are joined without separators, which is harmless for JSON since newlines
                // are only whitespace there.
                while ((line = reader.readLine()) != null) {
                    builder.append(line);
                }
                JSONObject jsonObjV = new JSONObject(builder.toString());
                jsonObjV = jsonObjV.getJSONObject("videoConfig");
                JSONObject jsonObj = jsonObjV.getJSONObject("mergedVideo");
                JSONArray jsonRects = jsonObj.getJSONObject("videoConfig").getJSONArray("rect");
                cameraIndex = jsonObjV.getInt("cameraIndex");
                mVideoPath = rootPath+"/"+jsonObj.getString("url");
                // With 2 JSON rects and cameraIndex 3 this gives 3 slots, and the third, null one
                // is the slot filled from the sample texture.
                maskRects = new Rect2[jsonRects.length()+ (cameraIndex>0?1:0)];
                // Cleared so prepareVertexBuffer recomputes crop coordinates for the new
                // rectangles on the next frame.
                vertexBuffers = null;
                for(int i=0;i<jsonRects.length();i++)
                {
                    JSONObject jsonRect = jsonRects.getJSONObject(i);
                    int x = jsonRect.getInt("x");
                    int y = jsonRect.getInt("y");
                    int width = jsonRect.getInt("width");
                    int height = jsonRect.getInt("height");
                    Rect2 rect2 = new Rect2(x,y,width,height);
                    maskRects[i] = rect2;
                }

            }
            catch (Exception e)
            {
                // A parse failure is only logged; execution falls through to the texture setup,
                // which works with whatever maskRects then holds, and anything thrown there
                // reaches the outer handler.
                YYLog.error(TAG, "parse filter config exception:"+e.getMessage());
            }

            // Texture descriptors are built only when the first rectangle exists, and the filter's
            // output size then follows that rectangle.
            if (maskRects.length>0&&maskRects[0]!=null)
            {
                inputTextures = new OrangeFilter.OF_Texture[maskRects.length];
                for(int i=0;i<maskRects.length;i++)
                {
                    inputTextures[i] = new OrangeFilter.OF_Texture();
                }
                // The effect writes into exactly one output texture.
                outputTextures = new OrangeFilter.OF_Texture[1];
                outputTextures[0] = new OrangeFilter.OF_Texture();
                resizeIfNeeded(maskRects[0].width,maskRects[0].height);
            }
            inputStream.close();
            inputStreamReader.close();
            reader.close();

        } catch (Exception e) {
            YYLog.error(TAG, "parse filter config exception:"+e.getMessage());
        }
    }

    @Override
    public boolean processMediaSample(YYMediaSample sample, Object mediaEffectContext) {

        // Any missing piece, including an extra texture id of -1 or a non-positive size, skips
        // compositing, but the sample is still delivered.
        if(effectReady && maskRects != null && frameBuffers != null && sample.mExtraTextureId != -1 && sample.mExtraTextureWidth > 0 && sample.mExtraTextureHeight > 0) {
            prepareFrame();
            // Face data is handed to the native side only when it is present.
            if (mFrameData.faceFrameDataArr != null)
                OrangeFilter.prepareFrameData(nativeContext, mOutputWidth, mOutputHeight, mFrameData);
            // Drives the effect's animation by the sample time, so playback follows timestamps
            // rather than frame count.
            OrangeFilter.seekEffectAnimation(nativeContext, effectId, (int)sample.mTimestampMs);
            int inputWidth = sample.mExtraTextureWidth;
            int inputHeight= sample.mExtraTextureHeight;
            for(int i=0;i<maskRects.length;i++)
            {
                // slot (cameraIndex - 1) takes the sample's own texture, the others a crop of the extra texture
                if (cameraIndex != i + 1) {
                    inputTextures[i].format = GLES20.GL_RGBA;
                    inputTextures[i].width = maskRects[i].width;
                    inputTextures[i].height = maskRects[i].height;
                    inputTextures[i].target = GLES20.GL_TEXTURE_2D;
                    frameBuffers[i].bind();
                    // Crop coordinates are measured against the extra texture's size, not the
                    // output size.
                    prepareVertexBuffer(i,maskRects[i],inputWidth,inputHeight);
                    drawSquare(sample.mExtraTextureId,OpenGlUtils.VERTEXCOORD_BUFFER,vertexBuffers[i],OpenGlUtils.TEXTURECOORD_IDENTITY_MATRIX);
                    frameBuffers[i].unbind();
                    inputTextures[i].textureID = frameBuffers[i].getTextureId();
                } else {
                    inputTextures[i].format = GLES20.GL_RGBA;
                    inputTextures[i].textureID = sample.mTextureId;
                    inputTextures[i].width = mOutputWidth;
                    inputTextures[i].height = mOutputHeight;
                    inputTextures[i].target = GLES20.GL_TEXTURE_2D;
                }
            }

            // The composite is rendered into the filter's own first output texture, which
            // updateSampleTexture then puts on the sample.
            outputTextures[0].format = GLES20.GL_RGBA;
            outputTextures[0].width = mOutputWidth;
            outputTextures[0].height = mOutputHeight;
            outputTextures[0].target = GLES20.GL_TEXTURE_2D;
            outputTextures[0].textureID = outputTextureIds[0];
            OrangeFilter.applyFrame(nativeContext,effectId, inputTextures,outputTextures);
            super.updateSampleTexture(sample);
            finishFrame();
        }

        // Reached on every call, so the chain continues whether or not an effect was applied.
        deliverToDownStream(sample);
        return true;
    }

    /**
     * Caches one coordinate buffer per slot, so the input size seen on the first frame after a
     * config load decides the crop; for rect (100,0,200,100) in a 400x200 texture it yields u from
     * 0.25 to 0.75 and v from 0 to 0.5.
     */
    private void prepareVertexBuffer(int i,Rect2 rect,int width,int height)
    {
        if (vertexBuffers == null) {
            vertexBuffers = new FloatBuffer[maskRects.length];
        }
        if(vertexBuffers[i] == null ) {
            vertexCoords[0] = (rect.x)/(float)width;
            vertexCoords[1] = (rect.y)/(float)height;
            vertexCoords[2] = (rect.x+rect.width)/(float)width;
            vertexCoords[3] = vertexCoords[1];
            vertexCoords[4] = vertexCoords[0];
            vertexCoords[5] = (rect.y+rect.height)/(float)height;
            vertexCoords[6] = vertexCoords[2];
            vertexCoords[7] = vertexCoords[5];
            vertexBuffers[i] = OpenGlUtils.createFloatBuffer(vertexCoords);
        }
    }

    /**
     * Integer rectangle in pixels of the extra texture, with its origin at x,y.
     */
    public static class Rect2
    {
        public Rect2(int x,int y,int width,int height)
        {
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
        }
        public int x;
        public int y;
        public int width;
        public int height;
    }

    /**
     * Every framebuffer is sized to the first rectangle, so all crops are drawn at that resolution
     * whatever their own sizes.
     */
    public void initVideoConfigFrameBuffer() {
        if(maskRects == null || maskRects.length == 0 || maskRects[0] == null ) {
            return;
        }

        int width = maskRects[0].width;
        int height = maskRects[0].height;
        // Existing buffers are kept when the first rect's size and the rect count have not changed.
        if (frameBuffers != null && frameBuffers[0] != null) {
            if ((frameBuffers.length == maskRects.length) && (frameBuffers[0].getWidth() == width) && (frameBuffers[0].getHeight() == height)) {
                return;
            }
            destroyConfigFrameBuffer();
        }
        frameBuffers = new FrameBuffer[maskRects.length];

        for(int i=0;i<maskRects.length;i++)
        {
            frameBuffers[i] = new FrameBuffer(width,height);
        }
        OpenGlUtils.checkGlError("initVideoConfigFrameBuffer end");
    }

    /**
     * Setting the array to null makes processMediaSample skip compositing until
     * initVideoConfigFrameBuffer allocates new buffers.
     */
    public void destroyConfigFrameBuffer() {
        if (frameBuffers != null) {
            for(int i=0;i<frameBuffers.length;i++)
            {
                frameBuffers[i].deInit();
            }
            frameBuffers = null;
            OpenGlUtils.checkGlError("destroyConfigFrameBuffer end");
        }
    }
}
