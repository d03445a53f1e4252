/*
 * Crops several configured rectangles out of each incoming video frame and feeds them as separate
 * input textures to an OrangeFilter effect, whose single output becomes the frame passed
 * downstream. updateParams drives setup: an effect path reads the region list from uiinfo.conf in
 * the path's directory, resizes the filter's output to the first region's size, creates or updates
 * the effect, and builds one framebuffer per region. processMediaSample renders only when the
 * effect, regions and framebuffers are all ready. In every case it forwards the sample, stamped
 * with the current output size.
 */
package com.zalsaza.gpuimagefilter.dispatch;

import android.annotation.TargetApi;
import android.content.Context;
import android.opengl.GLES20;

import com.orangefilter.OrangeFilter;
import com.zalsaza.utils.OpenGlUtils;
import com.zalsaza.utils.YYLog;
import com.zalsaza.ymrmodel.YYMediaSample;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.nio.FloatBuffer;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

//把输入帧中配置的多个区域分别裁出来，作为多路输入交给OrangeFilter特效合成
public class MergedVideoFilter extends BaseFilter {
    private final String TAG = "MergedVideoFilter";
    //faceact检测结果
    private com.zalsaza.detect.face.FaceDetectResult faceData;
    /**
     * Set true only after updateParamPath has created or updated the effect and built
     * framebuffers, and false when the path is null or effect creation fails; it gates all
     * rendering in processMediaSample.
     */
    private boolean effectReady = false;
    /**
     * Shared frame data whose face array is filled by updateParams; it is passed to
     * prepareFrameData only while that array is non-null.
     */
    private OrangeFilter.OF_FrameData mFrameData = null;
    /**
     * Output size comes from init, which resizeIfNeeded re-runs with the first region's size; it
     * sizes the effect's output texture and is written into every delivered sample.
     */
    private int outputWidth = 0;
    private int outputHeight = 0;
    /**
     * Regions in source-frame pixels from uiinfo.conf; each line that reaches the rect array
     * replaces it, so later lines override earlier ones.
     */
    private Rect2[] videoRects;
    OrangeFilter.OF_Texture[] inputTextures = null;
    OrangeFilter.OF_Texture[] outputTextures = null;
    private com.zalsaza.gles.FrameBuffer[] frameBuffers = null;
    /**
     * One lazily built texture-coordinate buffer per region; set back to null after a config
     * reload so the coordinates are recomputed for the new regions.
     */
    private FloatBuffer[] texCoordBuffers = null;
    /**
     * Scratch array of four (s,t) corner pairs, overwritten by fillTexCoordBuffer before each
     * buffer is built.
     */
    private float[] texCoordArray = new float[]{
            0.0f, 0.0f,
            1.0f, 0.0f,
            0.0f, 1.0f,
            1.0f, 1.0f
    };
    public MergedVideoFilter(){
    }

    @Override
    public void init(Context context, int width, int height, boolean isForOfflineMode,int filterHandle) {
        OpenGlUtils.checkGlError("init start");
        super.init(context, width, height, isForOfflineMode,filterHandle);
        outputWidth = width;
        outputHeight = height;
        OpenGlUtils.checkGlError("init end");
        YYLog.info(TAG, "init outputWidth=" + width + " outputHeight=" + height);
        // A fresh frame data object on every init, including a re-init from resizeIfNeeded, drops
        // face data set earlier until a later face update fills it again.
        mFrameData = new OrangeFilter.OF_FrameData();
    }

    @TargetApi(16)
    @Override
    public void destroy() {
        OpenGlUtils.checkGlError("destroy start");
        super.destroy();
        OpenGlUtils.checkGlError("destroy end");
        releaseFrameBuffers();
        // effectId is reset to -1 so a second destroy does not destroy the same effect twice.
        if (effectId != -1) {
            OrangeFilter.destroyEffect(handle, effectId);
            effectId = -1;
        }
        OpenGlUtils.checkGlError("destroy end");
        YYLog.info(TAG, "destroy");
    }

