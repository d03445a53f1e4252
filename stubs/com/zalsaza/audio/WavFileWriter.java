package com.zalsaza.audio;

import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Stand-in for the media SDK's WAV writer (the SDK is not available): writes 16-bit PCM into a
 * RIFF/WAVE file, filling in the header sizes on close. Durations are in milliseconds.
 */
public class WavFileWriter {

    private static final int HEADER_SIZE = 44;

    private RandomAccessFile file;
    private int sampleRate;
    private int channels;
    private long dataSize;

    public boolean open(String path, int sampleRate, int channels) {
        this.sampleRate = sampleRate;
        this.channels = channels;
        try {
            file = new RandomAccessFile(path, "rw");
            reset();
            return true;
        } catch (IOException e) {
            file = null;
            return false;
        }
    }

    public void write(byte[] buffer, int offset, int length) {
        if (file == null || length <= 0) {
            return;
        }
        try {
            file.write(buffer, offset, length);
            dataSize += length;
        } catch (IOException e) {
            close();
        }
    }

    /** Drops what was written so far; writing starts again after the header. */
    public void reset() {
        if (file == null) {
            return;
        }
        try {
            file.setLength(0);
            file.write(new byte[HEADER_SIZE]);
            dataSize = 0;
        } catch (IOException e) {
            close();
        }
    }

    public long getDuration() {
        int bytesPerSecond = sampleRate * channels * 2;
        return bytesPerSecond == 0 ? 0 : dataSize * 1000 / bytesPerSecond;
    }

    public void close() {
        if (file == null) {
            return;
        }
        try {
            file.seek(0);
            file.write(header());
        } catch (IOException ignored) {
            // the file is closed below either way
        }
        try {
            file.close();
        } catch (IOException ignored) {
            // nothing more to do
        }
        file = null;
    }

    private byte[] header() {
        int byteRate = sampleRate * channels * 2;
        byte[] h = new byte[HEADER_SIZE];
        putAscii(h, 0, "RIFF");
        putInt(h, 4, (int) (dataSize + 36));
        putAscii(h, 8, "WAVE");
        putAscii(h, 12, "fmt ");
        putInt(h, 16, 16);
        putShort(h, 20, 1);
        putShort(h, 22, channels);
        putInt(h, 24, sampleRate);
        putInt(h, 28, byteRate);
        putShort(h, 32, channels * 2);
        putShort(h, 34, 16);
        putAscii(h, 36, "data");
        putInt(h, 40, (int) dataSize);
        return h;
    }

    private static void putAscii(byte[] b, int at, String s) {
        for (int i = 0; i < s.length(); i++) {
            b[at + i] = (byte) s.charAt(i);
        }
    }

    private static void putInt(byte[] b, int at, int v) {
        putShort(b, at, v);
        putShort(b, at + 2, v >>> 16);
    }

    private static void putShort(byte[] b, int at, int v) {
        b[at] = (byte) v;
        b[at + 1] = (byte) (v >>> 8);
    }
}
