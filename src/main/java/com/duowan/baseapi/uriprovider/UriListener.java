/*
 * Empty listener type that UriListenerRegistry collects; it declares no callbacks.
 */
package com.duowan.baseapi.uriprovider;

public interface UriListener {

}
