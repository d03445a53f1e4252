package com.zalsaza.mediafilters;

import com.zalsaza.ymrmodel.YYMediaSample;

/**
 * Stand-in for the media SDK's pipeline stage (the SDK is not available; the pipeline is not
 * rebuilt): the output size and the hooks its subclasses override. A stage has no downstream
 * stage here, so handing a sample on ends with it.
 */
public class AbstractYYMediaFilter {
    protected String TAG = getClass().getSimpleName();
    protected int mOutputWidth;
    protected int mOutputHeight;

    public boolean processMediaSample(YYMediaSample sample, Object extra) {
        deliverToDownStream(sample);
        return true;
    }

    protected void deliverToDownStream(YYMediaSample sample) {
    }

    public void clearCachedResource() {
    }

    public void refreshFilters(long timestamp) {
    }
}
