package com.zalsaza.audio;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;

import java.nio.ByteBuffer;

/**
 * Stand-in for the media SDK's compressed-audio decoder (the SDK is not available): decodes the
 * first audio track of a file to 16-bit PCM with the platform's MediaExtractor and MediaCodec.
 * open returns the duration in milliseconds; a seek drops decoded audio before the target time.
 */
public class EncodedAudioDecoder extends AudioDecoder {

    private static final long TIMEOUT_US = 10000;

    private MediaExtractor extractor;
    private MediaCodec codec;
    private int sourceSampleRate;
    private int sourceChannels;
    private boolean inputDone;
    private boolean outputDone;
    private long skipUntilUs = -1;
    private byte[] pending = new byte[0];
    private int pendingOffset;

    @Override
    public long open(String path) throws Exception {
        extractor = new MediaExtractor();
        extractor.setDataSource(path);
        for (int i = 0; i < extractor.getTrackCount(); i++) {
            MediaFormat format = extractor.getTrackFormat(i);
            String mime = format.getString(MediaFormat.KEY_MIME);
            if (mime != null && mime.startsWith("audio/")) {
                extractor.selectTrack(i);
                sourceSampleRate = format.getInteger(MediaFormat.KEY_SAMPLE_RATE);
                sourceChannels = format.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
                codec = MediaCodec.createDecoderByType(mime);
                codec.configure(format, null, null, 0);
                codec.start();
                return format.containsKey(MediaFormat.KEY_DURATION) ? format.getLong(MediaFormat.KEY_DURATION) / 1000 : 0;
            }
        }
        throw new IllegalArgumentException("no audio track in " + path);
    }

    @Override
    public int getSourceSampleRate() {
        return sourceSampleRate;
    }

    @Override
    public int getSourceChannels() {
        return sourceChannels;
    }

    @Override
    protected int readRaw(byte[] buffer, int size) throws Exception {
        int filled = 0;
        while (filled < size) {
            if (pendingOffset < pending.length) {
                int n = Math.min(size - filled, pending.length - pendingOffset);
                System.arraycopy(pending, pendingOffset, buffer, filled, n);
                pendingOffset += n;
                filled += n;
            } else if (!decodeMore()) {
                break;
            }
        }
        return filled > 0 ? filled : -1;
    }

    /** Decodes until one more PCM buffer is pending; false at the end of the stream. */
    private boolean decodeMore() {
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        while (!outputDone) {
            if (!inputDone) {
                int in = codec.dequeueInputBuffer(TIMEOUT_US);
                if (in >= 0) {
                    ByteBuffer inBuffer = codec.getInputBuffer(in);
                    int n = extractor.readSampleData(inBuffer, 0);
                    if (n < 0) {
                        codec.queueInputBuffer(in, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                        inputDone = true;
                    } else {
                        codec.queueInputBuffer(in, 0, n, extractor.getSampleTime(), 0);
                        extractor.advance();
                    }
                }
            }
            int out = codec.dequeueOutputBuffer(info, TIMEOUT_US);
            if (out == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                MediaFormat format = codec.getOutputFormat();
                sourceSampleRate = format.getInteger(MediaFormat.KEY_SAMPLE_RATE);
                sourceChannels = format.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
            } else if (out >= 0) {
                outputDone = (info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0;
                byte[] pcm = new byte[info.size];
                ByteBuffer outBuffer = codec.getOutputBuffer(out);
                outBuffer.position(info.offset);
                outBuffer.get(pcm, 0, info.size);
                codec.releaseOutputBuffer(out, false);
                int skip = 0;
                if (skipUntilUs > info.presentationTimeUs && sourceSampleRate > 0) {
                    long frames = (skipUntilUs - info.presentationTimeUs) * sourceSampleRate / 1000000;
                    skip = (int) Math.min(pcm.length, frames * sourceChannels * 2);
                }
                if (skip < pcm.length) {
                    skipUntilUs = -1;
                    pending = pcm;
                    pendingOffset = skip;
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    protected void reopenConverter(long position) throws Exception {
        super.reopenConverter(position);
        extractor.seekTo(position * 1000, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
        codec.flush();
        inputDone = false;
        outputDone = false;
        pending = new byte[0];
        pendingOffset = 0;
        skipUntilUs = position * 1000;
    }

    @Override
    public void close() {
        super.close();
        if (codec != null) {
            codec.release();
            codec = null;
        }
        if (extractor != null) {
            extractor.release();
            extractor = null;
        }
    }
}
