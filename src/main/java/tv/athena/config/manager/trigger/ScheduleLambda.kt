package tv.athena.config.manager.trigger

import kotlinx.coroutines.experimental.ab

internal class ScheduleLambda(private val refreshAlarm: RefreshAlarm) : (ab) -> Unit {
    /**
     * Schedules the alarm, then reschedules it whenever the interval key changes.
     */
    override fun invoke(it: ab) {
        RefreshAlarm.rescheduleAlarm(refreshAlarm)
        RefreshAlarm.registerIntervalListener(refreshAlarm)
    }
}
