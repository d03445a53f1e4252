package com.yy.core;

/**
 * Final with only a private constructor, so it can be neither subclassed nor instantiated.
 */
public final class CoreConstants {
    /**
     * use private constructor to prevent being extend
     */
    private CoreConstants() {

    }
}
