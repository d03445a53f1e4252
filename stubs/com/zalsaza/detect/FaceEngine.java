package com.zalsaza.detect;

/**
 * Stand-in for the media SDK's face tracking engine (native, not available; not rebuilt).
 */
public class FaceEngine {
    public void deInit() {
    }
}
