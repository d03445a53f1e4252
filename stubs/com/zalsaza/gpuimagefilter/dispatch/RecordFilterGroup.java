package com.zalsaza.gpuimagefilter.dispatch;

/**
 * Stand-in for the media SDK's recording filter group (the SDK is not available; recording is not
 * rebuilt); it is only stored by RecordFilterSessionWrapper.
 */
public class RecordFilterGroup {
}
