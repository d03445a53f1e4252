package com.dalvitix.muslim.biz.lock;

/**
 * 锁操作相关接口.
 */
public interface LockCallback {
    /**
     * Password events; each method reports the operation its name gives.
     */
    void onPasswordCleared();

    void onPasswordSet();

    void onPasswordVerified();
}
