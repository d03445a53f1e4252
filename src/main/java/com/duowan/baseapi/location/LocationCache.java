/*
 * Location result record with address parts, coordinates, error fields and nearby POIs, passed
 * between components through Android's Parcelable. writeToParcel writes the fields in a fixed
 * order: address, then country through street, coordinates, type, time string, error fields, POI
 * name and the POI list. The Parcel constructor reads them back in exactly that order, so both
 * must change together or later fields will be misread.
 */
package com.duowan.baseapi.location;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class LocationCache implements Parcelable {
    public String country;
    public String province;
    public String city;
    public String district;
    public String street;
    public String address;
    public double latitude;
    public double longitude;
    public int type;

    public String timeString;


    public int errorCode;
    public int errorMsg;

    public String latelyPoiName;

    /**
     * New instances start with an empty list; the Parcel constructor replaces it with the list
     * read from the parcel.
     */
    public List<LocationCachePoi> pois = new ArrayList<>();

    public LocationCache() {
    }

    protected LocationCache(Parcel in) {
        // The read order must mirror writeToParcel; address comes before country here, unlike the
        // order the fields are declared in.
        address = in.readString();
        country = in.readString();
        province = in.readString();
        city = in.readString();
        district = in.readString();
        street = in.readString();
        latitude = in.readDouble();
        longitude = in.readDouble();
        type = in.readInt();
        timeString = in.readString();
        errorCode = in.readInt();
        errorMsg = in.readInt();
        latelyPoiName = in.readString();
        // Each element is rebuilt with LocationCachePoi.CREATOR, matching the writeTypedList call
        // in writeToParcel.
        pois = in.createTypedArrayList(LocationCachePoi.CREATOR);
    }


    /**
     * Parcel uses this to rebuild instances; newArray only allocates an array of nulls of the
     * given size.
     */
    public static final Creator<LocationCache> CREATOR = new Creator<LocationCache>() {
        @Override
        public LocationCache createFromParcel(Parcel in) {
            return new LocationCache(in);
        }

        @Override
        public LocationCache[] newArray(int size) {
            return new LocationCache[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 declares that the parcel holds no special objects such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(address);
        parcel.writeString(country);
        parcel.writeString(province);
        parcel.writeString(city);
        parcel.writeString(district);
        parcel.writeString(street);
        parcel.writeDouble(latitude);
        parcel.writeDouble(longitude);
        parcel.writeInt(type);
        parcel.writeString(timeString);
        parcel.writeInt(errorCode);
        parcel.writeInt(errorMsg);
        parcel.writeString(latelyPoiName);
        parcel.writeTypedList(pois);
    }


    @Override
    public String toString() {
        // Numbers are quoted like strings too, e.g. latitude='31.2'; the POI list prints through
        // List.toString, which calls each LocationCachePoi's toString.
        return "LocationCache{" +
                "addr='" + address + '\'' +
                ", country='" + country + '\'' +
                ", province='" + province + '\'' +
                ", city='" + city + '\'' +
                ", district='" + district + '\'' +
                ", street='" + street + '\'' +
                ", latitude='" + latitude + '\'' +
                ", longitude='" + longitude + '\'' +
                ", type='" + type + '\'' +
                ", timeStr='" + timeString + '\'' +
                ", errorCode='" + errorCode + '\'' +
                ", errormsg='" + errorMsg + '\'' +
                ", latelyLocationCachePoisName='" + latelyPoiName + '\'' +
                ", locationCachePoisList='" + pois + '\'' +
                '}';
    }
}
