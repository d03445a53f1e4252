/*
 * Tests camera and microphone access by really using the devices rather than reading a permission
 * flag. The camera check opens the chosen camera and round-trips its parameters, trying up to
 * three times; the audio check starts a stereo 44.1 kHz 16-bit recording and tries to read from
 * it. Each method returns false when its device cannot be opened or used.
 */
package com.duowan.basesdk.util;

import android.hardware.Camera;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.yy.mobile.util.log.LogFacade;

public class PermissionChecker2 {

    public static boolean checkCameraAuth(boolean useFrontCamera) {
        // -1 means no camera with the wanted facing was found; the first match wins, and no match
        // or a failed lookup falls back to camera 0.
        int cameraId = -1;
        try {
            Camera.CameraInfo info = new Camera.CameraInfo();
            final int cameraCount = android.hardware.Camera.getNumberOfCameras();
            for (int i = 0; i < cameraCount; i++) {
                Camera.getCameraInfo(i, info);
                if (useFrontCamera && info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    cameraId = i;
                    break;
                } else if (!useFrontCamera && info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                    cameraId = i;
                    break;
                }
            }
        } catch (Exception e) {
            LogFacade.info("PermissionUtils", "CameraInfo:" + e);
        }
        if (cameraId == -1) cameraId = 0;
        Camera cam = null;
        for (int i = 0; i < 3; i++) {
            try {
                cam = Camera.open(cameraId);
                Camera.Parameters param = cam.getParameters();
                // Success needs open, getParameters and setParameters to all finish without an
                // exception.
                cam.setParameters(param);
                LogFacade.info("PermissionUtils", "openCamera OK cameraID:" + cameraId + " try time=" + i);
                return true;
            } catch (Exception e) {
                LogFacade.error("PermissionUtils", "openCamera cameraID:" + cameraId + " try time=" + i + " " + e);
            } finally {
                // Runs after the return as well, so the camera is released before true reaches the
                // caller.
                if (cam != null) {
                    try {
                        cam.release();
                        cam = null;
                    } catch (Exception e) {
                        LogFacade.error("PermissionUtils", "checkRecordAuth release IOException " + e);
                    }
                }
            }

        }

        return false;
    }

    public static boolean checkRecordAuth() {
        AudioRecord audioRecord = null;

        boolean isGranted;

        int channel = AudioFormat.CHANNEL_IN_STEREO;
        int samplerate = 44100;
        int encoding = AudioFormat.ENCODING_PCM_16BIT;
        int source = MediaRecorder.AudioSource.MIC;


        // A negative error code here makes the AudioRecord constructor throw, which the catch
        // below turns into false.
        int frameSize = AudioRecord.getMinBufferSize(samplerate, channel, encoding);

        try {
            audioRecord = new AudioRecord(source, samplerate, channel, encoding, frameSize);
            audioRecord.startRecording();
        } catch (Throwable e) {
            LogFacade.error("PermissionUtils", e);
            return false;
        }

        //检查AudioRecord是否可用
        if (audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING
                || audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_STOPPED) {

            //判断是否真的能读取到录音
            if (audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_STOPPED)
                isGranted = true;
            else {
                byte[] buffer = new byte[frameSize];
                // Here the state is recording, so a read of zero bytes or any negative error code
                // counts as denied; the stopped case above counted as granted without a read.
                int audioStatus = audioRecord.read(buffer, 0, 1024);
                if (audioStatus == AudioRecord.ERROR_INVALID_OPERATION || audioStatus <= 0)
                    isGranted = false;
                else
                    isGranted = true;
            }
        } else
            isGranted = false;

        // Only a granted recorder is stopped; release runs on every path that reaches here.
        if (isGranted) {
            audioRecord.stop();
        }
        audioRecord.release();

        return isGranted;
    }
}
