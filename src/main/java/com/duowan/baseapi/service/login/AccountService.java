package com.duowan.baseapi.service.login;

import com.duowan.baseapi.service.ServiceLifecycle;

/**
 * 账号服务
 */
public interface AccountService extends ServiceLifecycle {
}
