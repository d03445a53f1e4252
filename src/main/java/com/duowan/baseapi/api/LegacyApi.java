/*
 * Deprecated empty interface extending ApiMarker that declares no methods.
 */
package com.duowan.baseapi.api;

@Deprecated
public interface LegacyApi extends com.duowan.baseapi.core.ApiMarker {
}
