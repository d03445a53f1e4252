/*
 * Holds two byte arrays in final fields; aPT and aPU return the same references they were given.
 */
package com.google.zxing.qrcode.a;

final class a_2 {
    private final byte[] feI;
    private final byte[] feJ;

    a_2(byte[] first, byte[] second) {
        this.feI = first;
        this.feJ = second;
    }

    public byte[] aPT() {
        return feI;
    }

    public byte[] aPU() {
        return feJ;
    }
}
