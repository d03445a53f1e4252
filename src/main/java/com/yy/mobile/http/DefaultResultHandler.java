/*
 * Generic HttpCallback implementation that declares no members of its own.
 */
package com.yy.mobile.http;

public class DefaultResultHandler<T> implements HttpCallback<T> {

}
