package com.danikula.videocache.a;

/**
 * Generate file name for url
 *
 */
public interface c {

    /**
     * Generates name for file for given {@code url}
     *
     * @param url the url to generate name
     * @return name for file for given {@code url}.
     */
    String cS(String url);

}
