/*
 * Accepts an object when it is an instance of the given class or a subtype, for filtering an
 * RxJava stream by type.
 */
package com.yy.mobile.rxbus;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Predicate;

public class ClassPredicate implements Predicate<Object> {

    private Class<?> clazz;

    public ClassPredicate(Class<?> clazz) {
        this.clazz = clazz;
    }

    @Override
    public boolean test(@NonNull Object o) throws Exception {
        return clazz.isInstance(o);
    }

    public Class<?> getClazz() {
        return clazz;
    }
}
