package com.zalsaza.mediarecord;

/**
 * Stand-in for the media SDK's recording settings (the SDK is not available); only stored.
 */
public class RecordConfig {
}
