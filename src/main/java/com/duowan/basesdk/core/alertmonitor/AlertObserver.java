package com.duowan.basesdk.core.alertmonitor;

/**
 * 客户端报警协议：报警观察类
 */
public interface AlertObserver {
}
