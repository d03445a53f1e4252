/*
 * Marker interface implemented by BaseLogger; it declares no methods.
 */
package com.yy.mobile.util.log.logger;

public interface Loggable {
}
