package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for Baidu's LocationClient (the Baidu location SDK is not served): hands on to Android's
 * location service. start() asks the satellite provider (when the option allows it) and the network
 * provider for fixes, names the place with Android's geocoder, and gives each fix to the registered
 * listeners until stop(). With no provider on, or no permission, the listeners get one fix of type
 * TypeCriteriaException with no coordinates.
 */
public class LocationClient {
    private final Context context;
    private final LocationManager manager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDAbstractLocationListener> listeners = new CopyOnWriteArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final LocationListener fixListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            deliver(fromLocation(location));
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    public LocationClient(Context context) {
        this.context = context.getApplicationContext();
        this.manager = (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        listeners.add(listener);
    }

    public void unRegisterLocationListener(BDAbstractLocationListener listener) {
        listeners.remove(listener);
    }

    public boolean isStarted() {
        return started;
    }

    public void start() {
        started = true;
        boolean asked = false;
        String[] providers = option.openGps
                ? new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}
                : new String[]{LocationManager.NETWORK_PROVIDER};
        for (String provider : providers) {
            try {
                if (manager.isProviderEnabled(provider)) {
                    // Updates keep coming every second until stop(). The Baidu client, with its
                    // default scan span of 0, locates only once.
                    manager.requestLocationUpdates(provider, 1000, 0, fixListener, Looper.getMainLooper());
                    asked = true;
                }
            } catch (SecurityException | IllegalArgumentException e) {
                // no permission or no such provider: try the next one
            }
        }
        if (!asked) {
            BDLocation failed = new BDLocation();
            failed.locType = BDLocation.TypeCriteriaException;
            handler.post(() -> deliver(failed));
        }
    }

    public void stop() {
        started = false;
        manager.removeUpdates(fixListener);
    }

    private void deliver(BDLocation location) {
        for (BDAbstractLocationListener listener : listeners) {
            listener.onReceiveLocation(location);
        }
    }

    private BDLocation fromLocation(Location location) {
        BDLocation fix = new BDLocation();
        fix.locType = LocationManager.GPS_PROVIDER.equals(location.getProvider())
                ? BDLocation.TypeGpsLocation : BDLocation.TypeNetWorkLocation;
        // These are the platform's WGS84 coordinates, passed on unconverted, whereas the Baidu SDK
        // reports GCJ-02 by default.
        fix.latitude = location.getLatitude();
        fix.longitude = location.getLongitude();
        if (option.needAddress) {
            try {
                List<Address> found = new Geocoder(context).getFromLocation(fix.latitude, fix.longitude, 1);
                if (found != null && !found.isEmpty()) {
                    Address address = found.get(0);
                    fix.city = address.getLocality();
                    fix.country = address.getCountryName();
                    fix.province = address.getAdminArea();
                    fix.locationDescribe = address.getAddressLine(0);
                }
            } catch (Exception e) {
                // no geocoder or no answer: the fix has coordinates only
            }
        }
        return fix;
    }
}
