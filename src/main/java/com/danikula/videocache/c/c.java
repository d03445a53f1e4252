package com.danikula.videocache.c;

import com.danikula.videocache.r;

/**
 * Class b implements this as storage that never keeps anything.
 */
public interface c {

    /**
     * Puts {@link r} for given {@code url}.
     *
     * @param url  the url
     * @param data parameters for given {@code url}.
     */
    void a(String url, r data);

    /**
     * Returns {@link r} for given {@code url} or null.
     *
     * @param url the url
     * @return {@link r} for given {@code url} or null.
     */
    r cV(String url);

    /**
     * Release resources if necessary.
     */
    void release();

}
