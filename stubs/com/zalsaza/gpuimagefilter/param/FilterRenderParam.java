package com.zalsaza.gpuimagefilter.param;

/**
 * Stand-in for the media SDK's render parameter (the SDK is not available): which of the two flip
 * states is applied.
 */
public class FilterRenderParam extends FilterParameter {
    public int flipIndex = 0;
}
