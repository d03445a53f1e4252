/*
 * Lifecycle service whose one added call, login, returns nothing and takes a Context plus
 * operator, password, app key, device id and permissions strings.
 */
package com.duowan.baseapi.service.d;

import android.content.Context;

import com.duowan.baseapi.service.ServiceLifecycle;

/**
 * 登录服务
 */
public interface LoginService extends ServiceLifecycle {


    void login(final Context context,
               final String operator,
               final String password,
               final String appKey,
               final String deviceId,
               final String permissions);

}
