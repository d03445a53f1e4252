package com.yy.bi.videoeditor.util;

/**
 * Holds a width and height pair that compares by both values and prints as "WxH". Its hash rotates
 * the width by 16 bits and then XORs it with the height.
 */
public final class VideoSize {

    private int mWidth;
    private int mHeight;

    @Override
    public boolean equals(Object rhs) {
        if (rhs == null) {
            return false;
        }
        if (this == rhs) {
            return true;
        }
        if (rhs instanceof VideoSize) {
            VideoSize vs = (VideoSize) rhs;
            return mWidth == vs.mWidth && mHeight == vs.mHeight;
        }
        return false;
    }

    @Override
    public String toString() {
        return mWidth + "x" + mHeight;
    }

    @Override
    public int hashCode() {
        // assuming most sizes are <2^16, doing a rotate will give us perfect hashing
        return mHeight ^ ((mWidth << (Integer.SIZE / 2)) | (mWidth >>> (Integer.SIZE / 2)));
    }
}
