/*
 * Decodes the first video track of a media file one frame at a time into an external OES texture.
 * It pairs MediaExtractor with a MediaCodec that renders onto a Surface wrapping a SurfaceTexture.
 * The expected order is setDataSource, initDecoder, then decodeNextFrame or seekTo, and finally
 * destroy; decodeNextFrame and seekTo return -1 while mInited is false. In asynchronous mode a
 * handler thread creates and releases the SurfaceTexture, and the decoding thread blocks on two
 * monitors, one for surface setup and teardown and one for frame arrival. In synchronous mode the
 * surface is built on the caller's thread and no frame wait happens.
 */
package com.zalsaza.gpuimagefilter.utils;

import android.annotation.TargetApi;
import android.graphics.SurfaceTexture;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.opengl.GLES11Ext;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.view.Surface;

import com.zalsaza.utils.OpenGlUtils;
import com.zalsaza.utils.YYLog;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicBoolean;

public class VideoDecodeWrapper implements SurfaceTexture.OnFrameAvailableListener {
    private MediaExtractor extractor = null;
    /**
     * Each dequeueOutputBuffer call fills this, and its flags carry the end-of-stream marker. It
     * stays null until initDecoder succeeds.
     */
    public MediaCodec.BufferInfo mBufferInfo = null;
    public long startOffsetMs = 0; // 默认0;
    public long durationUs = 0;
    /**
     * Computed once in setDataSource from startOffsetMs and the track duration, so startOffsetMs
     * must be set before that call; an offset of 0 with a 5,000,000 µs track gives 5000.
     */
    public long endTimeMs = 0;
    private ByteBuffer sampleBuffer;
    private MediaCodec mVideoDecoder;
    private MediaFormat mVideoFormat;
    private String mimeType;
    public int mVideoWidth;
    public int mVideoHeight;

    private ByteBuffer[] mInputBuffers;
    /**
     * mEndOfInputStream stops sample feeding once the extractor runs dry, and mEndOfOutputStream
     * makes decodeNextFrame return -1; seekTo clears both.
     */
    private boolean mEndOfInputStream = false;
    private boolean mEndOfOutputStream = false;
    public AtomicBoolean mInited = new AtomicBoolean(false);

    /**
     * One framebuffer and its color texture, created by initVideoTexture at the video size and
     * freed by releaseVideoTexture.
     */
    public int[] frameBuffers;
    public int[] frameBufferTextures;

    private SurfaceTexture mSurfaceTexture;
    private Surface mInputSurface;

    /**
     * Fixed at construction. True keeps surface work on the caller's thread and skips the frame
     * wait, while false routes it through frameThread and frameHandler.
     */
    private boolean synchronousMode = false;
    private HandlerThread frameThread;
    private Handler frameHandler;

