package com.baidu.location;

/**
 * Stand-in for Baidu's location options (the Baidu location SDK is not served). LocationClient
 * reads openGps (whether the satellite provider may be used) and isNeedAddress (whether to look
 * up the city); the others are kept as given.
 */
public class LocationClientOption {
    public enum LocationMode {
        Hight_Accuracy, Battery_Saving, Device_Sensors
    }

    /**
     * Only stored here: LocationClient ignores the mode, while the Baidu SDK's Battery_Saving and
     * Device_Sensors modes decide which providers are used.
     */
    LocationMode locationMode = LocationMode.Hight_Accuracy;
    boolean needAddress;
    boolean locationNotify;
    boolean ignoreKillProcess = true;
    boolean ignoreCacheException = true;
    boolean openGps;

    public void setLocationMode(LocationMode mode) {
        locationMode = mode;
    }

    public void setIsNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
    }

    public void setLocationNotify(boolean notify) {
        locationNotify = notify;
    }

    public void setIgnoreKillProcess(boolean ignore) {
        ignoreKillProcess = ignore;
    }

    public void SetIgnoreCacheException(boolean ignore) {
        ignoreCacheException = ignore;
    }

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }
}
