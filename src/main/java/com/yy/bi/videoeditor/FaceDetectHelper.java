/*
 * Turns an image file on disk into face-landmark data. The file is decoded to a bitmap, and its
 * raw pixels go through the object returned by c.dI(...) with the application context, in the
 * fixed call order fP, a, bbh, b. The c.b read back by bbh is copied into a new c.b before the
 * original is passed to b. detectFaces then reduces that copy to a FrameData that holds only the
 * first face, and serializes it to JSON with GsonUtils.
 */
package com.yy.bi.videoeditor;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.orangefilter.OrangeFilter;
import com.zalsaza.a.c;
import com.yy.bi.videoeditor.util.GsonUtils;
import com.yy.commonutil.system.RuntimeContext;

import java.nio.ByteBuffer;

/**
 * Android 人脸特征点识别
 *
*/
public class FaceDetectHelper {

    /**
     * 检测图片的人脸
     * @param filePath  图片路径
     * @return          json格式的结果
     */
    public static String detectFaces(String filePath){
        // A null from detectFaceFromFile is not passed on. convertFrameData still returns a
        // FrameData, so an unreadable image or a missing result gives JSON with faceStatus 0 and
        // one empty face entry.
        FrameData result = convertFrameData(detectFaceFromFile(filePath));
        return GsonUtils.toJson(result);
    }

    /**
     * 检测图片的人脸
     * @param filePath  图片路径
     * @return          检测结果
     */
    public static c.b detectFaceFromFile(String filePath) {
        // decodeFile returns null when the file is missing or cannot be decoded. That case skips
        // detection entirely and ends in the final return null.
        Bitmap bitmap = BitmapFactory.decodeFile(filePath);
        if (bitmap != null) {
            // The buffer is sized to the bitmap's byte count and filled with its raw pixels in the
            // bitmap's own config. For example, a 100x50 bitmap at 4 bytes per pixel gives 20000
            // bytes. The backing array is passed on together with the bitmap's width and height,
            // so all three must describe the same image.
            ByteBuffer buffer = ByteBuffer.allocate(bitmap.getByteCount());
            bitmap.copyPixelsToBuffer(buffer);
            byte[] faceBytes = buffer.array();

            c.dI(RuntimeContext.getApplicationContext()).fP(true);
            c.dI(RuntimeContext.getApplicationContext()).a(faceBytes, bitmap.getWidth(),
                    bitmap.getHeight(), true, false);
            // A null from bbh also falls through to return null, so callers cannot tell it apart
            // from an undecodable file.
            c.b result = c.dI(RuntimeContext.getApplicationContext()).bbh();
            if (null != result) {
                Log.i("testFaceDetect", "2");
                // The copy is built before result is passed to b, and the method returns the copy,
                // not result.
                c.b dstResult = copyFrameData(result);
                tv.athena.klog.api.KLog.info(LOG_TAG, " load faceDetectFile:" + filePath);
                c.dI(RuntimeContext.getApplicationContext()).b(result);
                return dstResult;
            }
        }
        return null;
    }

    /**
     * Tag for the KLog line that records which file was loaded.
     */
    private static final String  LOG_TAG = "FaceDetectUtils";

