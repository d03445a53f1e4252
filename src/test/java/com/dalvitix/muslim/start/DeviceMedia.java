/*
 * Stands in under Robolectric for MediaExtractor and reads samples registered per path in a static
 * map; it also supplies an MP3 decoder to ShadowMediaCodec. A test registers content first with
 * addTrack or readMp3. The app's extractor then calls setDataSource with the same path, selects a
 * track, and steps through its samples with advance or seekTo. The reading state (tracks,
 * selected, index) belongs to each extractor, while the registry is shared by all of them and
 * cleared by the Resetter between tests. The decoder feeds the frames it is given into Frames, an
 * InputStream that JLayer's Bitstream reads from.
 */
package com.dalvitix.muslim.start;

import android.media.MediaCrypto;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.view.Surface;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javazoom.jl.decoder.Bitstream;
import javazoom.jl.decoder.Decoder;
import javazoom.jl.decoder.Header;
import javazoom.jl.decoder.JavaLayerException;
import javazoom.jl.decoder.SampleBuffer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadows.ShadowMediaCodec;

/**
 * The device's part of reading media, which the host lacks (a test names it in its shadows): an
 * extractor that reads a file's samples with their times and key frames and seeks among them
 * (Robolectric's own keeps no times and cannot seek), and an MP3 decoder (JLayer) for what it reads
 * from an MP3 file. A test tells it the samples of a video file, as a device's demuxer would find
 * them, or lets it read the frames of an MP3 file.
 */
@Implements(MediaExtractor.class)
public class DeviceMedia {
    /** One encoded sample of a track. */
    public static final class Sample {
        final byte[] data;
        /**
         * timeUs is the presentation time in microseconds; sync marks a key frame, the only kind
         * of sample seekTo lands on.
         */
        final long timeUs;
        final boolean sync;

        public Sample(byte[] data, long timeUs, boolean sync) {
            this.data = data;
            this.timeUs = timeUs;
            this.sync = sync;
        }
    }

    private static final class Track {
        final MediaFormat format;
        final List<Sample> samples;

        Track(MediaFormat format, List<Sample> samples) {
            this.format = format;
            this.samples = samples;
        }
    }

    /**
     * Keyed by the exact path string later passed to setDataSource; registering the same path
     * again replaces its tracks.
     */
    private static final Map<String, List<Track>> files = new ConcurrentHashMap<>();

    /**
     * tracks is empty until setDataSource. selected is -1 while no track is chosen, which makes
     * current() null. index is the position in the selected track's samples.
     */
    private List<Track> tracks = Collections.emptyList();
    private int selected = -1;
    private int index;

    public static void addTrack(String path, MediaFormat format, List<Sample> samples) {
        // Each registered file has exactly one track.
        files.put(path, Collections.singletonList(new Track(format, samples)));
    }

    /** Lets the device read the MPEG-1 Layer III file at path: its frames, and a decoder for them. */
    public static void readMp3(String path) throws IOException {
        byte[] file = Files.readAllBytes(Paths.get(path));
        int[] kbps = {0, 32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320};
        int[] rates = {44100, 48000, 32000};
        List<Sample> frames = new ArrayList<>();
        int rate = 0;
        int channels = 0;
        // Frames are read back to back from byte 0, each starting with its four-byte header; the
        // loop stops when fewer than four bytes remain.
        for (int at = 0; at + 4 <= file.length; ) {
            // In the MPEG-1 header, bits 2-3 of the third byte index the sample-rate table. Bits
            // 6-7 of the fourth byte give the channel mode, where mode 3 (single channel) means
            // mono and any other mode stereo.
            rate = rates[(file[at + 2] >> 2) & 3];
            channels = ((file[at + 3] >> 6) & 3) == 3 ? 1 : 2;
            // The Layer III frame length is 144 × bitrate / sample rate, plus the padding bit. For
            // example, bitrate index 9 (128 kbps) at 44100 Hz gives 144·128000/44100 = 417 bytes
            // in integer division, or 418 with padding.
            int length = 144 * kbps[(file[at + 2] >> 4) & 15] * 1000 / rate + ((file[at + 2] >> 1) & 1);
            // Every frame holds 1152 samples and counts as a key frame. Its time is the number of
            // frames before it times 1152, in µs: at 44100 Hz the second frame starts at
            // 1152·1000000/44100 = 26122 µs.
            frames.add(new Sample(Arrays.copyOfRange(file, at, at + length), frames.size() * 1152 * 1000000L / rate, true));
            at += length;
        }
        // The format's rate and channels are those of the last frame read, and its duration is the
        // time just after the last frame.
        MediaFormat format = MediaFormat.createAudioFormat("audio/mpeg", rate, channels);
        format.setLong(MediaFormat.KEY_DURATION, frames.size() * 1152 * 1000000L / rate);
        addTrack(path, format, frames);
        // Input buffers of 2048 bytes exceed the longest frame these tables allow,
        // 144·320000/32000 + 1 = 1441 bytes. Output buffers of 1152 × 4 bytes hold one frame of
        // stereo 16-bit samples.
        ShadowMediaCodec.addDecoder("audio/mpeg", new ShadowMediaCodec.CodecConfig(2048, 1152 * 4, new Mp3Decoder()));
    }

