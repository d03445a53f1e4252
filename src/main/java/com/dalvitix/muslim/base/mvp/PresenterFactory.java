/*
 * Builds a presenter by reflection from the first type argument of a class's generic superclass.
 * It walks up through non-parameterized superclasses that are PresenterProviders. Any exception,
 * or no usable argument, gives a plain BasePresenter.
 */
package com.dalvitix.muslim.base.mvp;

import java.lang.reflect.ParameterizedType;

/**
 * BasePresenter factory.
 *
 */
public class PresenterFactory {

    /**
     * 通过反射，构造对象
     */
    @SuppressWarnings("unchecked")
    public static <T> T getInstance(Class p) {
        try {

            if (p.getGenericSuperclass() instanceof ParameterizedType &&
                    ((ParameterizedType) p.getGenericSuperclass()).getActualTypeArguments().length > 0) {
                // For class A extends B<MyPresenter>, this calls new MyPresenter() through its
                // no-arg constructor; a type argument that is not a Class fails the cast and falls
                // back.
                return (T) ((Class) ((ParameterizedType) p.getGenericSuperclass()).getActualTypeArguments()[0]).newInstance();
            } else if (p.getSuperclass() != null && PresenterProvider.class.isAssignableFrom(p.getSuperclass())) {
                return PresenterFactory.getInstance(p.getSuperclass());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return (T) new BasePresenter();
    }
}
