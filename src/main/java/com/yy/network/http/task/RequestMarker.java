/*
 * Marker interface with no methods; implementing it adds no behavior.
 */
package com.yy.network.http.task;

public interface RequestMarker {
}
