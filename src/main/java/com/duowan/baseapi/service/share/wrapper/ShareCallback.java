/*
 * Empty interface: it declares no callbacks, so implementers need no methods.
 */
package com.duowan.baseapi.service.share.wrapper;

public interface ShareCallback {

}