    /** The MP3 file at path decoded whole, as 16-bit samples (after readMp3). */
    public static short[] decodeMp3(String path) {
        Mp3Decoder decoder = new Mp3Decoder();
        // onConfigured only resets the decoder's state and reads none of its arguments, so nulls
        // are passed.
        decoder.onConfigured(null, null, null, 0);
        // Needs readMp3 (or addTrack) for this path first. The buffer is sized for one frame's
        // output; it is cleared before each frame and flipped after it, so only that frame's
        // shorts are copied out.
        ByteBuffer pcm = ByteBuffer.allocate(1152 * 4).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        List<Short> samples = new ArrayList<>();
        for (Sample frame : files.get(path).get(0).samples) {
            pcm.clear();
            decoder.process(ByteBuffer.wrap(frame.data), pcm);
            for (pcm.flip(); pcm.hasRemaining(); ) {
                samples.add(pcm.getShort());
            }
        }
        short[] out = new short[samples.size()];
        for (int i = 0; i < out.length; i++) {
            out[i] = samples.get(i);
        }
        return out;
    }

    /**
     * Robolectric calls this between tests, so files registered in one test are gone in the next.
     */
    @Resetter
    public static void reset() {
        files.clear();
    }

    @Implementation
    protected void setDataSource(String path) throws IOException {
        List<Track> found = files.get(path);
        if (found == null) {
            throw new IOException("not a media file the device reads: " + path);
        }
        tracks = found;
    }

    @Implementation
    protected int getTrackCount() {
        return tracks.size();
    }

    @Implementation
    protected MediaFormat getTrackFormat(int track) {
        return tracks.get(track).format;
    }

    @Implementation
    protected void selectTrack(int track) {
        // Selecting a track restarts it from its first sample; only one track is selected at any
        // time.
        selected = track;
        index = 0;
    }

    @Implementation
    protected void unselectTrack(int track) {
        // Whatever index is passed, the current selection is dropped.
        selected = -1;
    }

    /**
     * Every sample query reads through current(). It is null both when no track is selected and
     * when index has passed the last sample, so both states read as end of stream: -1, flags 0,
     * false.
     */
    private Sample current() {
        List<Sample> samples = selected < 0 ? Collections.emptyList() : tracks.get(selected).samples;
        return index < samples.size() ? samples.get(index) : null;
    }

    /** As on a device: the sample goes in at offset, and the buffer's position and limit frame it. */
    @Implementation
    protected int readSampleData(ByteBuffer buffer, int offset) {
        Sample sample = current();
        if (sample == null) {
            return -1;
        }
        // Whatever the buffer held is discarded. For example, a 400-byte sample at offset 16 is
        // written to bytes 16 to 415; flip sets the limit to 416 and the position goes back to 16,
        // so the reader sees exactly the sample.
        buffer.clear();
        buffer.position(offset);
        buffer.put(sample.data);
        buffer.flip().position(offset);
        return sample.data.length;
    }

    @Implementation
    protected long getSampleTime() {
        Sample sample = current();
        return sample == null ? -1 : sample.timeUs;
    }

    @Implementation
    protected int getSampleFlags() {
        Sample sample = current();
        return sample != null && sample.sync ? MediaExtractor.SAMPLE_FLAG_SYNC : 0;
    }

    @Implementation
    protected int getSampleTrackIndex() {
        return current() == null ? -1 : selected;
    }

