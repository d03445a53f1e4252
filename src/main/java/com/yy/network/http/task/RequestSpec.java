/*
 * options and config are final and made with the object, so subclasses set their fields, for
 * instance in prepare, rather than replace them. getParameterizedType needs the subclass
 * declaration to name a concrete type argument.
 */
package com.yy.network.http.task;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import retrofit2.Call;

/**
 * One REST request for HttpMaster: it builds its retrofit call, and options says how the reply is
 * cached and read. T is the type of the reply's data, taken from the subclass's type argument.
 */
public abstract class RequestSpec<T> {

    public final RequestOptions options = new RequestOptions();

    public final Config config = new Config();

    /**
     * Runs once before the call is built, e.g. to set options.cacheKey.
     */
    public void prepare() {
    }

    public abstract Call createDefaultCall();

    /**
     * Used instead of createDefaultCall when config.useCustomCall is set.
     */
    public Call createCustomCall() {
        return createDefaultCall();
    }

    /**
     * The first type argument found up the class chain, e.g. MaterialListRsp for a subclass of
     * ApiRequest&lt;MaterialListRsp&gt;; Object when there is none.
     */
    public Type getParameterizedType() {
        // Example: Foo extends RequestSpec<String> finds String at once; Bar extends Foo finds
        // nothing on Bar, then String on Foo.
        for (Class<?> c = getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            Type type = c.getGenericSuperclass();
            if (type instanceof ParameterizedType) {
                // An argument left as a type variable, as in a generic subclass, comes back as
                // that variable and not as a class.
                return ((ParameterizedType) type).getActualTypeArguments()[0];
            }
        }
        return Object.class;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{cacheKey=" + options.cacheKey + "}";
    }

    public static class Config {
        public boolean useCustomCall;
    }
}