    public VideoDecodeWrapper(boolean synchronousMode) {
        this.synchronousMode = synchronousMode;
    }


    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public boolean setDataSource(String input) {
        // Returns false when the file cannot be opened or has no track whose MIME starts with
        // "video"; otherwise the first such track is selected.
        extractor = new MediaExtractor();
        try {
            extractor.setDataSource(input);
        } catch (IOException e) {
            YYLog.error("DecodeVideoWrapper", "Exception: " + e.getMessage());
            return false;
        }

        boolean found = false;
        for (int i = 0; i < extractor.getTrackCount(); i++) {
            MediaFormat trackFormat = extractor.getTrackFormat(i);
            String mime = trackFormat.getString(MediaFormat.KEY_MIME);
            if (mime != null && mime.startsWith("video")) {
                extractor.selectTrack(i);
                mVideoFormat = trackFormat;
                mVideoWidth = trackFormat.getInteger(MediaFormat.KEY_WIDTH);
                mVideoHeight = trackFormat.getInteger(MediaFormat.KEY_HEIGHT);
                mimeType = mime;
                durationUs = trackFormat.getLong(MediaFormat.KEY_DURATION);
                endTimeMs = startOffsetMs + durationUs / 1000;
                // A heap buffer of width × height × 4 bytes: each sample is read into it and then
                // copied out through array() into the codec's input buffer.
                sampleBuffer = ByteBuffer.allocate(mVideoWidth * mVideoHeight * 4);
                found = true;
                break;
            }
        }
        // The handler thread is created here, before initDecoder, because setupInputSurface posts
        // MSG_SETUP_SURFACE to it and waits for the reply.
        if(!synchronousMode) {
            frameThread = new HandlerThread("FrameAvailableThread");
            frameThread.start();
            frameHandler = new Handler(frameThread.getLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    switch (msg.what) {
                        case MSG_SETUP_SURFACE:
                            // Building the SurfaceTexture and registering the listener on this
                            // looper thread lets onFrameAvailable run while the decoding thread is
                            // blocked in awaitNewImage. mTextureId is already set here because
                            // setupInputSurface creates the texture before sending this message.
                            mSurfaceTexture = new SurfaceTexture(mTextureId);
                            mInputSurface = new Surface(mSurfaceTexture);
                            mSurfaceTexture.setOnFrameAvailableListener(VideoDecodeWrapper.this);
                            // Wakes setupInputSurface, which waits on surfaceLock for surfaceReady
                            // to become true.
                            synchronized (surfaceLock) {
                                surfaceReady = true;
                                surfaceLock.notifyAll();
                            }
                            YYLog.info("DecodeVideoWrapper", "FrameAvailableThread init surface");
                            break;
                        case MSG_RELEASE_SURFACE:
                            if (mInputSurface != null) {
                                mInputSurface.release();
                                mInputSurface = null;
                            }
                            if (mSurfaceTexture != null) {
                                mSurfaceTexture.release();
                                mSurfaceTexture = null;
                            }
                            // Wakes releaseInputSurface, which waits for surfaceReady to go false.
                            synchronized (surfaceLock) {
                                surfaceReady = false;
                                surfaceLock.notifyAll();
                            }
                            break;
                    }
                }
            };
        }
        return found;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public boolean initDecoder() {
        // The surface is set up first because configure binds the decoder's output to
        // mInputSurface. The method returns true only when it creates, configures and starts a new
        // decoder; it returns false if one already exists or if creation throws.
        setupInputSurface();
        if (null == mVideoDecoder) {
            try {
                mVideoDecoder = MediaCodec.createDecoderByType(mimeType);
                // getName exists only from API 18, so older devices log toString instead.
                if (Build.VERSION.SDK_INT >= 18) {
                    YYLog.info("DecodeVideoWrapper", "Create MIME " + mimeType + ", Decoder : " + mVideoDecoder.getName());
                } else {
                    YYLog.info("DecodeVideoWrapper", "Create MIME " + mimeType + ", Decoder : " + mVideoDecoder.toString());
                }
                // With a Surface given, the decoder renders output buffers into the SurfaceTexture
                // rather than exposing pixel data, and flags 0 selects decoding.
                mVideoDecoder.configure(mVideoFormat, mInputSurface, null, 0);
                mVideoDecoder.start();
                // A legacy buffer array indexed by the values that dequeueInputBuffer returns.
                mInputBuffers = mVideoDecoder.getInputBuffers();
                mBufferInfo = new MediaCodec.BufferInfo();
                return true;
            } catch (Exception e) {
                YYLog.error("DecodeVideoWrapper", "Exception :" + e.getMessage());
            }
        }
        return false;
    }

    /**
     * The OES texture name the SurfaceTexture streams into; decodeNextFrame returns it, and it is
     * reset to -1 after deletion.
     */
    private int mTextureId;
    private static final int MSG_SETUP_SURFACE = 100;
    private static final int MSG_RELEASE_SURFACE = 101;

    /**
     * surfaceLock guards surfaceReady, the handshake between the decoding thread and the frame
     * thread for surface setup and teardown.
     */
    private Object surfaceLock = new Object();
    private boolean surfaceReady = false;