    @Implementation
    protected boolean advance() {
        // At the end, advance returns false without moving. Otherwise it steps and reports whether
        // a sample is left, so the step off the last sample returns false.
        if (current() == null) {
            return false;
        }
        index++;
        return current() != null;
    }

    /** To the last key frame at or before the time (the app seeks with SEEK_TO_PREVIOUS_SYNC). */
    @Implementation
    protected void seekTo(long timeUs, int mode) {
        // Needs a selected track; mode is not read. With samples at 0, 1 and 2 s and key frames at
        // 0 and 2 s, seeking to 1.5 s lands on 0 s and seeking to 2 s lands on 2 s. A time before
        // every sample leaves index 0.
        List<Sample> samples = tracks.get(selected).samples;
        index = 0;
        for (int i = 0; i < samples.size() && samples.get(i).timeUs <= timeUs; i++) {
            if (samples.get(i).sync) {
                index = i;
            }
        }
    }

    @Implementation
    protected void release() {
        // Only this extractor's view is dropped; the registry keeps the path, so it can be opened
        // again.
        tracks = Collections.emptyList();
        selected = -1;
    }

    /** Each input buffer is one MP3 frame; out gets its samples as 16-bit little-endian PCM. */
    private static final class Mp3Decoder implements ShadowMediaCodec.CodecConfig.Codec {
        /**
         * There is one Frames stream per decoder. The Bitstream is made over it once, after the
         * first frame has arrived, and keeps reading it as later frames are appended.
         */
        private final Frames frames = new Frames();
        private Bitstream bitstream;
        private Decoder decoder;

        @Override
        public void onConfigured(MediaFormat format, Surface surface, MediaCrypto crypto, int flags) {
            frames.clear();
            bitstream = null;
            decoder = new Decoder();
        }

        @Override
        public void process(ByteBuffer in, ByteBuffer out) {
            // An empty input buffer produces no output.
            if (!in.hasRemaining()) {
                return; // the end of the stream
            }
            byte[] frame = new byte[in.remaining()];
            in.get(frame);
            frames.add(frame);
            try {
                if (bitstream == null) {
                    bitstream = new Bitstream(frames);
                }
                Header header = bitstream.readFrame();
                // decodeFrame fills JLayer's output buffer for the header just read. closeFrame
                // ends that frame, so the next readFrame starts on the following one.
                SampleBuffer pcm = (SampleBuffer) decoder.decodeFrame(header, bitstream);
                bitstream.closeFrame();
                // Each 16-bit sample is written low byte first (little-endian), so 0x1234 goes out
                // as 0x34 then 0x12.
                for (int i = 0; i < pcm.getBufferLength(); i++) {
                    out.put((byte) pcm.getBuffer()[i]).put((byte) (pcm.getBuffer()[i] >> 8));
                }
            } catch (JavaLayerException e) {
                // A frame JLayer rejects fails the codec with an unchecked exception that carries
                // the cause.
                throw new IllegalStateException("not an MP3 frame", e);
            }
        }
    }

    /** The frames given so far, read as one stream. */
    private static final class Frames extends InputStream {
        private byte[] bytes = new byte[0];
        private int position;

        void add(byte[] frame) {
            // Unread bytes are kept, the new frame is appended after them, and position restarts
            // at 0. For example, 3 unread bytes and a 417-byte frame make a 420-byte array; bytes
            // already read are dropped.
            byte[] more = Arrays.copyOf(Arrays.copyOfRange(bytes, position, bytes.length), bytes.length - position + frame.length);
            System.arraycopy(frame, 0, more, bytes.length - position, frame.length);
            bytes = more;
            position = 0;
        }

        void clear() {
            bytes = new byte[0];
            position = 0;
        }

        @Override
        public int read() {
            // & 0xff maps bytes to 0 to 255, so a byte of value -1 is not mistaken for end of
            // stream.
            return position < bytes.length ? bytes[position++] & 0xff : -1;
        }

        @Override
        public int read(byte[] to, int offset, int length) {
            // Returns at most what is pending, and -1 once everything added so far has been read.
            if (position >= bytes.length) {
                return -1;
            }
            int n = Math.min(length, bytes.length - position);
            System.arraycopy(bytes, position, to, offset, n);
            position += n;
            return n;
        }
    }
}
