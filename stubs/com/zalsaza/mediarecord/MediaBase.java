package com.zalsaza.mediarecord;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import com.zalsaza.api.transcode.TranscodeListener;
import com.zalsaza.audio.AudioDecoder;
import com.zalsaza.audio.EncodedAudioDecoder;
import com.zalsaza.audio.WavFileReader;
import com.zalsaza.audio.WavFileWriter;
import com.zalsaza.utils.YYLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the media SDK's media job base (the SDK and its ffmpeg engine are not available).
 * executeCmd runs the part of an ffmpeg command line that platform APIs can do: cutting
 * "-i in [-ss s] [-t d] ... out" by remuxing at key frames (MediaExtractor/MediaMuxer), copying
 * when nothing is cut, or decoding to 16-bit PCM when out ends with ".wav". Video filters (-vf) and image inputs (-loop)
 * need the absent engine and end in onError. The listener hears onStart, onProgress(1),
 * onComplete2(0, out) or onError(-1, reason); a failed or cancelled job leaves no output.
 */
public class MediaBase {

    protected volatile TranscodeListener mListener;
    protected volatile boolean mCancelled;

    public void setMediaListener(TranscodeListener listener) {
        mListener = listener;
    }

    public void cancel() {
        mCancelled = true;
    }

    public void release() {
        mCancelled = true;
    }

    public void executeCmd(String cmd) {
        mCancelled = false;
        List<String> args = split(cmd);
        String input = null;
        String output = args.isEmpty() ? null : args.get(args.size() - 1);
        double start = 0;
        double duration = 0;
        for (int i = 1; i < args.size() - 1; i++) {
            String arg = args.get(i);
            if (arg.equals("-vf") || arg.equals("-loop") || arg.equals("-filter_complex")) {
                fail("option " + arg + " needs the media engine, which is not available: " + cmd);
                return;
            } else if (arg.equals("-i")) {
                input = args.get(++i);
            } else if (arg.equals("-ss")) {
                start = Double.parseDouble(args.get(++i));
            } else if (arg.equals("-t")) {
                duration = Double.parseDouble(args.get(++i));
            }
        }
        if (input == null || output == null || output.equals(input)) {
            fail("no input or output in: " + cmd);
            return;
        }
        run(input, output, (long) (start * 1000), (long) (duration * 1000));
    }

    /** Cuts [startMs, startMs + durationMs) of src into dst (all of it for durationMs 0). */
    protected void run(String src, String dst, long startMs, long durationMs) {
        TranscodeListener listener = mListener;
        if (listener != null) {
            listener.onStart();
        }
        try {
            if (dst.toLowerCase().endsWith(".wav")) {
                decodeToWav(src, dst, startMs, durationMs);
            } else if (startMs == 0 && durationMs == 0) {
                copy(src, dst);
            } else {
                remux(src, dst, startMs * 1000, durationMs * 1000);
            }
        } catch (Exception e) {
            new File(dst).delete();
            fail(src + ": " + e);
            return;
        }
        if (mCancelled) {
            new File(dst).delete();
            fail("cancelled");
            return;
        }
        listener = mListener;
        if (listener != null) {
            listener.onProgress(1f);
            listener.onComplete2(0, dst);
        }
    }

    protected void fail(String message) {
        YYLog.error("MediaBase", message);
        TranscodeListener listener = mListener;
        if (listener != null) {
            listener.onError(-1, message);
        }
    }

