package com.zalsaza.mediaprocess;

import com.zalsaza.mediacodec.engine.IMediaTranscoder;

/**
 * Stand-in for the media SDK's software transcoder (the SDK is not available); only created, none
 * of its members is called.
 */
public class MediaTranscoderSoftware implements IMediaTranscoder {
}
