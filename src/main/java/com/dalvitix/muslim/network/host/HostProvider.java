/*
 * Supplies WupManager2 with the server address and reacts to errors it reports. The starting entry
 * comes from ApiHelper.getLastWupAddress, called with the built-in host. Each reported error
 * passes the current entry to HostPool.nextHost, which keeps that entry until its failure limit is
 * reached and then switches to the pool's head.
 */
package com.dalvitix.muslim.network.host;

import com.dalvitix.muslim.net.ApiHelper;
import com.dalvitix.muslim.util.AppSettings;
import com.yy.network.wup.WupManager2;

public class HostProvider implements WupManager2.ServerAddressListener {

    private HostEntry currentHost;

    public HostProvider() {
        String defaultHost = ApiHelper.getLastWupAddress("api.server.example");
        currentHost = new FixedHostEntry(defaultHost);
    }

    @Override
    public String getAddress() {
        // The debug flag picks the test server; otherwise the host the pool last rotated to.
        return AppSettings.isDebug() ? "test.api.server.example" : currentHost.getHost();
    }

    @Override
    public void reportError(String address, Throwable t) {
        rotateHost();
    }

    private void rotateHost() {
        // The pool may return the same entry, with its count increased, or a different one after
        // an exhausted host was reset and moved to the back.
        currentHost = HostPool.getInstance().nextHost(currentHost);
    }
}
