/*
 * Coroutine body that starts the refresh alarm, then registers the listener that reschedules it on
 * interval changes.
 */
package tv.athena.config.manager.trigger

import kotlinx.coroutines.experimental.CoroutineScope

internal class ScheduleLambda(private val refreshAlarm: RefreshAlarm) : (CoroutineScope) -> Unit {
    override fun invoke(it: CoroutineScope) {
        RefreshAlarm.rescheduleAlarm(refreshAlarm)
        RefreshAlarm.registerIntervalListener(refreshAlarm)
    }
}
