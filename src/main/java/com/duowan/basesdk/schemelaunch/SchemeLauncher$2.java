/*
 * Runnable that logs in through the LoginService from ServiceManager with the stored context,
 * account and token, passing null for the last three arguments.
 */
package com.duowan.basesdk.schemelaunch;

import android.content.Context;

import com.duowan.baseapi.service.d.LoginService;
import com.duowan.basesdk.service.ServiceManager;

class SchemeLauncher$2 implements Runnable {
    String val$account;
    String val$token;
    Context val$context;

    @Override
    public void run() {
        ServiceManager.getInstance().getService(LoginService.class).login(val$context, val$account, val$token, null, null, null);
    }
}
