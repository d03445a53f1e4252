package com.zalsaza.common;

/**
 * Stand-in for the media SDK's OrangeFilter context helper (the engine is not available; not
 * rebuilt): no context can be created, so createContext returns -1, the "no context" value of its
 * callers.
 */
public class OfContextHelper {

    public static int createContext(String resourceDir) {
        return -1;
    }

    public static void destroyContext(int context) {
    }
}
