package com.zalsaza.mediacodec;

import com.zalsaza.mediacodec.engine.IMediaTranscoder;

/**
 * Stand-in for the media SDK's MediaCodec transcoder (the SDK is not available); only created,
 * none of its members is called.
 */
public class MediaTranscoderMediacodec implements IMediaTranscoder {
}
