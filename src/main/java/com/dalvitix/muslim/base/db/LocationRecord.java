/*
 * Room row for the location table, one per place_id, holding latitude, longitude and three
 * nullable text columns; LocationRecordDao_Impl binds these fields by position and reads them back
 * by column name.
 */
package com.dalvitix.muslim.base.db;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.support.annotation.NonNull;

@Entity(
        tableName = "location",
        primaryKeys = {"place_id"}
)
public class LocationRecord {

    public double lng;

    public double lat;

    @ColumnInfo(name = "main_text")
    public String mainText;

    @ColumnInfo(name = "secondary_text")
    public String secondaryText;

    public String description;

    @ColumnInfo(name = "place_id")
    @NonNull
    public String placeId;
}
