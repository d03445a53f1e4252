/*
 * Wraps reflection in two steps: findClass loads a class by name, then HackedClass.method looks up
 * a declared method and makes it accessible. Both turn a lookup failure into the checked
 * HackException, so callers handle one exception type.
 */
package com.duowan.utils;

import java.lang.reflect.Method;

/**
 * Reflection helpers for reaching hidden framework classes and methods.
 */
public final class Hack {
    private Hack() {
    }

    /**
     * Keeps the reflection exception as its cause.
     */
    public static class HackException extends Exception {
        HackException(Throwable cause) {
            super(cause);
        }
    }

    @SuppressWarnings("unchecked")
    public static <C> HackedClass<C> findClass(String className) throws HackException {
        try {
            // The cast is unchecked: C is whatever the caller names and is not compared with the
            // loaded class. Class.forName also initializes the class.
            return new HackedClass<>((Class<C>) Class.forName(className));
        } catch (ClassNotFoundException e) {
            throw new HackException(e);
        }
    }

    public static class HackedClass<C> {
        final Class<C> clazz;

        HackedClass(Class<C> clazz) {
            this.clazz = clazz;
        }

        /** The declared method name(parameterTypes), made accessible. */
        public HackedMethod method(String name, Class<?>... parameterTypes) throws HackException {
            try {
                // getDeclaredMethod finds methods of any visibility declared on this class itself,
                // not inherited ones, and needs the exact parameter types.
                Method method = clazz.getDeclaredMethod(name, parameterTypes);
                method.setAccessible(true);
                return new HackedMethod(method);
            } catch (NoSuchMethodException e) {
                throw new HackException(e);
            }
        }
    }

    public static class HackedMethod {
        final Method method;

        HackedMethod(Method method) {
            this.method = method;
        }
    }
}
