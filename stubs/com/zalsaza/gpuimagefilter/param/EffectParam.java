package com.zalsaza.gpuimagefilter.param;

/**
 * Stand-in for the media SDK's sticker effect parameter (the SDK is not available): a mode and the
 * two effect files it chooses between.
 */
public class EffectParam extends FilterParameter {
    public float effectMode = 0f;
    public String primaryEffectPath = null;
    public String secondaryEffectPath = null;
}
