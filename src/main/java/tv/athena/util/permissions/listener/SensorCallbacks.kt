/*
 * No-op sensor listener that ignores every reading and accuracy change. Its internal constructor
 * limits creation to this module.
 */
package tv.athena.util.permissions.listener

import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener

class SensorCallbacks : HardwareCallback {
    class SensorListener internal constructor() : SensorEventListener {
        override fun onSensorChanged(event: SensorEvent) {}

        override fun onAccuracyChanged(sensor: Sensor, accuracy: Int) {}
    }
}
