/*
 * Reads the current GLES framebuffer as RGBA bytes through two pixel-pack buffers used in turn:
 * each call starts a read into one buffer and maps and copies the other, which was filled on the
 * previous call. The constructor allocates both buffers at once and release deletes them, so every
 * call needs a current GLES 3 context. The timings gathered in readFrame are only logged at
 * release.
 */
package com.yy.mediaframeworks.gpuimage.adapter;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.opengl.GLES30;

import com.zalsaza.utils.YYLog;

import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicBoolean;

@TargetApi(18)
public class PboReader {
    private int[] pboIds;
    private int mWidth;
    private int mHeight;
    private int bufferSize;
    private int currentIndex = 0;
    private int bufferCount = 2;

    private AtomicBoolean initialized = new AtomicBoolean(false);
    private int frameCount;

    private long mapWaitTimeMs = 0;
    private long readWaitTimeMs = 0;
    private long downloadTimeMs = 0;
    private long pboInitTimeMs = 0;
    private long glFinishTimeMs = 0;

    private static boolean sGles3Supported = false;

    public PboReader(int width, int height) {
        init(width, height);
    }

    public static void detectGles3(Context ctx) {
        ActivityManager am = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
        ConfigurationInfo info = am.getDeviceConfigurationInfo();
        int deviceVer = info.reqGlEsVersion;
        // reqGlEsVersion keeps the major version in the upper 16 bits, so 0x30000 is GLES 3.0 and
        // 0x20000 (2.0) fails the check.
        sGles3Supported = deviceVer >= 0x30000;
    }

    public static boolean isGles3Supported() {
        return sGles3Supported;
    }

    private void init(int width, int height) {
        mWidth = width;
        mHeight = height;
        // Four bytes per RGBA pixel: 1280x720 gives 3,686,400 bytes per buffer.
        bufferSize = mWidth * mHeight * 4;
        createBuffers();
    }

    private void createBuffers() {
        long t0 = System.currentTimeMillis();
        pboIds = new int[2];
        GLES30.glGenBuffers(2, pboIds, 0);
        for (int i = 0; i < 2; i++) {
            GLES30.glBindBuffer(GLES30.GL_PIXEL_PACK_BUFFER, pboIds[i]);
            // Null data only reserves storage, which readFrame later fills.
            GLES30.glBufferData(GLES30.GL_PIXEL_PACK_BUFFER, bufferSize, null, GLES30.GL_STREAM_DRAW);
        }
        GLES30.glBindBuffer(GLES30.GL_PIXEL_PACK_BUFFER, 0);

        initialized.set(true);
        pboInitTimeMs += System.currentTimeMillis() - t0;
    }

    public void release() {
        YYLog.info(this, "[pbo] mMAPWaitTimeMs = " + mapWaitTimeMs + " mReadWaitTimeMs=" + readWaitTimeMs + " downloadTims=" + downloadTimeMs + " pboInitTimes=" + pboInitTimeMs + "  glFinishTimes=" + glFinishTimeMs);
        GLES30.glDeleteBuffers(2, pboIds, 0);
    }

    public ByteBuffer readFrame() {
        long t0 = System.currentTimeMillis();
        ByteBuffer bb = null;

        // Both indices alternate between 0 and 1. From a fresh reader, the first call writes
        // buffer 1 and the second writes buffer 0. The third writes buffer 1 again and maps buffer
        // 0.
        currentIndex = (currentIndex + 1) % bufferCount;
        int nextIndex = (currentIndex + 1) % bufferCount;

        // Until every pbo has been filled once, only start reads and return null
        if (frameCount < bufferCount) {
            GLES30.glBindBuffer(GLES30.GL_PIXEL_PACK_BUFFER, pboIds[currentIndex]);
            // With a pack buffer bound, the final 0 is an offset into that buffer rather than a
            // client pointer, so the pixels land in pboIds[currentIndex].
            GLESNativeTools.glReadPixelWithJni(0, 0, mWidth, mHeight, GLES30.GL_RGBA,
                    GLES30.GL_UNSIGNED_BYTE, 0);
        } else {
            long t1 = System.currentTimeMillis();

            glFinishTimeMs += System.currentTimeMillis() - t1;

            long t2 = System.currentTimeMillis();
            // Read pixels into the current pbo
            GLES30.glBindBuffer(GLES30.GL_PIXEL_PACK_BUFFER, pboIds[currentIndex]);
            GLESNativeTools.glReadPixelWithJni(0, 0, mWidth, mHeight, GLES30.GL_RGBA,
                    GLES30.GL_UNSIGNED_BYTE, 0);

            // Map pbo[nextIndex] to client.
            GLES30.glBindBuffer(GLES30.GL_PIXEL_PACK_BUFFER, pboIds[nextIndex]);
            long t3 = System.currentTimeMillis();
            readWaitTimeMs += t3 - t2;

            // Maps the buffer written on the previous call, so the returned pixels lag the
            // framebuffer by one call. The very first frame read is overwritten before it is ever
            // mapped.
            ByteBuffer mapped = (ByteBuffer) GLES30.glMapBufferRange(GLES30.GL_PIXEL_PACK_BUFFER, 0,
                    bufferSize, GLES30.GL_MAP_READ_BIT);

            mapWaitTimeMs += System.currentTimeMillis() - t3;

            // Copy out before unmapping, since the mapped view is invalid after glUnmapBuffer.
            if (mapped != null) {
                bb = ByteBuffer.allocateDirect(bufferSize);
                bb.put(mapped);
                bb.flip();
            }

            GLES30.glUnmapBuffer(GLES30.GL_PIXEL_PACK_BUFFER);
            GLES30.glBindBuffer(GLES30.GL_PIXEL_PACK_BUFFER, 0);
        }
        frameCount++;
        // Wrapping to bufferCount instead of 0 keeps later calls out of the warm-up branch, which
        // would otherwise return null again.
        if (frameCount == Integer.MAX_VALUE) {
            frameCount = bufferCount;
        }

        GLES30.glBindBuffer(GLES30.GL_PIXEL_PACK_BUFFER, 0);
        downloadTimeMs += System.currentTimeMillis() - t0;
        // Null during the first two calls or if mapping fails. Otherwise this is a new direct
        // buffer with position 0 and limit bufferSize.
        return bb;
    }
}
