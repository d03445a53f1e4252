/*
 * HuaweiPushBroadcastReceiver receives HMS push callbacks and forwards them through
 * PushTargetManager as channel 3. A token goes out as a local regist_success broadcast and to the
 * handler's onRegisterResult. A pass-through message is decoded from UTF-8 into a PushPayload and
 * given to onMessageReceived. A notification open or button click cancels that notification by its
 * id, and an open also passes the "pushMsg" extra to onNotificationOpened.
 */
package com.dralavo.overseapush.core.huawei;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;

import com.dralavo.overseapush.core.PushTargetManager;
import com.dralavo.overseapush.model.PushPayload;
import com.dralavo.overseapush.model.TokenInfo;
import com.dralavo.overseapush.util.PushLogger;
import com.huawei.hms.support.api.push.PushReceiver;

/**
 * 接收华为Push 响应
 */
public class HuaweiPushBroadcastReceiver extends PushReceiver {

    @Override
    public void onToken(Context context, String token, Bundle extras) {

        // 3 is the Huawei channel number, the same key PushTargetManager uses for this client.
        TokenInfo tokenInfo = new TokenInfo(3);
        tokenInfo.setToken(token);
        PushTargetManager.broadcastRegistSuccess(context, 3, tokenInfo);
        if (PushTargetManager.getInstance().getPushHandler() != null) {
            PushTargetManager.getInstance().getPushHandler().onRegisterResult(PushTargetManager.getInstance().getApplication(), tokenInfo);
        }

    }

    @Override
    public void onPushState(Context context, boolean pushState) {
        // A false state is not logged.
        if (pushState) {
            PushLogger.logWithTag("HuaweiPushClient", "huawei-hmsagents push register success");
        }
    }

    @Override
    public boolean onPushMsg(Context context,byte[] content,Bundle extras){
        // The try also covers the handler call, so an exception from the handler or from null
        // content is logged and swallowed.
        try {
            //content为透传发送的内容，Bundle为自定义参数
            String contentString = new String(content, "UTF-8");
            PushPayload payload = new PushPayload(3);
            payload.setContent(contentString);
            payload.setData(extras);

            if (PushTargetManager.getInstance().getPushHandler() != null) {
                PushTargetManager.getInstance().getPushHandler().onMessageReceived(context, payload);
            }

        } catch (Exception e) {
            //日志处理
            PushLogger.logWithTag("HuaweiPushClient", "huawei-hmsagents onPushMsg erro");
        }

        return false;
    }

    @Override
    public void onEvent(final Context context, Event event, final Bundle extras) {
        if(Event.NOTIFICATION_OPENED.equals(event) ||
                Event.NOTIFICATION_CLICK_BTN.equals(event)){
            // A missing "pushNotifyId" gives 0, which skips the cancel.
            int notifyId = extras.getInt("pushNotifyId", 0);
            final NotificationManager nm = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (0 != notifyId) {
                nm.cancel(notifyId);
            }
        }

        //通知栏点击事件
        if (Event.NOTIFICATION_OPENED.equals(event)) {
            // Only an open is forwarded. A button click only cancels the notification.
            PushPayload payload = new PushPayload(3);
            payload.setContent(extras.getString("pushMsg"));
            payload.setData(extras);

            if (PushTargetManager.getInstance().getPushHandler() != null) {
                PushTargetManager.getInstance().getPushHandler().onNotificationOpened(context,  payload);
            }
        }
    }
}
