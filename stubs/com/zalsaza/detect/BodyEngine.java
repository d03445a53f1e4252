package com.zalsaza.detect;

/**
 * Stand-in for the media SDK's body tracking engine (native, not available; not rebuilt).
 */
public class BodyEngine {
    public void deInit() {
    }
}
