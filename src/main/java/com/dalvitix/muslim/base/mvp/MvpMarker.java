package com.dalvitix.muslim.base.mvp;

/**
 * Marker interface for MVP views.
 *
 */

public interface MvpMarker {
}