    @Override
    protected void updateParams(){
        // Every parameter is cast to PressedMergedVideoFilterParameter, and the cast throws for
        // any other type. mOPType is a bit set: bit 1 reloads the effect path, bit 8 reads face
        // data from the private config and bit 2 applies UI config. For example, mOPType 9 reloads
        // the path and then updates faces, with no UI change.
        for (Map.Entry<Integer, com.zalsaza.gpuimagefilter.param.FilterParameter> entry : config.filterParams.entrySet()) {
            com.zalsaza.gpuimagefilter.param.PressedMergedVideoFilterParameter filterParam = (com.zalsaza.gpuimagefilter.param.PressedMergedVideoFilterParameter) entry.getValue();
            mOPType = filterParam.mOPType;
            if ((mOPType & 1) > 0) {
                updateParamPath(filterParam);
            }
            if ((mOPType & 8) > 0) {
                for(java.util.Map.Entry<String, Object> iter : filterParam.mPrivateConf.entrySet()){
                    if(iter.getKey().equalsIgnoreCase(com.zalsaza.gpuimagefilter.utils.FilterConstants.FACE_DETECT_RESULT_KEY) && iter.getValue() instanceof com.zalsaza.detect.face.FaceDetectResult){
                        faceData = (com.zalsaza.detect.face.FaceDetectResult) iter.getValue();
                        // Faces are cleared first, so a result with no faces removes those of an
                        // earlier frame; the array is replaced only when faceCount is above zero.
                        mFrameData.faceFrameDataArr = new OrangeFilter.OF_FaceFrameData[0];
                        // 检测到人脸
                        if(faceData != null && faceData.mFrameData != null && faceData.faceCount > 0) {
                            mFrameData.faceFrameDataArr = faceData.mFrameData.faceFrameDataArr;
                        }
                    }
                }
            }
            if ((filterParam.mOPType & 2) > 0) {
                applyUiConfig(filterParam.mUIConf);
            }
            YYLog.info(TAG, "updateParams mOPType:" + mOPType);
        }
    }

    /**
     * Called with the first region's size. For example, with output 720x1280 and a first region of
     * 360x640, the effect is disabled, the base resources are released and init runs again at
     * 360x640. Only super.destroy is used, so the effect and the region framebuffers survive.
     */
    private void resizeIfNeeded(int width, int height) {
        if (width == outputWidth && height == outputHeight) {
            return;
        }
        //禁用effect
        setEffectActive(false);
        //重新初始化
        super.destroy();
        init(mContext,width,height,false,handle);
        //启用effect
        setEffectActive(true);
    }

    private void updateParamPath(com.zalsaza.gpuimagefilter.param.PressedMergedVideoFilterParameter param) {
        if (param.mEffectPath != null) {
            YYLog.info(TAG, "updateParamPath mEffectPath:" + param.mEffectPath);
            // The directory is everything before the last slash; for "/a/b/fx.of" it is "/a/b",
            // where uiinfo.conf is read. A path without a slash returns early and leaves
            // effectReady unchanged.
            int lastIndexOfChar = param.mEffectPath.lastIndexOf("/");
            if(lastIndexOfChar < 0){
                YYLog.error(TAG, "MergedVideoFilter_backup param is invalid:" + param.mEffectPath+",just return!!!");
                return;
            }
            String dirPath = param.mEffectPath.substring(0, lastIndexOfChar);
            // The config is loaded before the effect is created or updated, so any output resize
            // happens first.
            loadConfig(dirPath);
            // An effectId of zero or below means no effect exists yet; otherwise the existing
            // effect is updated in place.
            if (effectId <= 0) {
                effectId = OrangeFilter.createEffectFromFile(handle, param.mEffectPath,dirPath);
                if (effectId <= 0) {
                    YYLog.error(TAG, "createEffectFromFile failed.just return");
                    effectReady = false;
                    return;
                }
            } else {
                OrangeFilter.updateEffectFromFile(handle, effectId, param.mEffectPath,dirPath);
            }
            //重新加载配置后，就重新create
            texCoordBuffers = null;
            initFrameBuffers();
            effectReady = true;
        } else {
            effectReady = false;
        }
    }

