package com.duowan.baseapi.service;

import android.content.Context;
import android.support.annotation.af;

/**
 * 服务生命周期
 */
public interface ServiceLifecycle {
    /**
     * 服务初始化时调用
     */
    void initialize(@af Context context);
}
