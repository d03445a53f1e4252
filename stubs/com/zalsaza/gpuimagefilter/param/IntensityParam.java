package com.zalsaza.gpuimagefilter.param;

/**
 * Stand-in for the media SDK's intensity parameter (the SDK is not available): one strength value.
 */
public class IntensityParam extends FilterParameter {
    public float intensity = 0f;
}