    private void setupInputSurface() {
        // The OES texture is created on the calling thread before any surface exists, so the
        // handler or the synchronous branch can wrap it.
        mTextureId = OpenGlUtils.createTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES);
        if (!synchronousMode) {
            if(frameHandler != null) {
                frameHandler.sendEmptyMessage(MSG_SETUP_SURFACE);
            }
            synchronized (surfaceLock) {
                // Waits in 2.5 s slices. On a timeout or interrupt, surfaceReady is forced to true
                // so the loop ends and initDecoder continues.
                while (!surfaceReady) {
                    try {
                        surfaceLock.wait(2500);
                        if (!surfaceReady) {
                            surfaceReady = true;
                            YYLog.error("DecodeVideoWrapper", "frame wait timed out");
                        }
                    } catch (InterruptedException e) {
                        surfaceReady = true;
                        YYLog.error("DecodeVideoWrapper", "inputSurfaceSetup failed");
                    }
                }
            }
        } else {
            // In synchronous mode no listener is registered, so frames are latched by
            // updateTexImage alone.
            mSurfaceTexture = new SurfaceTexture(mTextureId);
            mInputSurface = new Surface(mSurfaceTexture);
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    private void releaseInputSurface() {
        // Deletes the texture, then releases the Surface and SurfaceTexture, directly or through
        // the handler. In asynchronous mode it also stops and joins the frame thread.
        if (mTextureId != -1) {
            OpenGlUtils.deleteTexture(mTextureId);
            mTextureId = -1;
        }
        if (!synchronousMode) {
            if(frameHandler != null) {
                frameHandler.sendEmptyMessage(MSG_RELEASE_SURFACE);
            }
            synchronized (surfaceLock) {
                // Mirrors the setup wait: on a timeout or interrupt, surfaceReady is forced to
                // false so teardown proceeds.
                while (surfaceReady) {
                    try {
                        surfaceLock.wait(2500);
                        if (surfaceReady) {
                            surfaceReady = false;
                            YYLog.error("DecodeVideoWrapper", "frame wait timed out");
                        }
                    } catch (InterruptedException e) {
                        surfaceReady = false;
                        YYLog.error("DecodeVideoWrapper", "inputSurfaceRelease failed");
                    }
                }
            }
            if (frameHandler != null) {
                // Pending messages are dropped and the thread is quit and joined only after the
                // wait above, so the release message has had its chance to run first. quitSafely
                // needs API 18, which is why the method carries the JELLY_BEAN_MR2 annotation.
                frameHandler.removeCallbacksAndMessages(null);
                frameThread.quitSafely();
                try {
                    frameThread.join();
                } catch (InterruptedException e) {
                    YYLog.error("DecodeVideoWrapper", "inputSurfaceRelease:" + e.toString());
                    e.printStackTrace();
                }
                frameHandler = null;
                frameThread = null;
            }
        } else {
            if (mInputSurface != null) {
                mInputSurface.release();
                mInputSurface = null;
            }
            if (mSurfaceTexture != null) {
                mSurfaceTexture.release();
                mSurfaceTexture = null;
            }
        }
    }

    public void initVideoTexture() {
        frameBuffers = new int[1];
        frameBufferTextures = new int[1];
        OpenGlUtils.checkGlError("initVideoTexture begin");
        // Size comes from mVideoWidth and mVideoHeight as they stand at the time of the call, and
        // the count 1 matches the one-element arrays.
        OpenGlUtils.createFrameBuffer(mVideoWidth, mVideoHeight, frameBuffers, frameBufferTextures, 1);
        OpenGlUtils.checkGlError("initVideoTexture end");
    }

    public void releaseVideoTexture() {
        // The null checks and nulling out make repeated calls harmless; destroy also calls this.
        if (frameBufferTextures != null && frameBuffers != null) {
            OpenGlUtils.releaseFrameBuffer(1, frameBufferTextures, frameBuffers);
            frameBufferTextures = null;
            frameBuffers = null;
        }
    }

    /**
     * A 4×4 matrix refreshed by awaitNewImage after every updateTexImage, to be applied to texture
     * coordinates when sampling the OES texture.
     */
    public float[] transformMatrix = new float[16];

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public int decodeNextFrame() {
        // Returns mTextureId once one frame has been rendered and latched. It returns -1 before
        // init, after end of stream, or on any exception.
        if (!mInited.get()) {
            YYLog.error("DecodeVideoWrapper", "Not inited yet.");
            return -1;
        }

        if (mEndOfOutputStream) {
            YYLog.error("DecodeVideoWrapper", "Not inited yet.");
            return -1;
        }

        try {
            // Each pass queues at most one sample, waiting up to TIMEOUT_US for an input buffer,
            // then polls output for the same time. The loop repeats until a frame comes out, so
            // several samples may be queued per returned frame.
            while (!mEndOfOutputStream) {
                if (!mEndOfInputStream) {
                    int inputIndex = mVideoDecoder.dequeueInputBuffer(TIMEOUT_US);
                    if (inputIndex >= 0) {
                        int bySize = extractor.readSampleData(sampleBuffer, 0);
                        long presentationTimeUs = extractor.getSampleTime();
                        int sampleFlags = 0;
                        // A negative size means the extractor has no more samples, so an empty
                        // buffer flagged END_OF_STREAM is queued instead and no further input is
                        // fed.
                        if (bySize < 0) {
                            mEndOfInputStream = true;
                            bySize = 0;
                            sampleFlags = MediaCodec.BUFFER_FLAG_END_OF_STREAM;
                            YYLog.info("DecodeVideoWrapper", " mEndOfInputStream true.");
                        } else {
                            mInputBuffers[inputIndex].clear();
                            // clear resets the codec buffer's position and limit; then bySize
                            // bytes are copied from the backing array of sampleBuffer.
                            mInputBuffers[inputIndex].put(sampleBuffer.array(), 0, bySize);
                        }
                        mVideoDecoder.queueInputBuffer(inputIndex, 0, bySize, presentationTimeUs, sampleFlags);
                        // Advancing after queueing makes the next pass read the following sample.
                        extractor.advance();
                    }
                }

                int outputIndex = mVideoDecoder.dequeueOutputBuffer(mBufferInfo, TIMEOUT_US);
                if (outputIndex >= 0) {
                    // A buffer flagged end of stream is still rendered and its texture returned;
                    // only the next call returns -1.
                    if ((mBufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                        mEndOfOutputStream = true;
                        YYLog.info("DecodeVideoWrapper", " mEndOfOutputStream true. ");
                    }
                    // NOTE: the decoder renders to its output surface, so the frame arrives in mSurfaceTexture.
                    mVideoDecoder.releaseOutputBuffer(outputIndex, true);
                    // Blocks until the rendered frame reaches mSurfaceTexture and latches it, so
                    // the returned id holds this frame.
                    awaitNewImage();

                    return mTextureId;
                } else {
                    // The output format can report a padded size, so when crop keys are present
                    // the visible size is used. For example, crop-top 0 and crop-bottom 1079 give
                    // a height of 1080 even if KEY_HEIGHT is 1088.
                    if (outputIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                        MediaFormat newFormat = mVideoDecoder.getOutputFormat();
                        mVideoWidth = newFormat.getInteger(MediaFormat.KEY_WIDTH);
                        if (newFormat.containsKey("crop-left") && newFormat.containsKey("crop-right")) {
                            mVideoWidth = newFormat.getInteger("crop-right") + 1 - newFormat.getInteger("crop-left");
                        }
                        mVideoHeight = newFormat.getInteger(MediaFormat.KEY_HEIGHT);
                        if (newFormat.containsKey("crop-top") && newFormat.containsKey("crop-bottom")) {
                            mVideoHeight = newFormat.getInteger("crop-bottom") + 1 - newFormat.getInteger("crop-top");
                        }
                        YYLog.info("DecodeVideoWrapper", "INFO_OUTPUT_FORMAT_CHANGED . width " + mVideoWidth + " height " + mVideoHeight);
                    } else if (outputIndex == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                        YYLog.info("DecodeVideoWrapper", "INFO_OUTPUT_BUFFERS_CHANGED .");
                    } else if (outputIndex == MediaCodec.INFO_TRY_AGAIN_LATER) {
                        // No output within TIMEOUT_US, so the loop goes round again and may queue
                        // another sample.
                        YYLog.info("DecodeVideoWrapper", "INFO_TRY_AGAIN_LATER .");
                    } else {
                        YYLog.info("DecodeVideoWrapper", "outputIndex info:" + outputIndex);
                    }
                }
            }
        } catch (Exception e) {
            // Any exception from the extractor or codec ends the loop, and the method returns -1.
            YYLog.error("DecodeVideoWrapper", "Exception: " + e + ", Message " + e.getMessage());
        }
        return -1;
    }

    public void awaitNewImage() {
        // In asynchronous mode this waits for onFrameAvailable in 2 s slices, and on a timeout or
        // interrupt it proceeds as if a frame had come. The flag is reset before leaving so the
        // next call waits for a fresh frame. updateTexImage needs the GL context that owns
        // mTextureId to be current on this thread.
        if(!synchronousMode) {
            synchronized (mFrameSyncObject) {
                while (!mFrameAvailable) {
                    try {
                        mFrameSyncObject.wait(2000);
                        if (!mFrameAvailable) {
                            mFrameAvailable = true;
                            YYLog.error("DecodeVideoWrapper", "frame wait timed out");
                        }
                    } catch (InterruptedException e) {
                        mFrameAvailable = true;
                        YYLog.error("DecodeVideoWrapper", "awaitNewImage failed");
                    }
                }
                mFrameAvailable = false;
            }
        }

        mSurfaceTexture.updateTexImage();
        mSurfaceTexture.getTransformMatrix(transformMatrix);
    }

    /**
     * mFrameSyncObject guards mFrameAvailable, which onFrameAvailable sets and awaitNewImage
     * clears.
     */
    private Object mFrameSyncObject = new Object();
    private boolean mFrameAvailable = false;

    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        if(!synchronousMode) {
            synchronized (mFrameSyncObject) {
                // A flag that is still true means awaitNewImage never consumed the previous frame.
                if (mFrameAvailable) {
                    YYLog.error("DecodeVideoWrapper", "mFrameAvailable already set, frame could be dropped");
                }
                mFrameAvailable = true;
                mFrameSyncObject.notifyAll();
            }
        }
    }

    /**
     * 1000 µs, so each dequeue wait lasts 1 ms, for input and output alike.
     */
    private static final long TIMEOUT_US = 1000;

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public int seekTo(long seekMs) {
        if (!mInited.get()) {
            YYLog.error("DecodeVideoWrapper", "seek To not init yet");
            return -1;
        }
        try {
            // Converts ms to µs and jumps to the sync sample at or before that time, so the
            // returned frame is that sync frame and can be earlier than seekMs. flush drops queued
            // buffers, and clearing both flags lets decoding resume even after end of stream.
            extractor.seekTo(seekMs * 1000, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
            mVideoDecoder.flush();
            mEndOfInputStream = false;
            mEndOfOutputStream = false;
        } catch (IllegalStateException e) {
            YYLog.error("DecodeVideoWrapper", "seek To failed ex:" + e.getMessage());
            return -1;
        }

        return decodeNextFrame();
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void destroy() {
        // Expects setDataSource and initDecoder to have run, since extractor is used without a
        // null check and only IllegalStateException is caught. The decoder is stopped before
        // releaseInputSurface so it no longer renders into the surface being released.
        extractor.release();
        extractor = null;

        try {
            mVideoDecoder.stop();
            mVideoDecoder.release();
            mVideoDecoder = null;
        } catch (IllegalStateException e) {
            YYLog.error("DecodeVideoWrapper", "Decode video wrapper ex:" + e.getMessage());
        }
        releaseInputSurface();
        sampleBuffer = null;
        mInputBuffers = null;

        releaseVideoTexture();
    }
}
