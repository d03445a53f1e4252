/*
 * Copies the pixels into an int array and blurs them with three rounds of a horizontal then a
 * vertical box blur, alternating with a scratch array, then writes them back. Each channel, alpha
 * included, is averaged with truncating integer division.
 */
package com.yy.mobile.stackblur;

import android.graphics.Bitmap;

/**
 * Blurs a bitmap: three box-blur passes each way, close to a Gaussian blur of the radius.
 */
public class NativeBlurProcess {

    /**
     * @param reuseInput when true the pixels of the input are replaced (it must be mutable);
     *                   otherwise a blurred copy is returned
     */
    public static Bitmap blur(Bitmap input, float radius, boolean reuseInput) {
        // Rounded and at least 1: 0.2 still blurs with a 3-pixel window, and 2.5 rounds to 3, a
        // 7-pixel window.
        int r = Math.max(1, Math.round(radius));
        Bitmap out = reuseInput ? input : input.copy(Bitmap.Config.ARGB_8888, true);
        int w = out.getWidth();
        int h = out.getHeight();
        int[] pixels = new int[w * h];
        out.getPixels(pixels, 0, w, 0, 0, w, h);
        int[] tmp = new int[w * h];
        for (int pass = 0; pass < 3; pass++) {
            // Rows go from pixels into tmp; the second call reads tmp as w columns of h pixels
            // with stride w and writes back, so pixels holds each round's result.
            boxBlur(pixels, tmp, w, h, r, 1, w);
            boxBlur(tmp, pixels, h, w, r, w, 1);
        }
        out.setPixels(pixels, 0, w, 0, 0, w, h);
        return out;
    }

    /**
     * Averages each line of len pixels over 2r+1 neighbours; step walks along a line, lineStep
     * moves to the next one.
     */
    private static void boxBlur(int[] src, int[] dst, int len, int lines, int r, int step, int lineStep) {
        int window = 2 * r + 1;
        for (int line = 0; line < lines; line++) {
            int base = line * lineStep;
            int a = 0, red = 0, g = 0, b = 0;
            for (int i = -r; i <= r; i++) {
                // Indices past either end are clamped to the edge pixel, so edges count as
                // repeated.
                int p = src[base + Math.min(Math.max(i, 0), len - 1) * step];
                a += p >>> 24; red += (p >> 16) & 0xFF; g += (p >> 8) & 0xFF; b += p & 0xFF;
            }
            for (int i = 0; i < len; i++) {
                // Writes the window average, then slides the window by removing the leaving pixel
                // and adding the entering one, so each pixel costs the same whatever r is.
                dst[base + i * step] = (a / window) << 24 | (red / window) << 16 | (g / window) << 8 | (b / window);
                int pOut = src[base + Math.max(i - r, 0) * step];
                int pIn = src[base + Math.min(i + r + 1, len - 1) * step];
                a += (pIn >>> 24) - (pOut >>> 24);
                red += ((pIn >> 16) & 0xFF) - ((pOut >> 16) & 0xFF);
                g += ((pIn >> 8) & 0xFF) - ((pOut >> 8) & 0xFF);
                b += (pIn & 0xFF) - (pOut & 0xFF);
            }
        }
    }
}
