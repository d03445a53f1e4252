/*
 * Declares status checks for initialization and service binding, plus a holder whose public static
 * instance getInstance returns, null until assigned.
 */
package com.duowan.basesdk.binder;

public interface Initializable
{

    public boolean isInitialized();

    public boolean isServiceConnected();

    public boolean isServiceBound();

    public static class Holder
    {
        public static Initializable instance;

        public static Initializable getInstance()
        {
            return instance;
        }
    }
}
