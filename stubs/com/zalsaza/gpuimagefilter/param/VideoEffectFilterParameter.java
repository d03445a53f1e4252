package com.zalsaza.gpuimagefilter.param;

/**
 * Stand-in for the media SDK's video effect filter parameter (the SDK is not available); FilterCenter only
 * registers its class, so it adds nothing to FilterParameter.
 */
public class VideoEffectFilterParameter extends FilterParameter {
}
