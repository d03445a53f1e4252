/*
 * PushTargetManager is a process-wide singleton that picks one push channel, starts it, and gives
 * every channel one shared place for its config, its handler and its result broadcasts. Call
 * initConfig before any token arrives, because broadcastRegistSuccess reads packageName from it.
 * registerPush stores the application and the handler, then registers the result receiver and
 * starts the chosen client. Channel callbacks later read the handler and the application back
 * through getInstance. Token results go out as in-process LocalBroadcastManager broadcasts, which
 * the receiver passed to registerPush can pick up. handleNotificationIntent rebuilds action, push
 * id and channel from a tapped notification's Intent and passes them to the handler.
 */
package com.dralavo.overseapush.core;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.dralavo.overseapush.core.fcm.FcmPushClient;
import com.dralavo.overseapush.core.huawei.HuaweiPushClient;
import com.dralavo.overseapush.core.xiaomi.XiaomiPushChannel;
import com.dralavo.overseapush.handle.BasePushReceiverHandler;
import com.dralavo.overseapush.model.PushMessage;
import com.dralavo.overseapush.model.PushPayload;
import com.dralavo.overseapush.model.TokenInfo;
import com.dralavo.overseapush.util.NotificationHelper;
import com.dralavo.overseapush.util.PushApplicationUtils;
import com.dralavo.overseapush.util.PushLogger;
import com.dralavo.overseapush.util.PushPrefs;

import java.util.HashMap;

/**
 * 各个渠道使用的manager，调用厂商提供方法
 *
 */
public class PushTargetManager {

    /**
     * 单例
     */
    private PushTargetManager() {}

    /**
     * The holder idiom creates the instance the first time getInstance runs, and JVM class
     * initialisation keeps that creation thread-safe.
     */
    private static class InstanceHolder {
        static final PushTargetManager instance = new PushTargetManager();
    }

    public static PushTargetManager getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * service id
     */
    public int appId = 0;
    /**
     * Push appId
     */
    public int appType = 0;
    /**
     * packageName
     */
    public String packageName;

    /**
     * 需要继承自BasePushReceiverHandler，自定义处理
     */
    private BasePushReceiverHandler pushHandler;
    private Application application;

    /**
     * Returns null until registerPush has run, so every channel callback checks for null before it
     * calls the handler.
     */
    public BasePushReceiverHandler getPushHandler() {
        return pushHandler;
    }

    /**
     * Returns null until registerPush stores it. Token callbacks pass this value to
     * onRegisterResult.
     */
    public Application getApplication() {
        return application;
    }

    /**
     * 存储各个厂商实例
     */
    private HashMap<Integer, PushClient> pushClients = new HashMap<>();

    /**
     * 初始化
     *
     * @param appId service id
     * @param appType Push appId
     */
    public void initConfig(Context context, String packageName, int appId, int appType) {
        // The packageName stored here is sent as the pkg_name extra of each regist_success
        // broadcast. If this method is never called, that extra is null.
        this.appId = appId;
        this.appType = appType;
        this.packageName = packageName;
        PushPrefs.init(context);
    }

    /**
     * 注册推送,在application中调用
     *
     * @param application Application
     * @param pushHandler 处理厂商返回的Push
     * @param pushReceiver 处理注册结果都改方法
     */
    public void registerPush(Application application, BasePushReceiverHandler pushHandler,
                             BroadcastReceiver pushReceiver) {
        // These are stored before any client starts, because token callbacks read them back
        // through getInstance.
        this.application = application;
        this.pushHandler = pushHandler;
        // The receiver is registered before a client starts, so it is already listening when the
        // regist_success broadcast is sent once the token arrives.
        registerReceiver(application, pushReceiver);

        // A Xiaomi or Huawei phone without Play services uses its vendor channel. Every other case
        // uses FCM, including a Xiaomi or Huawei phone that has Play services.
        boolean result = isGooglePlayAvailable(application);
        //小米手机且Google服务不可用时，使用小米注册方式
        if (PushApplicationUtils.PhoneType.XIAOMI == PushApplicationUtils.getPhoneType() && !result) {
            XiaomiPushChannel pushClient = new XiaomiPushChannel();
            pushClient.initialize(application);
            pushClient.register();
            // The keys 3 and 4 match the channel numbers that HuaweiPushBroadcastReceiver and
            // FcmPushClient put into TokenInfo and PushPayload.
            pushClients.put(2, pushClient);
        } else if (PushApplicationUtils.PhoneType.HUAWEI == PushApplicationUtils.getPhoneType() && !result) {
            HuaweiPushClient pushClient = new HuaweiPushClient();
            pushClient.initialize(application);
            pushClient.register();
            pushClients.put(3, pushClient);
        } else {//使用google service
            FcmPushClient fcmPushClient = new FcmPushClient();
            fcmPushClient.setContext(application);
            fcmPushClient.register();
            pushClients.put(4, fcmPushClient);
        }
    }