    protected void decodeToWav(String src, String dst, long startMs, long durationMs) throws Exception {
        AudioDecoder decoder = new WavFileReader();
        if (decoder.open(src) <= 0) {
            decoder.close();
            decoder = new EncodedAudioDecoder();
            decoder.open(src);
        }
        WavFileWriter writer = null;
        try {
            if (startMs > 0) {
                decoder.seek(startMs);
            }
            byte[] buffer = new byte[16384];
            long limit = Long.MAX_VALUE;
            long written = 0;
            int n;
            while (!mCancelled && written < limit && (n = decoder.read(buffer, buffer.length)) > 0) {
                if (writer == null) {
                    int frameSize = decoder.getChannels() * 2;
                    writer = new WavFileWriter();
                    if (!writer.open(dst, decoder.getSampleRate(), decoder.getChannels())) {
                        throw new IllegalStateException("cannot write " + dst);
                    }
                    if (durationMs > 0) {
                        limit = durationMs * decoder.getSampleRate() / 1000 * frameSize;
                    }
                }
                int count = (int) Math.min(n, limit - written);
                writer.write(buffer, 0, count);
                written += count;
            }
            if (writer == null) {
                throw new IllegalStateException("no audio decoded");
            }
        } finally {
            if (writer != null) {
                writer.close();
            }
            decoder.close();
        }
    }

    protected void copy(String src, String dst) throws IOException {
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dst)) {
            byte[] buffer = new byte[65536];
            int n;
            while (!mCancelled && (n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        }
    }

    protected void remux(String src, String dst, long startUs, long durationUs) throws Exception {
        MediaExtractor extractor = new MediaExtractor();
        MediaMuxer muxer = null;
        try {
            extractor.setDataSource(src);
            muxer = new MediaMuxer(dst, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            int[] tracks = new int[extractor.getTrackCount()];
            int bufferSize = 1 << 20;
            for (int i = 0; i < tracks.length; i++) {
                MediaFormat format = extractor.getTrackFormat(i);
                String mime = format.getString(MediaFormat.KEY_MIME);
                tracks[i] = -1;
                if (mime != null && (mime.startsWith("video/") || mime.startsWith("audio/"))) {
                    extractor.selectTrack(i);
                    tracks[i] = muxer.addTrack(format);
                    if (format.containsKey(MediaFormat.KEY_MAX_INPUT_SIZE)) {
                        bufferSize = Math.max(bufferSize, format.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE));
                    }
                    if (format.containsKey(MediaFormat.KEY_ROTATION)) {
                        muxer.setOrientationHint(format.getInteger(MediaFormat.KEY_ROTATION));
                    }
                }
            }
            muxer.start();
            extractor.seekTo(startUs, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
            ByteBuffer buffer = ByteBuffer.allocate(bufferSize);
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            long end = durationUs > 0 ? startUs + durationUs : Long.MAX_VALUE;
            long first = -1;
            int size;
            while (!mCancelled && (size = extractor.readSampleData(buffer, 0)) >= 0) {
                long time = extractor.getSampleTime();
                if (time >= end) {
                    break;
                }
                if (first < 0) {
                    first = time;
                }
                int track = tracks[extractor.getSampleTrackIndex()];
                if (track >= 0) {
                    boolean sync = (extractor.getSampleFlags() & MediaExtractor.SAMPLE_FLAG_SYNC) != 0;
                    info.set(0, size, time - first, sync ? MediaCodec.BUFFER_FLAG_KEY_FRAME : 0);
                    muxer.writeSampleData(track, buffer, info);
                }
                extractor.advance();
            }
            muxer.stop();
        } finally {
            if (muxer != null) {
                muxer.release();
            }
            extractor.release();
        }
    }

    private static List<String> split(String cmd) {
        List<String> args = new ArrayList<>();
        StringBuilder current = null;
        char quote = 0;
        for (char c : cmd.toCharArray()) {
            if (quote != 0) {
                if (c == quote) {
                    quote = 0;
                } else {
                    current.append(c);
                }
            } else if (c == '"' || c == '\'') {
                quote = c;
                if (current == null) {
                    current = new StringBuilder();
                }
            } else if (Character.isWhitespace(c)) {
                if (current != null) {
                    args.add(current.toString());
                    current = null;
                }
            } else {
                if (current == null) {
                    current = new StringBuilder();
                }
                current.append(c);
            }
        }
        if (current != null) {
            args.add(current.toString());
        }
        return args;
    }
}
