package com.zalsaza.mediafilters;

/**
 * Stand-in for the media SDK's filter pipeline context (the SDK is not available); only stored.
 */
public class MediaFilterContext {
}
