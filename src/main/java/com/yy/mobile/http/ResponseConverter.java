/*
 * Converts a raw response of one type into a result of another type.
 */
package com.yy.mobile.http;

public interface ResponseConverter<RESPONSE, RESULT> {
    RESULT convert(RESPONSE networkResponse);
}
