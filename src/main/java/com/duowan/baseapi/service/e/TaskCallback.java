package com.duowan.baseapi.service.e;

/**
 * Declares no methods.
 */
public interface TaskCallback {
}
