/*
 * Listens for push broadcasts addressed to this app by package name. A registration-success
 * broadcast turns the delivered token into a PushBindRequest, while pass-through messages go to a
 * handler that does nothing. Broadcasts carrying another package's name are ignored.
 */
package com.dalvitix.muslim.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.dralavo.overseapush.model.TokenInfo;
import com.dralavo.overseapush.util.PushLogger;
import com.yy.network.wup.ResponseCallback;
import com.yy.network.wup.WupManager2;

public class PushMessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        String pkgName = intent.getStringExtra("pkg_name");
        PushLogger.debug("action: " + action + "; pkgName: " + pkgName);
        // Calling equals on our own package name means a missing "pkg_name" extra simply fails the
        // check.
        if (context.getPackageName().equals(pkgName)) {
            if ("com.bi.push.action.pass_msg".equals(action)) {
                String pass_msg = intent.getStringExtra("pass_msg");
                int push_service = intent.getIntExtra("push_service", -1);
                handlePassMessage(context, pass_msg, push_service);
            } else if ("com.bi.push.action.regist_success".equals(action)) {
                int push_service = intent.getIntExtra("push_service", -1);
                TokenInfo tokenInfo = intent.getParcelableExtra("regist_token");
                // The token is bound only when its own push type matches the "push_service" extra.
                // A missing extra reads as -1, and a null token object is skipped.
                if (tokenInfo != null && tokenInfo.getPushType() == push_service) {
                    String pushToken = tokenInfo.getToken();
                    Log.e("DwPushMessageReceiver", "tokenInfo=>" + tokenInfo);
                    // Library push types 2, 3 and 4 map to platform codes 3, 5 and 6. Any other
                    // type leaves 0, which, like an empty token, blocks the bind request.
                    int pushType = 0;
                    switch (tokenInfo.getPushType()) {
                        case 2:
                            pushType = 3;
                            break;
                        case 3:
                            pushType = 5;
                            break;
                        case 4:
                            pushType = 6;
                            break;
                        default:
                    }
                    if (pushType != 0 && !TextUtils.isEmpty(pushToken)) {
                        WupManager2.create(new PushBindRequest(tokenInfo.getToken(), pushType)).execute((ResponseCallback) null);
                    }

                }
            }
        }
    }

    // 透传消息暂不处理
    private void handlePassMessage(Context context, String message, int pushType) {
    }
}
