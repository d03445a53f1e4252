package com.zalsaza.gpuimagefilter.utils;

/**
 * Stand-in for the media SDK's filter chain type (the SDK is not available); FilterCenter only
 * stores and returns it, none of its members is called.
 */
public interface Filter {
}
