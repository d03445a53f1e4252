package com.dalvitix.muslim.base.mvp;

/**
 * Marker interface for presenter views.
 */
public interface PresenterView extends MvpMarker {
}
