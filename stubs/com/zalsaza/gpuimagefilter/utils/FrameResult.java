package com.zalsaza.gpuimagefilter.utils;

/**
 * Stand-in for the media SDK's per-frame answer (the SDK is not available): a value that is ready
 * once set.
 */
public class FrameResult implements ResultSource<Integer> {

    private volatile Integer value;

    public void setValue(int value) {
        this.value = value;
    }

    @Override
    public boolean isReady() {
        return value != null;
    }

    @Override
    public Integer getResult() {
        return value;
    }
}
