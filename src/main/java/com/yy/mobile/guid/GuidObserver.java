package com.yy.mobile.guid;

/**
 * Declares no methods, so implementing it adds no behavior.
 */
public interface GuidObserver {
}
