/*
 * A non-instantiable holder for a private marker interface and an abstract InvocationHandler base.
 */
package com.duowan.utils;

import java.lang.reflect.InvocationHandler;

public class ProxyUtils {

    private ProxyUtils() {

    }

    private interface PrivateMarker {
    }

    public static abstract class ProxyHandler<T> implements InvocationHandler {
    }

}
