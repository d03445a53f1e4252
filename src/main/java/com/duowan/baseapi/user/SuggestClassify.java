/*
 * Groups a category name and description with a list of SuggestInfo entries and carries them
 * across a Parcel. Only name, list and description are written and read, in that order, so tag is
 * always empty after a round trip.
 */
package com.duowan.baseapi.user;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class SuggestClassify implements Parcelable{
    private String classifyName = "";
    private ArrayList<SuggestInfo> suggestions = new ArrayList<>();
    private String tag = "";
    private String classifyDescription = "";//分类介绍

    /**
     * A null parcel leaves all defaults in place; otherwise reads must stay in the same order as
     * writeToParcel or fields get swapped.
     */
    public SuggestClassify(Parcel in) {
        if(in != null) {
            classifyName = in.readString();
            // Entries are read into the preset empty list through SuggestInfo.CREATOR.
            in.readTypedList(suggestions,SuggestInfo.CREATOR);
            classifyDescription = in.readString();
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(classifyName);
        dest.writeTypedList(suggestions);
        dest.writeString(classifyDescription);

    }
    @Override
    public int describeContents() {
        return 0;
    }
    public static final Creator<SuggestClassify> CREATOR = new Creator<SuggestClassify>() {
        public SuggestClassify createFromParcel(Parcel in) {
            return new SuggestClassify(in);
        }

        public SuggestClassify[] newArray(int size) {
            return new SuggestClassify[size];
        }
    };
}
