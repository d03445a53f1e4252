package com.zalsaza.gpuimagefilter.param;

import java.util.Map;

/**
 * Stand-in for the media SDK's effect-sticker parameter (the SDK is not available): like its
 * siblings, key 1 of a configuration carries the effect file.
 */
public class OFEditStickerEffectFilterParameter extends FilterParameter {
    public String mEffectPath = null;

    @Override
    public void updateWithConf(Map.Entry<Integer, Object> item) {
        super.updateWithConf(item);
        if (item.getKey() == 1) {
            mEffectPath = (String) item.getValue();
        }
    }

    @Override
    public void assign(FilterParameter other) {
        super.assign(other);
        mEffectPath = ((OFEditStickerEffectFilterParameter) other).mEffectPath;
    }
}
