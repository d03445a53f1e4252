/*
 * Holds one FilterSession, opened from the FilterCenter singleton at construction, and exposes its
 * id.
 */
package com.zalsaza.gpuimagefilter.dispatch;

/**
 * 滤镜session持有类
 */
public class FilterSessionHolder {
    private FilterSession mFilterSession;
    public FilterSessionHolder(){
        mFilterSession = FilterCenter.getInstance().openSession();
    }

    public int getSessionId(){
        return mFilterSession.getSessionId();
    }
}
