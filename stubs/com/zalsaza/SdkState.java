package com.zalsaza;

/**
 * Stand-in for the media SDK's global state (the SDK is not available): it holds no state, so a
 * reset has nothing to clear.
 */
public class SdkState {

    private static final SdkState INSTANCE = new SdkState();

    public static SdkState getInstance() {
        return INSTANCE;
    }

    public void reset() {
    }
}
