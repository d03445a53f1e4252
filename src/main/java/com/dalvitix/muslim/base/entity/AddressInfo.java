/*
 * Adds coordinates to the basic address data and converts to and from the LocationRecord database
 * row. The constructors copy the four text fields one by one, and convert() does the reverse. An
 * address built from a record and converted back yields the same texts and coordinates.
 */
package com.dalvitix.muslim.base.entity;

import com.dalvitix.muslim.base.db.LocationRecord;

public class AddressInfo extends AddressBasicInfo {

    public LocationInfo location;

    public AddressInfo() {
    }

    public AddressInfo(AddressBasicInfo addressBasicInfo) {
        this.placeId = addressBasicInfo.placeId;
        this.mainText = addressBasicInfo.mainText;
        this.secondaryText = addressBasicInfo.secondaryText;
        this.description = addressBasicInfo.description;
    }

    /**
     * Always creates a location here, so an address read from a record never has null coordinates.
     */
    public AddressInfo(LocationRecord record) {
        this.placeId = record.placeId;
        this.mainText = record.mainText;
        this.secondaryText = record.secondaryText;
        this.description = record.description;

        location = new LocationInfo();
        location.lat = record.lat;
        location.lng = record.lng;
    }

    public LocationRecord convert() {
        LocationRecord record = new LocationRecord();
        record.placeId = this.placeId;
        record.mainText = this.mainText;
        record.secondaryText = this.secondaryText;
        record.description = this.description;

        // Without a location, lat and lng keep the new record's default values.
        if (location != null) {
            record.lat = location.lat;
            record.lng = location.lng;
        }

        return record;
    }
}
