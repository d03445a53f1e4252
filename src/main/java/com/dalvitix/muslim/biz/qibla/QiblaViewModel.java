/*
 * Computes the device heading and the bearing to the Kaaba. startListening registers this object
 * for accelerometer and magnetometer events; each event updates the latest reading of its kind,
 * and once both exist they are turned into a rotation matrix and an azimuth in degrees, posted to
 * orientation. getBearing is a pure calculation from a latitude and longitude to the fixed Kaaba
 * coordinates. stopListening, also called from onCleared, ends the updates.
 */
package com.dalvitix.muslim.biz.qibla;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.MutableLiveData;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.dalvitix.muslim.base.entity.AddressInfo;
import com.dalvitix.muslim.base.source.PrayerRepository;
import com.dralavo.arch.ModuleManager;

/**
 * The Qibla compass: the device heading from the accelerometer and magnetometer, and the bearing
 * from the saved address to the Kaaba.
 */
public class QiblaViewModel extends AndroidViewModel implements SensorEventListener {
    private static final double KAABA_LAT = 21.4225;
    private static final double KAABA_LNG = 39.8262;

    /**
     * Degrees clockwise from north that the top of the device points to.
     */
    public final MutableLiveData<Float> orientation = new MutableLiveData<>();

    private final SensorManager sensorManager;
    /**
     * Latest accelerometer reading; null until the first such event, and no heading is produced
     * before then.
     */
    private float[] gravity;
    /**
     * Latest magnetometer reading; null until the first such event.
     */
    private float[] geomagnetic;

    public QiblaViewModel(Application application) {
        super(application);
        sensorManager = (SensorManager) application.getSystemService(Context.SENSOR_SERVICE);
    }

    public void startListening() {
        Sensor accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        Sensor magnetometer = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
        // Without both sensors nothing is registered, so orientation never gets a value.
        if (accelerometer != null && magnetometer != null) {
            sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_UI);
            sensorManager.registerListener(this, magnetometer, SensorManager.SENSOR_DELAY_UI);
        }
    }

    public void stopListening() {
        // Removes this listener from every sensor it was registered for.
        sensorManager.unregisterListener(this);
    }

    public AddressInfo getSavedAddress() {
        return ModuleManager.get(PrayerRepository.class).getAddress();
    }

    /**
     * A saved address counts only with its place and coordinates.
     */
    public boolean isValidAddress(AddressInfo address) {
        return ModuleManager.get(PrayerRepository.class).isValidAddress(address);
    }

    /**
     * Initial great-circle bearing from the place to the Kaaba, 0 to 360 degrees clockwise from
     * north.
     */
    public float getBearing(double lat, double lng) {
        double phi1 = Math.toRadians(lat);
        double phi2 = Math.toRadians(KAABA_LAT);
        double dLambda = Math.toRadians(KAABA_LNG - lng);
        double y = Math.sin(dLambda) * Math.cos(phi2);
        double x = Math.cos(phi1) * Math.sin(phi2) - Math.sin(phi1) * Math.cos(phi2) * Math.cos(dLambda);
        // Example: from latitude 0 on the Kaaba's longitude, dLambda and y are 0 and x is
        // positive, so atan2 gives 0 degrees, due north. Adding 360 before the modulo turns a
        // negative atan2 result, such as -90, into 270.
        return (float) ((Math.toDegrees(Math.atan2(y, x)) + 360) % 360);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            // Copied because the framework may reuse the event's values array for later events.
            gravity = event.values.clone();
        } else if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
            geomagnetic = event.values.clone();
        }
        float[] rotation = new float[9];
        if (gravity != null && geomagnetic != null
                && SensorManager.getRotationMatrix(rotation, null, gravity, geomagnetic)) {
            float[] values = new float[3];
            SensorManager.getOrientation(rotation, values);
            // values[0] is the azimuth in radians from -pi to pi; for example, -pi/2 becomes -90
            // degrees and is shifted to 270.
            orientation.setValue((float) ((Math.toDegrees(values[0]) + 360) % 360));
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    protected void onCleared() {
        // Unregisters the sensors when the view model is discarded, in case the screen never
        // called stopListening.
        stopListening();
    }
}
