package com.zalsaza.mediacodec.utils;

import com.zalsaza.api.common.CodecMode;

/**
 * Stand-in for the media SDK's codec helper (the SDK is not available): true when the mode asks
 * for MediaCodec.
 */
public class MediacodecUtils {

    public static boolean getCodecType(CodecMode mode) {
        return mode == CodecMode.MEDIACODEC;
    }
}
