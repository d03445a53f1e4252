package com.duowan.baseapi.user;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Holds one suggestion's title and description and carries them across a Parcel, reading and
 * writing title first, then description.
 */
public class SuggestInfo implements Parcelable{
    public String title;
    public String description;

    public SuggestInfo() {}

    /**
     * Read order must match writeToParcel; either field may come back null if it was written as
     * null.
     */
    public SuggestInfo(Parcel in) {
        title = in.readString();
        description = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(description);
    }

    public static final Creator<SuggestInfo> CREATOR = new Creator<SuggestInfo>() {
        public SuggestInfo createFromParcel(Parcel in) {
            return new SuggestInfo(in);
        }

        public SuggestInfo[] newArray(int size) {
            return new SuggestInfo[size];
        }
    };

    /**
     * 调试函数
     */
    @Override
    public String toString() {
        // Starts with Object's own toString, giving the class name and hash, then the two fields.
        return super.toString() + ", SuggestInfo : [  " +
                "title = " + title + ", " +
                "description = " + description + "] ";
    }
}
