/*
 * Holds callback interfaces; BiFunction takes two arguments and returns nothing.
 */
package com.yy.commonutil.util;

/**
 * Function types for callbacks.
 */
public class FunctionTypes {

    public interface BiFunction<A, B> {
        void invoke(A a, B b);
    }
}
