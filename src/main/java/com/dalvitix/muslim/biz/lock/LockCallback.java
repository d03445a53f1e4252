package com.dalvitix.muslim.biz.lock;

/**
 * 锁操作相关接口.
 */
public interface LockCallback {
    /**
     * Reminder overlay events: the watch-pray button, the slide to unlock, and the inside banner's
     * dismissal.
     */
    void onWatchPrayClicked();

    void onUnlocked();

    void onInsideDismissed();
}
