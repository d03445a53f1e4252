/*
 * Package-private, empty implementation of the empty Callback interface.
 */
package com.yy.mobile.file;

class RequestQueueCallbackImpl implements RequestQueueHost.Callback {

}
