/*
 * Mutable decoding fields with defaults: loop count 1, a 256-byte block buffer, and zeroed size,
 * disposal and delay values.
 */
package com.yy.mobile.util.gif;

/**
 * Holds state used while decoding a GIF image.
 */
public class GifHeader {
    private static class Marker {
    }
    protected int    loopCount    = 1;
    protected byte[] block    = new byte[256];
    protected int lastDispose;
    protected int    blockSize    = 0;
    protected boolean                transparency             = false;
    protected int                    dispose         = 0;
    protected int delay = 0;
}
