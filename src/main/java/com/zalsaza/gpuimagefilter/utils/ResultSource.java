/*
 * Contract for a producer of a K result that also offers a readiness check.
 */
package com.zalsaza.gpuimagefilter.utils;

public interface ResultSource<K> {

    public boolean isReady();

    public K getResult();
}
