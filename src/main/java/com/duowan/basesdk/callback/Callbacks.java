/*
 * Container for two empty nested interfaces that declare no methods.
 */
package com.duowan.basesdk.callback;

public class Callbacks {


    public interface Handler2 {

    }

    public interface Listener {

    }
}
