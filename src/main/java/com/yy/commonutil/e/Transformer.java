/*
 * Declares an empty abstract generic class with two type parameters.
 */
package com.yy.commonutil.e;

public abstract class Transformer<T, P> {
}
