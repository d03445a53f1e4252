package com.duowan.baseapi.service.share;

import com.duowan.baseapi.service.ServiceLifecycle;

/**
 * 分享到其他系统平台
 */
public interface ShareService extends ServiceLifecycle {
}
