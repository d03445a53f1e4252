/*
 * Holds a private static LazyValue whose newInstance builds an InstanceHolder through
 * createInstance.
 */
package com.duowan.basesdk.http;

import com.duowan.basesdk.LazyValue;

public class InstanceHolder {

    private static LazyValue<InstanceHolder> instance = new LazyValue<InstanceHolder>() {

        @Override
        protected InstanceHolder newInstance() {
            return createInstance();
        }

        protected InstanceHolder createInstance() {
            return new InstanceHolder();
        }
    };
}
