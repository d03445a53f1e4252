package com.zalsaza.mediaprocess;

/**
 * Stand-in for the media SDK's transcode session engine (the SDK is not available); only created,
 * none of its members is called.
 */
public class TranscodeSessionEngine {
}