    /**
     * Returns true only when it can resolve both a push id greater than 0 and a non-empty action.
     * It returns true even when no handler is set.
     */
    public boolean handleNotificationIntent(Context context, Intent intent) {
        if (intent == null) {
            return false;
        }
        String content = null;
        String action = null;
        long push_id = 0;
        // 4 is the FCM channel number. It is kept when the push_srv extra is absent or cannot be
        // parsed.
        int push_srv = 4;
        if (intent != null && intent.hasExtra("content")) {
            content = intent.getStringExtra("content");
        }
        if (intent != null && intent.hasExtra("action")) {
            action = intent.getStringExtra("action");
        }
        if (intent != null && intent.hasExtra("push_id")) {
            try {
                // NotificationHelper.show puts a long, and the lines below write one back; other
                // senders give a string, so either is read.
                push_id = Long.parseLong(String.valueOf(intent.getExtras().get("push_id")));
            } catch (NumberFormatException e) {
                // If parsing fails, push_id stays 0, so the content fallback below can still fill
                // it in.
                e.printStackTrace();
            }
        }
        if (intent != null && intent.hasExtra("push_srv")) {
            try {
                // If the extra is present but holds null, String.valueOf gives "null", which
                // throws here. The default of 4 is then kept.
                push_srv = Integer.parseInt(String.valueOf(intent.getExtras().get("push_srv")));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        // Values from the parsed content fill only what the extras lacked. For example, action
        // "open" with no push_id keeps "open" and takes pushId from the message.
        if (!TextUtils.isEmpty(content)) {
            PushMessage message = NotificationHelper.parseMessage(content);
            if (TextUtils.isEmpty(action)) {
                action = message != null ? message.action : null;
            }
            if (push_id == 0) {
                push_id = message != null ? message.pushId : 0;
            }
        }
        // Example: push_id 12 with action "open" reaches the handler. push_id 0, or an empty
        // action, returns false.
        if (push_id > 0 && !TextUtils.isEmpty(action)) {
            PushPayload pushPayload = new PushPayload(push_srv);
            pushPayload.setContent(content);
            if (pushHandler != null){
                // The resolved values are written back into the Intent, so the handler's extras
                // Bundle holds them even when they came from the content. push_id goes in as a
                // long.
                intent.putExtra("action", action);
                intent.putExtra("push_id", push_id);
                intent.putExtra("push_srv", push_srv);
                pushHandler.onNotificationOpenedExtras(context,pushPayload,intent.getExtras());
            }
            return true;
        }
        return false;
    }

    /************************************** push result broadcast **************************************************/
    /**
     * 判断Google play services 是否可以服务
     *
     * @return true if available, false otherwise
     */
    public static boolean isGooglePlayAvailable(Context context) {
        // Any status other than SUCCESS counts as unavailable, which makes registerPush choose a
        // vendor channel on Xiaomi and Huawei phones.
        int status = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context);
        if (status == ConnectionResult.SUCCESS) {
            PushLogger.logWithTag("PushTargetManager", "GooglePlayServicesUtil service is available.");
            return true;
        } else {
            PushLogger.logWithTag("PushTargetManager", "GooglePlayServicesUtil service is NOT available.");
            return false;
        }
    }

    /**
     * 注册成功后发送广播
     * @param context Context
     * @param pushService 推送渠道
     * @param tokenInfo TokenInfo
     */
    public static void broadcastRegistSuccess(Context context,int pushService, TokenInfo tokenInfo) {
        // A LocalBroadcastManager broadcast reaches only receivers registered the same way in this
        // process, such as the one registerReceiver adds.
        Intent intent = new Intent();
        intent.setAction("com.bi.push.action.regist_success");
        intent.putExtra("push_service", pushService);
        intent.putExtra("regist_token",tokenInfo);
        intent.putExtra("pkg_name",PushTargetManager.getInstance().packageName);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    public static void registerReceiver(Context context,BroadcastReceiver receiver) {
        // The filter matches both the regist_success and the pass_msg actions.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.bi.push.action.regist_success");
        intentFilter.addAction("com.bi.push.action.pass_msg");
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, intentFilter);
    }
}
