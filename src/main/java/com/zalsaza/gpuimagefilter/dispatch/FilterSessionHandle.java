/*
 * Wraps a session from the FilterCenter singleton, either a default one or one bound to a GL
 * runner id, and forwards its id and filter JSON.
 */
package com.zalsaza.gpuimagefilter.dispatch;

/**
 * Public handle for a filter session.
 */

public class FilterSessionHandle {

    private FilterSession filterSession;


    public FilterSessionHandle() {
        this.filterSession = FilterCenter.getInstance().openSession();
    }

    public FilterSessionHandle(int glRunnerId) {
        this.filterSession = FilterCenter.getInstance().openSessionFor(glRunnerId);
    }

    public int getSessionId() {
        return this.filterSession.getSessionId();
    }

    public void setFilterJson(String filterJson) {
        this.filterSession.queryIds(filterJson, true);
    }
}
