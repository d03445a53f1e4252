/*
 * Callback taking a request id, event, result code and message; AuthCore$10 calls it.
 */
package com.yy.platform.loginlite;

public abstract interface ResultCallback
{
  public abstract void onResult(int requestId, int event, int resultCode, String message);
}
