package com.baidu.location;

/**
 * Stand-in for Baidu's location listener (the Baidu location SDK is not served): LocationClient
 * hands each fix to onReceiveLocation.
 */
public abstract class BDAbstractLocationListener {
    public abstract void onReceiveLocation(BDLocation location);

    public void onLocDiagnosticMessage(int locType, int diagnosticType, String message) {
    }
}
