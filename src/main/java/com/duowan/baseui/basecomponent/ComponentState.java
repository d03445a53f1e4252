/*
 * Lazily creates one shared instance that exposes a status, starting at 2, and an enabled flag,
 * starting true.
 */
package com.duowan.baseui.basecomponent;

public class ComponentState {
    int status = 2;
    private static ComponentState instance;
    private boolean enabled = true;

    public static ComponentState getInstance() {
        // The outer check skips locking once the instance exists; the inner check stops two
        // threads that both passed it from each creating one.
        if (instance == null) {
            synchronized (ComponentState.class) {
                if (instance == null) {
                    instance = new ComponentState();
                }
            }
        }
        return instance;
    }

    public int getStatus() {
        return status;
    }

    boolean isEnabled() {
        return enabled;
    }
}
