/*
 * Empty generic base class that implements HttpCallback and adds no behaviour.
 */
package com.yy.mobile.http;

public class BaseHttpCallback <T> implements HttpCallback<T> {

}
