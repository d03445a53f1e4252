/*
 * Empty interface extending ApiMarker that adds no methods of its own.
 */
package com.duowan.baseapi.api;

public interface ServiceApi extends com.duowan.baseapi.core.ApiMarker {
}
