/*
 * Collects a Mode, an ErrorCorrectionLevel, a Version, a mask pattern number and a b grid, each
 * assigned through its own setter. toString prints them all, including the grid in its own layout.
 * Only the grid has a getter, aPW.
 */
package com.google.zxing.qrcode.a;

import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.google.zxing.qrcode.decoder.Mode;
import com.google.zxing.qrcode.decoder.Version;

public final class f {

    private Mode feR;
    private ErrorCorrectionLevel feS;
    private Version feT;
    private b feV;
    /**
     * Starts at -1 until uq is called, so toString shows -1 and ur would reject it.
     */
    private int feU = -1;

    public b aPW() {
        return feV;
    }

    @Override
    public String toString() {
        StringBuilder result = new StringBuilder(200);
        result.append("<<\n");
        result.append(" mode: ");
        result.append(feR);
        result.append("\n ecLevel: ");
        result.append(feS);
        result.append("\n version: ");
        result.append(feT);
        result.append("\n maskPattern: ");
        result.append(feU);
        if (feV == null) {
            result.append("\n matrix: null\n");
        } else {
            result.append("\n matrix:\n");
            result.append(feV);
        }
        result.append(">>\n");
        return result.toString();
    }

    public void a(Mode value) {
        feR = value;
    }

    public void b(ErrorCorrectionLevel value) {
        feS = value;
    }

    public void a(Version version) {
        this.feT = version;
    }

    public void uq(int value) {
        feU = value;
    }

    public void k(b value) {
        feV = value;
    }

    // Valid mask patterns are 0 to 7.
    public static boolean ur(int maskPattern) {
        return maskPattern >= 0 && maskPattern < 8;
    }

}
