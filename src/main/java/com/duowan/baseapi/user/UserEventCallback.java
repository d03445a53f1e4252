package com.duowan.baseapi.user;

import com.duowan.baseapi.core.ApiMarker;

/**
 * Empty user event type whose only supertype is ApiMarker.
 */
public interface UserEventCallback extends ApiMarker {
}
