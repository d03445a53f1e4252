package com.duowan.baseapi.uriprovider;

import com.duowan.baseapi.core.ApiMarker;

/**
 * Empty provider type whose only supertype is ApiMarker.
 */
public interface UriProvider extends ApiMarker {
}
