package com.zalsaza.audio;

/**
 * Stand-in for the media SDK's PCM converter (the SDK is not available): converts 16-bit PCM
 * between sample rates (nearest sample) and channel counts (mono is copied to every channel, more
 * channels are averaged down to mono, otherwise channels are matched by index).
 */
public class AudioConverter {

    private int inRate;
    private int inChannels;
    private int outRate;
    private int outChannels;

    public void init(int inRate, int inChannels, int outRate, int outChannels) {
        this.inRate = inRate;
        this.inChannels = inChannels;
        this.outRate = outRate;
        this.outChannels = outChannels;
    }

    /** Returns the number of bytes written to out. */
    public int convert(byte[] in, int inSize, byte[] out, int outSize) {
        int inFrames = inSize / (2 * inChannels);
        int outFrames = Math.min(outSize / (2 * outChannels), (int) ((long) inFrames * outRate / inRate));
        for (int i = 0; i < outFrames; i++) {
            int src = (int) ((long) i * inRate / outRate) * inChannels;
            for (int c = 0; c < outChannels; c++) {
                int sample;
                if (outChannels == 1 && inChannels > 1) {
                    int sum = 0;
                    for (int k = 0; k < inChannels; k++) {
                        sum += sampleAt(in, src + k);
                    }
                    sample = sum / inChannels;
                } else {
                    sample = sampleAt(in, src + Math.min(c, inChannels - 1));
                }
                int at = (i * outChannels + c) * 2;
                out[at] = (byte) sample;
                out[at + 1] = (byte) (sample >> 8);
            }
        }
        return outFrames * outChannels * 2;
    }

    public void destroy() {
        inRate = inChannels = outRate = outChannels = 0;
    }

    private static int sampleAt(byte[] pcm, int index) {
        return (short) ((pcm[index * 2] & 0xff) | (pcm[index * 2 + 1] << 8));
    }
}
