/*
 * Holds how one implementation of a domain interface is made and hands it out, either fresh on
 * every call or made once and then cached. DartsApi finds these in the factories' maps.
 */
package com.yy.android.sniper.api.darts;

/**
 * One registered implementation of a domain interface: the instance its factory hands out.
 */
public class Darts<T> {
    private final boolean singleton;
    private final InnerClass innerClass;
    private T instance;

    /**
     * @param singleton whether the first instance is kept and handed out again
     */
    public Darts(boolean singleton, InnerClass innerClass) {
        this.singleton = singleton;
        this.innerClass = innerClass;
    }

    /**
     * Synchronized so that two threads asking at once for a singleton both get the one instance
     * the first call made. Without singleton, every call makes a new instance and nothing is kept.
     */
    @SuppressWarnings("unchecked")
    public synchronized T getImpl() {
        if (!singleton) {
            return (T) innerClass.getImplInstance();
        }
        if (instance == null) {
            instance = (T) innerClass.getImplInstance();
        }
        return instance;
    }

    /**
     * Makes the implementation instance.
     */
    public interface InnerClass {
        Object getImplInstance();
    }
}
