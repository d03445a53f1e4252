/*
 * Static emptiness checks for collections, arrays, character sequences and maps that accept null,
 * plus an array-to-list helper built on the array check; the nested function, predicate and tuple
 * types declare no members.
 */
package com.yy.mobile.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public class CollectionUtils {

    /**
     * Null counts as empty, so callers need no separate null check before testing size.
     */
    public static boolean empty(Collection<?> list) {
        return list == null || list.isEmpty();
    }

    public static <T> boolean empty(T[] array) {
        return array == null || array.length == 0;
    }

    public static boolean empty(CharSequence sequence) {
        return sequence == null || sequence.length() == 0;
    }

    public static boolean empty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    /**
     * Always returns a new mutable ArrayList; a null or zero-length varargs array gives an empty
     * list, while null elements inside the array are kept.
     */
    public static <T> List<T> toList(T... list) {
        List<T> result = new ArrayList<>();
        if (!empty(list)) {
            for (T item : list) {
                result.add(item);
            }
        }
        return result;
    }

    public interface Function1<R, A> {
    }

    public abstract static class UnaryPredicate<A> implements Function1<Boolean, A> {

    }

    public interface Function2<R, A, B> {

    }

    public static class Empty {

    }

    public abstract static class BinaryPredicate<A> implements Function2<Boolean, A, A> {

    }

    public static class Triple<A, B, C> {

    }
}