    /**
     * Builds a new c.b with the same top-level fields as srcResult. When mFrameData is non-null it
     * gets a new OF_FrameData. Each nested part that is non-null in the source (the face, gesture
     * and body arrays, plus segment, audio and AR camera data) gets a new holder whose fields are
     * assigned from the source. Arrays are rebuilt element by element with the source length, so
     * two faces in give two faces out. Parts that are null in the source are left at the new
     * object's defaults.
     */
    private static c.b copyFrameData(c.b srcResult) {
        c.b dstResult = new c.b();
        dstResult.fTK = srcResult.fTK;
        dstResult.fTJ = srcResult.fTJ;
        dstResult.fTN = srcResult.fTN;
        dstResult.fTL = srcResult.fTL;
        dstResult.fTM = srcResult.fTM;
        if (srcResult.mFrameData != null) {
            dstResult.mFrameData = new OrangeFilter.OF_FrameData();
            dstResult.mFrameData.imageData = srcResult.mFrameData.imageData;
            dstResult.mFrameData.width = srcResult.mFrameData.width;
            dstResult.mFrameData.height = srcResult.mFrameData.height;
            dstResult.mFrameData.widthStep = srcResult.mFrameData.widthStep;
            dstResult.mFrameData.format = srcResult.mFrameData.format;
            dstResult.mFrameData.rotateType = srcResult.mFrameData.rotateType;
            if (srcResult.mFrameData.faceFrameDataArr != null) {
                dstResult.mFrameData.faceFrameDataArr = new OrangeFilter.OF_FaceFrameData[srcResult.mFrameData.faceFrameDataArr.length];
                for (int i = 0; i < srcResult.mFrameData.faceFrameDataArr.length; i++) {
                    dstResult.mFrameData.faceFrameDataArr[i] = new OrangeFilter.OF_FaceFrameData();
                    dstResult.mFrameData.faceFrameDataArr[i].facePoints = srcResult.mFrameData.faceFrameDataArr[i].facePoints;
                    dstResult.mFrameData.faceFrameDataArr[i].isBrowJump = srcResult.mFrameData.faceFrameDataArr[i].isBrowJump;
                    dstResult.mFrameData.faceFrameDataArr[i].isEyeBlink = srcResult.mFrameData.faceFrameDataArr[i].isEyeBlink;
                    dstResult.mFrameData.faceFrameDataArr[i].isHeadPitch = srcResult.mFrameData.faceFrameDataArr[i].isHeadPitch;
                    dstResult.mFrameData.faceFrameDataArr[i].isHeadYaw = srcResult.mFrameData.faceFrameDataArr[i].isHeadYaw;
                    dstResult.mFrameData.faceFrameDataArr[i].isMouthOpen = srcResult.mFrameData.faceFrameDataArr[i].isMouthOpen;
                    dstResult.mFrameData.faceFrameDataArr[i].openMouthIntensity = srcResult.mFrameData.faceFrameDataArr[i].openMouthIntensity;
                }
            }
            if (srcResult.mFrameData.gestureFrameDataArr != null) {
                dstResult.mFrameData.gestureFrameDataArr = new OrangeFilter.OF_GestureFrameData[srcResult.mFrameData.gestureFrameDataArr.length];
                for (int i = 0; i < srcResult.mFrameData.gestureFrameDataArr.length; i++) {
                    dstResult.mFrameData.gestureFrameDataArr[i] = new OrangeFilter.OF_GestureFrameData();
                    dstResult.mFrameData.gestureFrameDataArr[i].height = srcResult.mFrameData.gestureFrameDataArr[i].height;
                    dstResult.mFrameData.gestureFrameDataArr[i].width = srcResult.mFrameData.gestureFrameDataArr[i].width;
                    dstResult.mFrameData.gestureFrameDataArr[i].type = srcResult.mFrameData.gestureFrameDataArr[i].type;
                    dstResult.mFrameData.gestureFrameDataArr[i].x = srcResult.mFrameData.gestureFrameDataArr[i].x;
                    dstResult.mFrameData.gestureFrameDataArr[i].y = srcResult.mFrameData.gestureFrameDataArr[i].y;
                }
            }

            if (srcResult.mFrameData.bodyFrameDataArr != null) {
                dstResult.mFrameData.bodyFrameDataArr = new OrangeFilter.OF_BodyFrameData[srcResult.mFrameData.bodyFrameDataArr.length];
                for (int i = 0; i < srcResult.mFrameData.bodyFrameDataArr.length; i++) {
                    dstResult.mFrameData.bodyFrameDataArr[i] = new OrangeFilter.OF_BodyFrameData();
                    dstResult.mFrameData.bodyFrameDataArr[i].bodyPoints = srcResult.mFrameData.bodyFrameDataArr[i].bodyPoints;
                    dstResult.mFrameData.bodyFrameDataArr[i].bodyPointsScore = srcResult.mFrameData.bodyFrameDataArr[i].bodyPointsScore;
                }
            }

            if (srcResult.mFrameData.segmentFrameData != null) {
                dstResult.mFrameData.segmentFrameData = new OrangeFilter.OF_SegmentFrameData();
                dstResult.mFrameData.segmentFrameData.segmentTextureHeight = srcResult.mFrameData.segmentFrameData.segmentTextureHeight;
                dstResult.mFrameData.segmentFrameData.segmentTextureID = srcResult.mFrameData.segmentFrameData.segmentTextureID;
                dstResult.mFrameData.segmentFrameData.segmentTextureTarget = srcResult.mFrameData.segmentFrameData.segmentTextureTarget;
                dstResult.mFrameData.segmentFrameData.segmentTextureWidth = srcResult.mFrameData.segmentFrameData.segmentTextureWidth;
            }

            if(srcResult.mFrameData.audioFrameData != null) {
                dstResult.mFrameData.audioFrameData = new OrangeFilter.OF_AudioFrameData();
                dstResult.mFrameData.audioFrameData.beat = srcResult.mFrameData.audioFrameData.beat;
                dstResult.mFrameData.audioFrameData.frequencyData = srcResult.mFrameData.audioFrameData.frequencyData;
                dstResult.mFrameData.audioFrameData.loudness = srcResult.mFrameData.audioFrameData.loudness;
                dstResult.mFrameData.audioFrameData.loudnessSmooth = srcResult.mFrameData.audioFrameData.loudnessSmooth;
            }

            if(srcResult.mFrameData.arCameraData != null){
                dstResult.mFrameData.arCameraData = new OrangeFilter.OF_ArCameraData();
                dstResult.mFrameData.arCameraData.state = srcResult.mFrameData.arCameraData.state;
                dstResult.mFrameData.arCameraData.transform = srcResult.mFrameData.arCameraData.transform;
                dstResult.mFrameData.arCameraData.eulerAngles = srcResult.mFrameData.arCameraData.eulerAngles;
            }

            // These remaining fields are assigned directly, with no null check, whatever their
            // value.
            dstResult.mFrameData.cameraMat = srcResult.mFrameData.cameraMat;
            dstResult.mFrameData.trackOn = srcResult.mFrameData.trackOn;
            dstResult.mFrameData.curNode = srcResult.mFrameData.curNode;
            dstResult.mFrameData.pickPoint = srcResult.mFrameData.pickPoint;
            dstResult.mFrameData.pickOn = srcResult.mFrameData.pickOn;
            dstResult.mFrameData.pickResult = srcResult.mFrameData.pickResult;
            dstResult.mFrameData.isUseOFFace = srcResult.mFrameData.isUseOFFace;
        }
        return dstResult;
    }

