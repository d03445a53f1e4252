/*
 * Package-private RequestDispatcher.Hook implementation that declares no members of its own.
 */
package com.yy.mobile.http;

class RequestQueueHook implements RequestDispatcher.Hook {
}
