/*
 * FcmPushClient asks Firebase for the current instance ID token and reports it asynchronously,
 * through a listener on the returned Task. A non-empty token is reported as channel 4 in two ways:
 * a local regist_success broadcast and the handler's onRegisterResult. Call setContext before
 * register, because notifyToken uses mContext as the context for that broadcast. A failed or empty
 * result is dropped, so neither the broadcast nor the handler sees it.
 */
package com.dralavo.overseapush.core.fcm;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.dralavo.overseapush.core.PushClient;
import com.dralavo.overseapush.core.PushTargetManager;
import com.dralavo.overseapush.model.TokenInfo;

/**
 * google service 推送服务
 */
public class FcmPushClient implements PushClient {

    /**
     * This tag is shared with PushFirebaseMessagingService, so all FCM log lines use the same tag.
     */
    public static final String TAG = "a";

    private Context mContext;

    public void setContext(Context context) {
        mContext = context;
    }

    public void register() {
        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                    @Override
                    public void onComplete(@NonNull Task<InstanceIdResult> task) {
                        // A failed task is only logged. Nothing is broadcast, and this method
                        // makes no further attempt.
                        if (!task.isSuccessful()) {
                            Log.w(TAG, "getInstanceId failed", task.getException());
                            return;
                        }
                        // Get new Instance ID token
                        String token = task.getResult().getToken();
                        if (TextUtils.isEmpty(token)) {
                            return;
                        }
                        notifyToken(token);
                    }
                });
    }

    private void notifyToken(final String token) {
        // 4 is the FCM channel number, the same key PushTargetManager uses for this client.
        TokenInfo tokenInfo = new TokenInfo(4);
        tokenInfo.setToken(token);
        //广播注册结果
        PushTargetManager.broadcastRegistSuccess(mContext, 4, tokenInfo);
        // The handler can be null, for example if this client was started outside registerPush, so
        // it is checked first.
        if (PushTargetManager.getInstance().getPushHandler() != null) {
            PushTargetManager.getInstance().getPushHandler().onRegisterResult(
                    PushTargetManager.getInstance().getApplication(), tokenInfo);
        }
    }
}
