package com.dalvitix.muslim.base.mvp;

/**
 * Interface for MVP views.
 *
 */
public interface MvpView {

    /**
     * Called when the view is ready.
     */
    void onViewReady();
}
