/*
 * Empty generic class that carries only its type parameter T.
 */
package com.yy.mobile.http;

import com.yy.mobile.util.ClassMarker;

@ClassMarker
public class GenericHolder<T> {
}
