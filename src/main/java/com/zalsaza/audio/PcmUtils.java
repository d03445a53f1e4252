/*
 * Helpers for 16-bit little-endian PCM in byte arrays: reading a sample, mixing two buffers,
 * duplicating mono into stereo, and scaling volume. Results are clamped to the short range.
 */
package com.zalsaza.audio;

public class PcmUtils {
    public static short readShort(byte[] buf, int pos)
    {
        // The high byte keeps its sign and the low byte is masked, so bytes 0xFF,0xFF give -1.
        int h = buf[pos + 1] << 8;
        int l = buf[pos] & 0xFF;
        return (short)(h | l);
    }

    public static void mix(byte[] src, float srcFactor,byte[] dst, float dstFactor, int num)
    {
        // Skipped because the result would equal dst unchanged.
        if (0 == Float.compare(srcFactor,0) && 0 == Float.compare(dstFactor,1))
            return;


        for (int nn = 0; nn < num / 2; nn++)
        {
            int i = nn * 2;
            // Sums are clamped rather than wrapped. For example, 20000 + 20000 = 40000 becomes
            // 32767.
            int m = (int)(readShort(src, i) * srcFactor) + (int)(readShort(dst, i) * dstFactor);
            if (m > Short.MAX_VALUE )
            {
                m = Short.MAX_VALUE ;
            }
            else if (m < Short.MIN_VALUE )
            {
                m = Short.MIN_VALUE ;
            }
            dst[i + 1] = (byte)((m & 0xFF00) >> 8);
            dst[i] = (byte)(m & 0xFF);
        }
    }

    /**
     * The stereo array must hold 2 * num bytes. Each mono sample is written to both left and
     * right.
     */
    public static void monoToStereo(byte[] mono, byte[] stereo, int num)
    {
        for (int nn = 0; nn < num / 2; nn++)
        {
            short sample = readShort(mono, nn * 2);
            stereo[nn * 4] = (byte)(sample & 0xFF);
            stereo[nn * 4 + 1] = (byte)((sample & 0xFF00) >> 8);

            stereo[nn * 4 + 2] = stereo[nn * 4];
            stereo[nn * 4 + 3] = stereo[nn * 4 + 1];
        }
    }

    /**
     * len should be even and pos + len must stay within b, since each step reads two bytes.
     */
    public static void  scaleVolume(byte[] b, int pos, int len, float factor)
    {
        if (0 == Float.compare(factor,1))
            return;

        // len bytes from pos are scaled.
        for (int i = pos; i < pos + len; i += 2)
        {
            int m = (int)(readShort(b, i) * factor);

            if (m > Short.MAX_VALUE)
            {
                m = Short.MAX_VALUE;
            }
            else if (m < Short.MIN_VALUE)
            {
                m = Short.MIN_VALUE;
            }
            b[i + 1] = (byte)((m & 0xFF00) >> 8);
            b[i] = (byte)(m & 0xFF);
        }

    }
}
