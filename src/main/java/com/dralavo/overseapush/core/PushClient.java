package com.dralavo.overseapush.core;

/**
 * 推送渠道客户端
 */
public interface PushClient {
}
