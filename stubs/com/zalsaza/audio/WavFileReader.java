package com.zalsaza.audio;

import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Stand-in for the media SDK's WAV reader (the SDK is not available): reads the 16-bit PCM data
 * chunk of a RIFF/WAVE file. open returns the duration in milliseconds, 0 when the file is not a
 * PCM WAV.
 */
public class WavFileReader extends AudioDecoder {

    private RandomAccessFile file;
    private long dataStart;
    private long dataSize;
    private int sourceSampleRate;
    private int sourceChannels;

    @Override
    public long open(String path) throws Exception {
        file = new RandomAccessFile(path, "r");
        byte[] chunk = new byte[8];
        file.readFully(chunk, 0, 4);
        if (!"RIFF".equals(new String(chunk, 0, 4, "US-ASCII"))) {
            return 0;
        }
        file.seek(12);
        while (file.getFilePointer() + 8 <= file.length()) {
            file.readFully(chunk);
            String id = new String(chunk, 0, 4, "US-ASCII");
            long size = littleEndian(chunk, 4, 4);
            if ("fmt ".equals(id)) {
                byte[] fmt = new byte[(int) size];
                file.readFully(fmt);
                sourceChannels = (int) littleEndian(fmt, 2, 2);
                sourceSampleRate = (int) littleEndian(fmt, 4, 4);
            } else if ("data".equals(id)) {
                dataStart = file.getFilePointer();
                dataSize = Math.min(size, file.length() - dataStart);
                break;
            } else {
                file.seek(file.getFilePointer() + size + (size & 1));
            }
        }
        int bytesPerSecond = sourceSampleRate * sourceChannels * 2;
        return dataStart == 0 || bytesPerSecond == 0 ? 0 : dataSize * 1000 / bytesPerSecond;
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
        long left = dataStart + dataSize - file.getFilePointer();
        if (left <= 0) {
            return -1;
        }
        return file.read(buffer, 0, (int) Math.min(size, left));
    }

    @Override
    protected void reopenConverter(long position) throws Exception {
        super.reopenConverter(position);
        long frame = position * sourceSampleRate / 1000;
        file.seek(Math.min(dataStart + frame * sourceChannels * 2, dataStart + dataSize));
    }

    @Override
    public void close() {
        super.close();
        if (file != null) {
            try {
                file.close();
            } catch (IOException ignored) {
                // already unusable
            }
            file = null;
        }
    }

    private static long littleEndian(byte[] b, int at, int count) {
        long v = 0;
        for (int i = count - 1; i >= 0; i--) {
            v = (v << 8) | (b[at + i] & 0xff);
        }
        return v;
    }
}
