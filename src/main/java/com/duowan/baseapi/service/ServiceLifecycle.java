package com.duowan.baseapi.service;

import android.content.Context;
import android.support.annotation.NonNull;

/**
 * 服务生命周期
 */
public interface ServiceLifecycle {
    /**
     * 服务初始化时调用
     */
    void initialize(@NonNull Context context);
}
