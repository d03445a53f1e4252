/*
 * Filled by CustomConverterFactory, where msg is never null but data may be.
 */
package com.yy.network.http.respon;

/**
 * The wrapped JSON reply {"code": .., "msg": .., "data": ..}; which code means success is up to the
 * caller (ProtocolCall takes 1).
 */
public class HttpResponse<T> {
    public int code;
    public String msg;
    public T data;
}
