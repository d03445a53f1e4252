/*
 * Stores a byte grid indexed as [y][x], with height rows of width cells each. The accessors take x
 * before y. aPV exposes the live array, which the penalty scorers read directly. toString shows 0
 * and 1 cells as digits and any other value as blanks.
 */
package com.google.zxing.qrcode.a;

public final class b {
    private final byte[][] feK;
    private final int width;
    private final int height;

    public b(int width, int height) {
        feK = new byte[height][width];
        this.width = width;
        this.height = height;
    }

    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }

    public byte eE(int x, int y) {
        return feK[y][x];
    }

    public byte[][] aPV() {
        return feK;
    }

    public void set(int x, int y, int value) {
        // The int is narrowed to a byte, so only its low eight bits are kept.
        feK[y][x] = (byte)value;
    }

    public void set(int x, int y, boolean value) {
        feK[y][x] = value ? (byte) 1 : (byte) 0;
    }

    // Fills every cell with the given value.
    public void z(byte value) {
        for (int y = 0; y < height; ++y) {
            for (int x = 0; x < width; ++x) {
                feK[y][x] = value;
            }
        }
    }

    @Override
    public String toString() {
        // Capacity allows two characters per cell plus two more. Each row ends with a newline, so
        // a 2x1 grid holding 1 then 0 prints " 1 0" followed by a newline.
        StringBuilder result = new StringBuilder(2 * width * height + 2);
        for (int y = 0; y < height; ++y) {
            for (int x = 0; x < width; ++x) {
                switch (feK[y][x]) {
                    case 0:
                        result.append(" 0");
                        break;
                    case 1:
                        result.append(" 1");
                        break;
                    default:
                        result.append("  ");
                        break;
                }
            }
            result.append('\n');
        }
        return result.toString();
    }
}
