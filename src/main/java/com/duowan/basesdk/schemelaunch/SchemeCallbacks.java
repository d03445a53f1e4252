/*
 * Holds one nested interface, Callback2, which declares no methods.
 */
package com.duowan.basesdk.schemelaunch;

public class SchemeCallbacks {

    public interface Callback2 {
    }
}
