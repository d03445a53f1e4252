/*
 * Base class for decoders that deliver PCM bytes in a caller-chosen sample rate and channel count.
 * Subclasses open the source, report its format and fill buffers through readRaw. On its first
 * call, read decides whether an AudioConverter is needed; after that it either passes readRaw
 * straight through or reads a proportionally sized raw chunk and converts it into the caller's
 * buffer. seek only records a pending request, which the next read handles by reinitialising the
 * converter. Call setFormat before the first successful read, because the conversion choice is
 * fixed after that.
 */
package com.zalsaza.audio;

import java.util.Arrays;

public abstract class AudioDecoder {

    private static int bufferSize = 10;

    private byte[] convertBuffer;

    /**
     * Set by seek and cleared by the next read, once that read has reinitialised the converter.
     */
    private boolean seekPending = false;

    private long seekPos = 0;

    private AudioConverter converter;

    /**
     * Requested output format; a value of 0 takes on the source's value the first time the
     * converter is prepared.
     */
    protected int sampleRate;

    protected int channels;

    /**
     * Becomes true once the source reports a non-zero rate and channel count. While either is
     * zero, it stays false, so every read retries the preparation.
     */
    private boolean converterReady;

    public void setFormat(int sampleRate, int channels) {
        this.channels = channels;
        this.sampleRate = sampleRate;
    }

    public int getSampleRate() {
        return this.sampleRate;
    }

    public int getChannels() {
        return this.channels;
    }

    public abstract long open(String path) throws Exception;

    public abstract int getSourceSampleRate() throws Exception;

    public abstract int getSourceChannels() throws Exception;

    protected abstract int readRaw(byte[] buffer, int size) throws Exception;

    public void close() {
        if (converter != null) {
            converter.destroy();
            converter = null;
        }
    }

    public void seek(long position) {
        seekPending = true;
        seekPos = position;
    }

    protected void reopenConverter(long position) throws Exception {
        if (converter != null) {
            int inputSampleRate = getSourceSampleRate();
            int inputChannels = getSourceChannels();
            converter.destroy();
            converter.init(inputSampleRate, inputChannels, sampleRate, channels);
        }
    }

    public int read(byte[] buffer, int bufferSize) throws Exception {
        prepareConverter();
        if (seekPending) {
            reopenConverter(seekPos);
            seekPending = false;
        }
        int r = 0;
        if (converter != null) {
            int inputSampleRate = getSourceSampleRate();
            int inputChannels = getSourceChannels();
            // Scales the output size by the input/output data-rate ratio, with the product done in
            // long. Example: bufferSize 4096, source 22050 Hz mono, output 44100 Hz stereo gives
            // 4096*22050*1/(2*44100) = 1024 raw bytes.
            int convertSize = (int) ((long) bufferSize * inputSampleRate * inputChannels / (channels * sampleRate));
            if (convertBuffer == null || convertBuffer.length < convertSize) {
                convertBuffer = new byte[convertSize];
            }
            r = readRaw(convertBuffer, convertSize);
            if (r > 0) {
                if (r != convertSize) {
                    // The converter always receives exactly convertSize bytes, so a short final
                    // read is padded with zero bytes.
                    Arrays.fill(convertBuffer, r, convertSize, (byte) 0);
                }
                r = converter.convert(convertBuffer, convertSize, buffer, bufferSize);
            } else {
                // A raw read of zero or fewer bytes is reported as -1, the end-of-stream signal
                // the players test for.
                r = -1;
            }
        } else {
            r = readRaw(buffer, bufferSize);
        }
        return r;
    }

    private void prepareConverter() throws Exception {
        if (!converterReady) {
            int inputSampleRate = getSourceSampleRate();
            int inputChannels = getSourceChannels();
            if (channels == 0) {
                channels = inputChannels;
            }
            if (sampleRate == 0) {
                sampleRate = inputSampleRate;
            }
            // Drops any earlier converter before deciding again, so a returned early call leaves
            // none behind.
            if (converter != null) {
                converter.destroy();
                converter = null;
            }
            if (inputChannels == 0 || inputSampleRate == 0) {
                return;
            }
            // A converter exists only when the rate or channel count differs. Otherwise read
            // copies readRaw output directly into the caller's buffer.
            if (sampleRate != inputSampleRate || channels != inputChannels) {
                converter = new AudioConverter();
                converter.init(inputSampleRate, inputChannels, sampleRate, channels);
            }
            converterReady = true;
        }
    }
}
