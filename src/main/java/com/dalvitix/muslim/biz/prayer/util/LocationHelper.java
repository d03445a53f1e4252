/*
 * Wraps a Baidu LocationClient set for high-accuracy, GPS-enabled fixes with address lookup. The
 * constructor creates the client and applies the option, and callers then register listeners and
 * call start and stop. start and stop check isStarted, so repeated calls do nothing. The lock is
 * per instance, so it only orders calls made on the same helper.
 */
package com.dalvitix.muslim.biz.prayer.util;

import android.content.Context;
import android.support.annotation.MainThread;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

public class LocationHelper {
    private LocationClient client = null;
    private Object lock = new Object();
    private LocationClientOption locationOption;

    @MainThread
    public LocationHelper(Context context) {
        synchronized (lock) {
            if (client == null) {
                client = new LocationClient(context);
                client.setLocOption(getLocationOption());
            }
        }
    }

    /**
     * Returns false only for a null listener; any non-null listener is handed to the client and
     * reported as success.
     */
    public boolean registerListener(BDAbstractLocationListener listener) {
        boolean isSuccess = false;
        if (listener != null) {
            client.registerLocationListener(listener);
            isSuccess = true;
        }
        return isSuccess;
    }

    public void unregisterListener(BDAbstractLocationListener listener) {
        if (listener != null) {
            client.unRegisterLocationListener(listener);
        }
    }

    /**
     * Builds the option on first call and returns the same cached object afterwards; the
     * constructor makes that first call.
     */
    public LocationClientOption getLocationOption() {
        if (locationOption == null) {
            locationOption = new LocationClientOption();
            locationOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
            locationOption.setIsNeedAddress(true);
            locationOption.setLocationNotify(false);
            locationOption.setIgnoreKillProcess(false);
            locationOption.SetIgnoreCacheException(false);
            locationOption.setOpenGps(true);
        }
        return locationOption;
    }

    public void start() {
        synchronized (lock) {
            // The isStarted check keeps a second start from reaching the client while it is
            // already running.
            if (client != null && !client.isStarted()) {
                client.start();
            }
        }
    }

    public void stop() {
        synchronized (lock) {
            if (client != null && client.isStarted()) {
                client.stop();
            }
        }
    }

}
