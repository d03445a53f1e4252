/*
 * Parcelable pair of a name and a double rank. writeToParcel writes mName and then mRank, and the
 * Parcel constructor reads them in that same order, so the two must stay in step.
 */
package com.duowan.baseapi.location;

import android.os.Parcel;
import android.os.Parcelable;

public class LocationCachePoi implements Parcelable {

    public String mName;
    public double mRank;

    public LocationCachePoi() {
    }

    protected LocationCachePoi(Parcel in) {
        mName = in.readString();
        mRank = in.readDouble();
    }

    /**
     * Rebuilds POIs from a parcel; LocationCache passes it to createTypedArrayList to read its POI
     * list.
     */
    public static final Creator<LocationCachePoi> CREATOR = new Creator<LocationCachePoi>() {
        @Override
        public LocationCachePoi createFromParcel(Parcel in) {
            return new LocationCachePoi(in);
        }

        @Override
        public LocationCachePoi[] newArray(int size) {
            return new LocationCachePoi[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mName);
        dest.writeDouble(mRank);
    }

    @Override
    public String toString() {
        return "LocationCachePoi{" +
                "mName='" + mName +  ",mRank='" + mRank +
                '}';
    }

}
