/*
 * A broadcast receiver base that registers itself for one of two fixed sets of notification
 * actions and passes each non-empty action string to the subclass's handleAction. A flag guards
 * register and unregister, so repeated calls are harmless.
 */
package com.dalvitix.muslim.player;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;

public abstract class NotificationActionReceiver extends BroadcastReceiver {



    private Context mContext;
    private int actionType;
    private boolean registered = false;



    public NotificationActionReceiver(Context context,int actionType) {
        // Registration goes through the application context, so register and unregister always use
        // the same context whatever the caller passed in.
        mContext = context.getApplicationContext();
        this.actionType=actionType;
    }

    public void register() {
        if (!registered) {
            // Type 2 selects the MUSIC_* actions; any other value, including the 1 used by the
            // Quran service, selects the AUDIO_* actions.
            if(actionType==2){//音乐的广播
                registerAction("com.dalvitix.muslim.action.MUSIC_PREVIOUS");
                registerAction("com.dalvitix.muslim.action.MUSIC_PLAY");
                registerAction("com.dalvitix.muslim.action.MUSIC_STOP");
                registerAction("com.dalvitix.muslim.action.MUSIC_NEXT");
                registerAction("com.dalvitix.muslim.action.MUSIC_CLOSE");
            }else {//古兰经播放的广播
                registerAction("com.dalvitix.muslim.action.AUDIO_PREVIOUS");
                registerAction("com.dalvitix.muslim.action.AUDIO_PLAY");
                registerAction("com.dalvitix.muslim.action.AUDIO_STOP");
                registerAction("com.dalvitix.muslim.action.AUDIO_NEXT");
                registerAction("com.dalvitix.muslim.action.AUDIO_CLOSE");
            }
            // Each action gets its own IntentFilter, and the single unregisterReceiver call
            // removes all five registrations.
            registered = true;
        }
    }

    private void registerAction(String action) {
        IntentFilter filter = new IntentFilter(action);
        // From API 33 the receiver is registered as not exported, so broadcasts from other apps
        // are not delivered to it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            mContext.registerReceiver(this, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            mContext.registerReceiver(this, filter);
        }
    }

    public void unregister() {
        if (registered) {
            mContext.unregisterReceiver(this);
            registered = false;
        }
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        final String action = intent.getAction();
        // A null or empty action never reaches handleAction.
        if (!TextUtils.isEmpty(action)) {
            handleAction(action);
        }
    }

    public abstract void handleAction(String action);
}
