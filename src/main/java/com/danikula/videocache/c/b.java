/*
 * Implements storage interface c as a no-op: a ignores its data, cV always returns null, and
 * release does nothing.
 */
package com.danikula.videocache.c;

import com.danikula.videocache.r;

public class b implements c {

    @Override
    public void a(String url, r data) {
        // do nothing
    }

    @Override
    public r cV(String url) {
        return null;
    }

    @Override
    public void release() {
        // do nothing
    }

}