    private void loadConfig(String path){
        // Each line must be a whole JSON object holding videoConfig.mergedVideo.videoConfig.rect,
        // an array of x, y, width and height objects. A line that fails to parse is logged and
        // skipped.
        String filePath = path + "/uiinfo.conf";
        try{
            FileInputStream fis = new FileInputStream(filePath);
            InputStreamReader isr= new InputStreamReader(fis,"UTF-8");
            BufferedReader br = new BufferedReader(isr);
            String line;
            while((line = br.readLine()) != null){
                try{
                    //解析配置
                    JSONObject jsonObject = new JSONObject(line);
                    JSONObject videoConfigs = jsonObject.getJSONObject("videoConfig");
                    JSONObject mergedVideoObj = videoConfigs.getJSONObject("mergedVideo");
                    JSONObject videoConfigObj = mergedVideoObj.getJSONObject("videoConfig");
                    JSONArray rectJsonArray = videoConfigObj.getJSONArray("rect");

                    videoRects = new Rect2[rectJsonArray.length()];
                    for(int i = 0; i < rectJsonArray.length(); i++){
                        JSONObject videoRect = rectJsonArray.getJSONObject(i);
                        int x = videoRect.getInt("x");
                        int y = videoRect.getInt("y");
                        int width = videoRect.getInt("width");
                        int height = videoRect.getInt("height");
                        videoRects[i] = new Rect2(x,y,width,height);
                    }

                }catch(Exception e) {
                    YYLog.error(TAG, "parse filter config exception:"+e.getMessage());
                }
            }

            if(videoRects.length > 0 && videoRects[0] != null){
                inputTextures = new OrangeFilter.OF_Texture[videoRects.length];
                for(int i = 0; i < videoRects.length; i++){
                    inputTextures[i] = new OrangeFilter.OF_Texture();
                }
                outputTextures = new OrangeFilter.OF_Texture[1];
                outputTextures[0] = new OrangeFilter.OF_Texture();
                // Output is sized to the first region only, while each input texture keeps its own
                // region's size.
                int expectWidth = videoRects[0].width;
                int expectHeight = videoRects[0].height;
                resizeIfNeeded(expectWidth,expectHeight);
            }

            fis.close();
            isr.close();
            br.close();
        }catch (Exception e) {
            YYLog.error(TAG, "parse filter config exception:"+e.getMessage());
        }
    }

