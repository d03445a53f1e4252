/*
 * Schedules a repeating broadcast alarm that triggers a configuration refresh, and re-creates it
 * whenever the "refresh_interval_time" config value changes. The companion functions are the entry
 * points into the private methods. scheduleAlarm does nothing while the app context is null. Each
 * reschedule re-reads the interval from AppConfig, cancels the old alarm and sets a new one.
 */
package tv.athena.config.manager.trigger

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import tv.athena.config.manager.AppConfig
import tv.athena.config.manager.observer.Reporter
import tv.athena.klog.api.KLog
import tv.athena.util.RuntimeInfo
import tv.athena.util.TimeConstants

class RefreshAlarm {

    /**
     * Because every schedule reuses this request code with FLAG_UPDATE_CURRENT, the same pending
     * broadcast is referenced each time, so cancel removes the previous alarm.
     */
    private val requestCode = 11112222

    private fun scheduleAlarm() {
        RuntimeInfo.sAppContext?.let {
            setRepeatingAlarm(it)
        }
    }

    /**
     * Set repeating alarm for triggering refresh configuration request.
     */
    private fun setRepeatingAlarm(context: Context) {
        KLog.debug("AppConfig", "set repeating refresh config Alarm  ")
        val alarmIntent = Intent("action.com.duowan.config.refresh")
        val pending = PendingIntent.getBroadcast(context, requestCode, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT)
        val alarmManager: AlarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        // The stored value is in seconds and is converted to milliseconds, so a stored 3600 gives
        // 3,600,000 ms. The default comes from TimeConstants.
        val interval = AppConfig.getLong("refresh_interval_time",
                TimeConstants.Interval.toSeconds(6)) * 1000

        alarmManager.cancel(pending)
        // Using RTC with the current time as the first trigger fires the alarm at once. This alarm
        // type does not wake a sleeping device.
        alarmManager.setRepeating(AlarmManager.RTC, System.currentTimeMillis(), interval, pending)
    }

    private fun listenForIntervalChange() {
        KLog.debug("AppConfig", "register Key %s Changed Event! ", "refresh_interval_time")
        AppConfig.registerKeyChangedListener("refresh_interval_time", object : Reporter {
            override fun report(value: String) {
                KLog.debug("AppConfig", "Key %s Changed! ", "refresh_interval_time")
                // The reported value is not used, because rescheduling reads the new interval from
                // AppConfig itself.
                rescheduleAlarm(this@RefreshAlarm)
            }
        })
    }

    companion object {
        fun rescheduleAlarm(alarm: RefreshAlarm) {
            alarm.scheduleAlarm()
        }

        fun registerIntervalListener(alarm: RefreshAlarm) {
            alarm.listenForIntervalChange()
        }
    }
}
