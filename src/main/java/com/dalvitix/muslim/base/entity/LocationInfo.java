/*
 * Latitude and longitude pair held as doubles.
 */
package com.dalvitix.muslim.base.entity;

public class LocationInfo {

    public double lat;

    public double lng;

}
