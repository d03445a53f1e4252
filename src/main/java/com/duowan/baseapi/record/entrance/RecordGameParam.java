/*
 * Parcelable bundle of record-entry parameters (topic, material id and type, resource type and
 * extra fields) that Android can pass between components. writeToParcel and the Parcel constructor
 * mirror each other field by field.
 */
package com.duowan.baseapi.record.entrance;

import android.os.Parcel;
import android.os.Parcelable;

import com.yy.mobile.util.ClassMarker;

@ClassMarker
public class RecordGameParam implements Parcelable {
    public String topic;
    public int materialId;
    public String materialType;
    public int resourceType;
    public String extraText;
    public int extraCount;
    /**
     * The defaults 1 and -1 apply only to the no-arg constructor, because reading from a parcel
     * always overwrites both.
     */
    public int extraFlag = 1;
    public int extraId = -1;

    public RecordGameParam() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, so adding or moving a field
     * means changing both, or later values land in the wrong fields.
     */
    protected RecordGameParam(Parcel in) {
        topic = in.readString();
        materialId = in.readInt();
        materialType = in.readString();
        resourceType = in.readInt();
        extraText = in.readString();
        extraCount = in.readInt();
        extraFlag = in.readInt();
        extraId = in.readInt();
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(topic);
        dest.writeInt(materialId);
        dest.writeString(materialType);
        dest.writeInt(resourceType);
        dest.writeString(extraText);
        dest.writeInt(extraCount);
        dest.writeInt(extraFlag);
        dest.writeInt(extraId);
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    public int describeContents() {
        return 0;
    }

    /**
     * Parcelable requires this: Android uses it to rebuild single instances and arrays from a
     * parcel.
     */
    public static final Parcelable.Creator<RecordGameParam> CREATOR = new Parcelable.Creator<RecordGameParam>() {
        public RecordGameParam createFromParcel(Parcel in) {
            return new RecordGameParam(in);
        }

        public RecordGameParam[] newArray(int size) {
            return new RecordGameParam[size];
        }
    };
}
