/*
 * Empty interface extending ApiMarker that declares no methods of its own.
 */
package com.duowan.baseapi.api;

public interface ModuleApi extends com.duowan.baseapi.core.ApiMarker {
}
