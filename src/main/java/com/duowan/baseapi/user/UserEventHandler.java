package com.duowan.baseapi.user;

/**
 * Empty subtype of UserEventCallback, so it also carries ApiMarker.
 */
public interface UserEventHandler extends UserEventCallback {
}
