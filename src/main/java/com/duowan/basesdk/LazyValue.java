/*
 * Builds its value on the first get() through newInstance() and reuses it; a null result is built
 * again on the next call.
 */
package com.duowan.basesdk;

public abstract class LazyValue<T> {

    private T value;

    protected abstract T newInstance();

    public final synchronized T get() {
        if (value == null) {
            synchronized (LazyValue.class) {
                if (value == null) {
                    value = newInstance();
                }
            }
        }
        return value;
    }

}
