/*
 * Host entry whose failure limit is fixed at three, so isExhausted turns true after three recorded
 * failures.
 */
package com.dalvitix.muslim.network.host;

public class FixedHostEntry extends HostEntry {

    public FixedHostEntry(String host) {
        super(host);
    }

    @Override
    public int getMaxFailures() {
        return 3;
    }
}
