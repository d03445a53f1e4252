package com.zalsaza.gpuimagefilter.dispatch;

/**
 * Stand-in for the media SDK's sticker filter (the SDK and its effect engine are not available; not
 * rebuilt): FilterCenter registers its class, and the base class's pass-through is all it does.
 */
public class StickerFilter extends BaseFilter {
}
