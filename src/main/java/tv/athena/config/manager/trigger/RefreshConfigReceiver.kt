/*
 * Turns the refresh alarm broadcast into a ConfigObserver event posted on the EventBus, which
 * carries the scheduled trigger to the config-refresh handling.
 */
package tv.athena.config.manager.trigger

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import tv.athena.base.marker.EventBus
import tv.athena.base.marker.Observer
import tv.athena.config.manager.observer.ConfigObserver
import tv.athena.klog.api.KLog

/**
 * the receiver for trigger refresh configuration request.
 */
class RefreshConfigReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        KLog.debug("AppConfig", "Receive intent: $intent")
        // Intents with any other action are ignored. This string must match the action that
        // RefreshAlarm puts in its Intent.
        if ("action.com.duowan.config.refresh" == intent.action) {
            EventBus.INSTANCE.post(ConfigObserver() as Observer)
        }
    }
}
