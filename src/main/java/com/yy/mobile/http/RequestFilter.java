/*
 * Predicate that decides whether a request may proceed; a filter may also modify the request.
 */
package com.yy.mobile.http;

public interface RequestFilter {
    boolean accept(Request request);
}
