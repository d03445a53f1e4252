/*
 * Holds one lazily created instance whose cache ImageFilter hands to its image download requests;
 * getInstance is synchronized so concurrent first calls still create just one.
 */
package com.yy.mobile.richtext.media;

import com.yy.mobile.http.Cache;

public class MediaRequestManager {
    protected Cache requestQueue;
    protected static MediaRequestManager instance;

    protected MediaRequestManager() {
    }

    public synchronized static MediaRequestManager getInstance() {
        if (instance == null) {
            instance = new MediaRequestManager();
        }
        return instance;
    }

    public Cache getRequestQueue() {
        return requestQueue;
    }
}
