/*
 * Connectivity API extending ApiMarker, with an enum of four network connection states.
 */
package com.duowan.baseapi.util;

import com.duowan.baseapi.core.ApiMarker;

public interface IConnectivityCore extends ApiMarker {
    public enum ConnectivityState {
        NetworkUnavailable, ConnectedViaMobile, ConnectedViaWifi, ConnectedViaOther
    }
}