    /**
     * Maps a detection result onto FrameData. Size, stride, format and rotation come from
     * mFrameData, and only faceFrameDataArr[0] is used. A result with three faces gives one face
     * entry holding the first face, and faceStatus 1. A null result, a null mFrameData, or a null
     * or empty face array leaves faceStatus 0, width and height 0, and the other FrameData
     * defaults.
     */
    private static FrameData convertFrameData(c.b faceDetectUtilsResult) {
        c.b faceDetectResult = new c.b();
        FrameData FrameData = new FrameData();
        faceDetectResult.fTK = 0;
        FrameData.FaceData FaceData1 = new FrameData.FaceData();
        // faces holds exactly one FaceData on every path. When no face was found that entry keeps
        // null facePoints, false flags and zero intensity.
        FrameData.faces = new FrameData.FaceData[]{FaceData1};
        // no face detected (or unreadable image): return the empty frame data
        if (faceDetectUtilsResult != null && faceDetectUtilsResult.mFrameData != null) {
            FrameData.width = faceDetectUtilsResult.mFrameData.width;
            FrameData.height = faceDetectUtilsResult.mFrameData.height;
            FrameData.widthStep = faceDetectUtilsResult.mFrameData.widthStep;
            FrameData.format = faceDetectUtilsResult.mFrameData.format;
            FrameData.rotateType = faceDetectUtilsResult.mFrameData.rotateType;
            if (null != faceDetectUtilsResult.mFrameData.faceFrameDataArr) {
                if (faceDetectUtilsResult.mFrameData.faceFrameDataArr.length > 0) {
                    OrangeFilter.OF_FaceFrameData faceFrameData = faceDetectUtilsResult.mFrameData.faceFrameDataArr[0];
                    FrameData.faces[0].facePoints = faceFrameData.facePoints;
                    FrameData.faces[0].isBrowJump = faceFrameData.isBrowJump;
                    FrameData.faces[0].isEyeBlink = faceFrameData.isEyeBlink;
                    FrameData.faces[0].isHeadPitch = faceFrameData.isHeadPitch;
                    FrameData.faces[0].isHeadYaw = faceFrameData.isHeadYaw;
                    FrameData.faces[0].isMouthOpen = faceFrameData.isMouthOpen;
                    FrameData.faces[0].openMouthIntensity = faceFrameData.openMouthIntensity;
                    // faceStatus becomes 1 only here, after the first face's fields have been
                    // copied.
                    FrameData.faceStatus = 1;
                }
            }
        }
        return FrameData;
    }

    /**
     * Result shape serialized by detectFaces. faceStatus stays 0 unless a face was found. format
     * starts at 3, and rotateType and widthStep start at 0, until convertFrameData copies them
     * from a detection.
     */
    public static class FrameData{
        public int faceStatus = 0;
        public int width;
        public int height;
        public FaceData[] faces;
        public static class FaceData{
            public float[] facePoints;
            public boolean isMouthOpen;
            public boolean isHeadYaw;
            public boolean isHeadPitch;
            public float openMouthIntensity;
            public boolean isEyeBlink;
            public boolean isBrowJump;
        }
        public int widthStep = 0;
        public int format = 3;
        public int rotateType = 0;
    }
}
