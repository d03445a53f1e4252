/*
 * Provides a null-safe emptiness check for collections, alongside empty function, predicate,
 * triple and checker types.
 */
package com.yy.commonutil.util;

import java.util.Collection;

/**
 * 集合工具类
 */

public class CollectionUtil {

    /**
     * Null counts as empty, so callers need no separate null check.
     */
    public static boolean empty(Collection<?> sources) {
        return (sources == null) || sources.isEmpty();
    }

    public interface Function<R, A> {
    }

    public static abstract class Predicate<A> implements Function<Boolean, A> {
    }

    public interface BiFunction<R, A, B> {
    }

    public static abstract class BiPredicate<A> implements BiFunction<Boolean, A, A> {
    }

    public static class Triple<A, B, C> {
    }

    public static class Checker {

    }

}
