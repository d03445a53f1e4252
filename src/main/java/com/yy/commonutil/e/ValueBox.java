/*
 * Declares an empty generic class with one type parameter.
 */
package com.yy.commonutil.e;

public class ValueBox<T> {
}