    @Override
    public boolean processMediaSample(YYMediaSample mediaSample, Object ext) {
        if(effectReady && videoRects != null && frameBuffers != null){
            prepareFrame();
            if (mFrameData.faceFrameDataArr != null) {
                OrangeFilter.prepareFrameData(handle, outputWidth, outputHeight, mFrameData);
            }
            // The effect animation is seeked to the sample's timestamp in milliseconds, so effect
            // timing follows media time.
            OrangeFilter.seekEffectAnimation(handle,effectId,(int)mediaSample.mTimestampMs);
            // 将各个区域的输入帧填到effect的输入帧里面
            // input texture
            int imageWidth = mediaSample.mWidth;
            int imageHeight = mediaSample.mHeight;
            // Each region is drawn from the source texture into its own framebuffer, and that
            // framebuffer's texture becomes effect input i.
            for(int i =0; i < videoRects.length; i++){
                inputTextures[i].format = GLES20.GL_RGBA;
                inputTextures[i].width = videoRects[i].width;
                inputTextures[i].height = videoRects[i].height;
                inputTextures[i].target = GLES20.GL_TEXTURE_2D;
                //把该区域画到对应的fbo里
                frameBuffers[i].bind();
                fillTexCoordBuffer(i,videoRects[i],imageWidth,imageHeight);
                // The quad fills the whole framebuffer while the texture coordinates select the
                // region, so the region is stretched to the framebuffer's size, which is the first
                // region's size.
                drawSquare(mediaSample.mTextureId,OpenGlUtils.VERTEXCOORD_BUFFER,texCoordBuffers[i], OpenGlUtils.TEXTURECOORD_IDENTITY_MATRIX);
                frameBuffers[i].unbind();
                inputTextures[i].textureID = frameBuffers[i].getTextureId();
            }

            outputTextures[0].format = GLES20.GL_RGBA;
            outputTextures[0].width = outputWidth;
            outputTextures[0].height = outputHeight;
            outputTextures[0].target = GLES20.GL_TEXTURE_2D;
            // The effect renders into the base filter's frame texture, which renderSample then
            // uses for this sample.
            outputTextures[0].textureID = frameTextureIds[0];
            OrangeFilter.applyFrame(handle, effectId, inputTextures, outputTextures);
            super.renderSample(mediaSample);
            finishFrame();
        }
        // Size fields are overwritten even when nothing was rendered, so downstream always sees
        // the current output size.
        mediaSample.mWidth = outputWidth;
        mediaSample.mHeight = outputHeight;
        mediaSample.mEncodeWidth = outputWidth;
        mediaSample.mEncodeHeight = outputHeight;
        deliverToDownStream(mediaSample);
        return true;
    }
    //按区域在原图中的位置计算纹理坐标，每个区域只算一次
    private void fillTexCoordBuffer(int index,Rect2 rc,int imageWidth,int imageHeight){
        if(texCoordBuffers == null){
            texCoordBuffers = new FloatBuffer[videoRects.length];
        }
        if(texCoordBuffers[index] == null){
            // Pixel positions become normalized coordinates. With a 1280x720 image and a region at
            // x=640, y=0, 640x360, the corners are (0.5,0), (1.0,0), (0.5,0.5) and (1.0,0.5).
            // Buffers are cached per index, so a later change of image size has no effect until
            // texCoordBuffers is reset.
            texCoordArray[0] = rc.x/(float)imageWidth;texCoordArray[1] = rc.y/(float)imageHeight;
            texCoordArray[2] = (rc.x+rc.width)/ (float)imageWidth; texCoordArray[3] = texCoordArray[1];
            texCoordArray[4] = texCoordArray[0]; texCoordArray[5] = (rc.y+rc.height)/ (float)imageHeight;
            texCoordArray[6] = texCoordArray[2]; texCoordArray[7] = texCoordArray[5];
            texCoordBuffers[index] = OpenGlUtils.createFloatBuffer(texCoordArray);
        }
    }
    public void initFrameBuffers() {
        if((videoRects == null)||videoRects.length == 0||videoRects[0] == null){
            return;
        }
        // Every framebuffer takes the first region's size, whatever the sizes of the other
        // regions.
        int fbWidth = videoRects[0].width;int fbHeight = videoRects[0].height;
        // Existing framebuffers are kept when the first rect's size and the region count have not changed.
        if(frameBuffers != null&&frameBuffers[0]  != null){
            if (frameBuffers.length == videoRects.length && frameBuffers[0].getWidth() == fbWidth && frameBuffers[0].getHeight() == fbHeight) {
                return;
            }
           //素材变化就释放掉
            releaseFrameBuffers();
        }
        // One framebuffer per region, indexed the same way as videoRects and inputTextures.
        frameBuffers = new com.zalsaza.gles.FrameBuffer[videoRects.length];
        for(int i = 0; i< videoRects.length;i++){
            frameBuffers[i] = new com.zalsaza.gles.FrameBuffer(fbWidth, fbHeight);
        }
        OpenGlUtils.checkGlError("initVideoConfigFrameBuffer end");
    }
    public void releaseFrameBuffers() {
        if (frameBuffers != null) {
            for(int i = 0; i < frameBuffers.length;i++){
                // Each framebuffer is deinitialized, then the array is nulled, so
                // processMediaSample skips rendering until initFrameBuffers builds new ones.
                frameBuffers[i].deInit();
            }
            frameBuffers = null;
            OpenGlUtils.checkGlError("destroyConfigFrameBuffer end");
        }
    }
    /**
     * A region's offset and size in source-frame pixels, exactly as read from the config.
     */
    public static class Rect2{
        public int x;
        public int y;
        public int width;
        public int height;
        public Rect2(int _x,int _y,int _width,int _height){
            x =_x;
            y =_y;
            width = _width;
            height = _height;
        }
    }
}
