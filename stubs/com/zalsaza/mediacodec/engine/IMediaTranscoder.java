package com.zalsaza.mediacodec.engine;

/**
 * Stand-in for the media SDK's transcoder interface (the SDK is not available); none of its
 * members is called.
 */
public interface IMediaTranscoder {
}
