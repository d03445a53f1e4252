/*
 * Counts accelerometer swings and reports a shake once enough of them arrive without a
 * three-second gap. start registers the detector with a SensorManager and clears its state.
 * onSensorChanged skips events that come closer together than 20 ms, and records a pulse when an
 * axis passes a fixed magnitude with its sign flipped against that axis's stored value. checkShake
 * then either fires the listener or resets the counts, and stop unregisters.
 */
package com.duowan.baseui.detector;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import java.util.concurrent.TimeUnit;

import org.jetbrains.annotations.Nullable;

public class ShakeDetector implements SensorEventListener {

  private final ShakeListener listener;
  private int threshold;

  private static final long minIntervalNs = TimeUnit.NANOSECONDS.convert(20, TimeUnit.MILLISECONDS);
  private static final float maxWindowNs = TimeUnit.NANOSECONDS.convert(3, TimeUnit.SECONDS);

  private int pulseCount;

  private long windowStart;

  private long lastEventTime;

  private float lastX, lastY, lastZ;

  @Nullable
  private SensorManager sensorManager;

  public ShakeDetector(ShakeListener listener) {
    this(listener, 1);
  }

  public ShakeDetector(ShakeListener listener, int threshold) {
    this.listener = listener;
    this.threshold = threshold;
  }

  public void start(SensorManager sensorManager) {
    Sensor accel = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
    if (accel != null) {
      this.sensorManager = sensorManager;
      lastEventTime = -1L;
      this.sensorManager.registerListener(this, accel, SensorManager.SENSOR_DELAY_UI);
      windowStart = 0;
      reset();
    }
  }

  public void stop() {
    if (sensorManager != null) {
      sensorManager.unregisterListener(this);
      sensorManager = null;
    }
  }

  private void reset() {
    lastX = lastY = lastZ = pulseCount = 0;
  }

  private boolean isSignificant(float value) {
    return Math.abs(value) > 13.042845F;
  }

  private void recordPulse(long now) {
    windowStart = now;
    pulseCount = pulseCount + 1;
  }

  @Override public void onSensorChanged(SensorEvent event) {
    long interval = event.timestamp - lastEventTime;
    // Drops any event arriving under 20 ms (20,000,000 ns) after the last accepted one; start sets
    // lastEventTime to -1 so the first event passes.
    if (interval < minIntervalNs) {
      return;
    }

    float x = event.values[0];
    float y = event.values[1];
    // Gravity is subtracted from z only, so a device lying flat reads near zero on every axis.
    float z = event.values[2] - SensorManager.GRAVITY_EARTH;
    lastEventTime = event.timestamp;

    // A pulse needs a large value whose sign is opposite to the stored one on that axis, or whose
    // stored value is zero; because of the else-if chain, at most one axis counts per event.
    if (isSignificant(x) && lastX * x <= 0) {
      recordPulse(event.timestamp);
      lastX = x;
    } else if (isSignificant(y) && lastY * y <= 0) {
      recordPulse(event.timestamp);
      lastY = y;
    } else if (isSignificant(z) && lastZ * z <= 0) {
      recordPulse(event.timestamp);
      lastZ = z;
    }
    checkShake(event.timestamp);
  }

  private void checkShake(long now) {
    // With the default threshold of 1 a shake needs 8 pulses; with a threshold of 2 it needs 16.
    if (pulseCount >= threshold * 8) {
      reset();
      listener.onShake();
    }
    // windowStart moves with every pulse, so the counts reset after more than 3 s without a pulse.
    if (now - windowStart > maxWindowNs) {
      reset();
    }
  }

  @Override public void onAccuracyChanged(Sensor sensor, int i) {

  }

  public interface ShakeListener {

    void onShake();
  }
}
