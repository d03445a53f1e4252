/*
 * Empty interface declaring no methods; any class can implement it.
 */
package com.duowan.basesdk;

public interface SdkCallback {
}
