/*
 * Abstract DataCallback adding no members; concrete subclasses must implement both onSuccess and
 * onError.
 */
package com.yy.network.http.callback;

public abstract class AbstractDataCallback<T> implements DataCallback<T> {
}
