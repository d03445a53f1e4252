/*
 * Listens for connectivity broadcasts, reads the active network's type and state, and turns each
 * change into a NetWorkEvent that is posted on EventBus and mirrored into the NetworkState
 * statics. The previous type is kept between broadcasts so each event carries both sides of the
 * transition, and eventOrder numbers events from 0. When no network is active, no event is sent; a
 * check is scheduled on the main-thread handler instead, and a later broadcast that finds a
 * network cancels it.
 */
package com.duowan.basesdk.netmonitor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.duowan.basesdk.EventBus;
import com.duowan.basesdk.util.NetworkState;
import com.yy.mobile.util.log.LogFacade;

public class NetWorkMonitor extends BroadcastReceiver {
    private ConnectivityManager connectivityManager;
    /**
     * Starts at 0, so the first event after construction reports a previous type of 0 even if no
     * network was seen before.
     */
    private int preNetWorkType;
    private Handler mHandler;
    private int eventOrder;

    public NetWorkMonitor(Context context) {
        connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        mHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (TextUtils.equals(intent.getAction(), ConnectivityManager.CONNECTIVITY_ACTION)) {
            // A context without a connectivity service gives a null manager, which drops the
            // broadcast.
            if (connectivityManager == null) {
                LogFacade.error("NetWorkMonitor", "connectivityManager null");
                return;
            }
            NetworkInfo activeInfo = connectivityManager.getActiveNetworkInfo();
            if (activeInfo == null) {
                LogFacade.info("NetWorkMonitor", "onReceive network state changed activeNetworkInfo == null");
                postDelayedCheck();//无可用网络时延迟再检测一次
                // Marks the gap as no network, so a later reconnection to type 0 or 1 makes
                // isToMobile or isToWifi true.
                preNetWorkType = -1;
                return;
            }
            int targetNetWorkType = getNetworkType(activeInfo);
            int state = getNetworkState(activeInfo);
            LogFacade.info("NetWorkMonitor", "onReceive network state changed activeNetworkInfo state:" + state);
            dispatchNetChange(state, preNetWorkType, targetNetWorkType);
            // Updated only after dispatch, so the event just posted still carries the old type.
            preNetWorkType = targetNetWorkType;
        }
    }

    private int getNetworkType(NetworkInfo activeInfo) {
        return activeInfo.getType();
    }

    private int getNetworkState(NetworkInfo activeInfo) {
        int state;
        // Order matters: availability is tested first, and isConnected before
        // isConnectedOrConnecting because a connected network also passes the latter.
        if (!activeInfo.isAvailable()) {
            state = 2;
            LogFacade.info("NetWorkMonitor", "activeNetworkInfo is not available");
        } else if (activeInfo.isConnected()) {
            state = 0;
            LogFacade.info("NetWorkMonitor", "activeNetworkInfo isConnected");
        } else if (activeInfo.isConnectedOrConnecting()) {
            state = 1;
            LogFacade.info("NetWorkMonitor", "activeNetworkInfo isConnecting");
        } else {
            state = 2;
            LogFacade.info("NetWorkMonitor", "activeNetworkInfo disConnected");
        }
        return state;
    }

    private Runnable delayedTask;

    private void postDelayedCheck() {
        mHandler.removeCallbacks(delayedTask);
        // Any earlier pending check is removed first, so a burst of no-network broadcasts leaves
        // one check 2000 ms after the last one.
        int delayTime = 2 * 1000;
        mHandler.postDelayed(delayedTask, delayTime);
    }

    private void dispatchNetChange(int state, int preNetWorkType, int targetNetworkType) {
        mHandler.removeCallbacks(delayedTask);
        postNetWorkEvent(state, preNetWorkType, targetNetworkType);
    }

    private void postNetWorkEvent(int state, int preNetWorkType, int targetNetworkType) {
        NetWorkEvent event = new NetWorkEvent();
        event.state = state;
        event.preNetWorkType = preNetWorkType;
        event.netWorkType = targetNetworkType;
        event.order = eventOrder;
        // NetworkState is written before posting, so subscribers that read it see the new values.
        NetworkState.state = state;
        NetworkState.preNetWorkType = preNetWorkType;
        NetworkState.netWorkType = targetNetworkType;
        LogFacade.info("NetWorkMonitor", "postNetWorkEvent event:" + event);
        EventBus.getInstance().post(event);
        eventOrder++;
    }

}
