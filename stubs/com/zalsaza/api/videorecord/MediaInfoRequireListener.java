package com.zalsaza.api.videorecord;

/**
 * Stand-in for the media SDK's media-info callback (the SDK is not available); it is only stored,
 * none of its members is called.
 */
public interface MediaInfoRequireListener {
}
