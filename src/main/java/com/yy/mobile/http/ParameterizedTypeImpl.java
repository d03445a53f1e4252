/*
 * Builds a ParameterizedType at runtime from a raw class and type arguments, e.g. List.class with
 * {String.class} to describe List<String>.
 */
package com.yy.mobile.http;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class ParameterizedTypeImpl
        implements ParameterizedType {

    private Class rawType;
    private Type[] actualTypeArguments;

    public ParameterizedTypeImpl(Class rawType, Type[] actualTypeArguments) {
        this.rawType = rawType;
        this.actualTypeArguments = actualTypeArguments;
    }

    @Override
    public Type[] getActualTypeArguments() {
        return actualTypeArguments;
    }

    @Override
    public Type getRawType() {
        return rawType;
    }

    /**
     * A null owner marks the type as top-level rather than nested.
     */
    @Override
    public Type getOwnerType() {
        return null;
    }
}
