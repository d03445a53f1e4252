package com.baidu.location;

/**
 * Stand-in for Baidu's location fix (the Baidu location SDK is not served): what LocationClient
 * read from Android's location service and geocoder.
 */
public class BDLocation {
    /** Fix from satellites. */
    public static final int TypeGpsLocation = 61;
    /** Fix from the network. */
    public static final int TypeNetWorkLocation = 161;
    /** No provider could give a fix. */
    public static final int TypeCriteriaException = 62;

    int locType;
    double latitude;
    double longitude;
    String city;
    String country;
    String province;
    String locationDescribe;

    public int getLocType() {
        return locType;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getCity() {
        return city;
    }

    public String getCountry() {
        return country;
    }

    public String getProvince() {
        return province;
    }

    public String getLocationDescribe() {
        return locationDescribe;
    }
}
