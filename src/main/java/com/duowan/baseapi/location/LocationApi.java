/*
 * Empty interface extending ApiMarker that adds no location methods.
 */
package com.duowan.baseapi.location;

public interface LocationApi extends com.duowan.baseapi.core.ApiMarker {
}
