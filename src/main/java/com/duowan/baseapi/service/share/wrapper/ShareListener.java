/*
 * Interface declaring no methods, so any class can implement it freely.
 */
package com.duowan.baseapi.service.share.wrapper;

public interface ShareListener  {
}
