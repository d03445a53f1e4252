/*
 * Abstract parcelable model for a live room entry, holding channel, anchor and display fields. The
 * Parcel constructor and writeToParcel must read and write the same fields in the same order.
 * Subclasses call these first and then append their own fields. Equality and hashing use only
 * channelId, subChannelId and anchorUid, and also require the same runtime class.
 */
package com.duowan.basesdk.core.live.gson;

import android.os.Parcel;
import android.os.Parcelable;

public abstract class BaseLiveItemInfo implements Parcelable {

    public int position;

    public int liveType; // 直播间类型

    public long channelId; //频道号
    public long subChannelId;   //子频道号
    public long anchorUid; //UID
    public String liveName; //直播间主播昵称
    public String cover; //封面图地址
    public long start; //开播时间
    public long endTime;
    public int status;
    public int liveCategory;
    public int viewerCount; //当前房间观众人数
    public String description;
    public String picUrl;
    public int flag;
    public String extra;

    BaseLiveItemInfo() {}

    /**
     * Reads in exactly the order writeToParcel writes, including endTime before start and position
     * after viewerCount; changing one side without the other shifts every later field.
     */
    BaseLiveItemInfo(Parcel in) {
        liveType = in.readInt();
        channelId = in.readLong();
        subChannelId = in.readLong();
        cover = in.readString();
        anchorUid = in.readLong();
        liveName = in.readString();
        endTime = in.readLong();
        start = in.readLong();
        status = in.readInt();
        liveCategory = in.readInt();
        viewerCount = in.readInt();
        position = in.readInt();
        description = in.readString();
        picUrl = in.readString();
        flag = in.readInt();
        extra = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(liveType);
        dest.writeLong(channelId);
        dest.writeLong(subChannelId);
        dest.writeString(cover);
        dest.writeLong(anchorUid);
        dest.writeString(liveName);
        dest.writeLong(endTime);
        dest.writeLong(start);
        dest.writeInt(status);
        dest.writeInt(liveCategory);
        dest.writeInt(viewerCount);
        dest.writeInt(position);
        dest.writeString(description);
        dest.writeString(picUrl);
        dest.writeInt(flag);
        dest.writeString(extra);
    }

    /**
     * Two entries for the same channel, sub-channel and anchor are equal even if name, cover or
     * viewer count differ. Lists of these entries are compared on that basis too.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        BaseLiveItemInfo itemInfo = (BaseLiveItemInfo) o;

        if (channelId != itemInfo.channelId) return false;
        if (subChannelId != itemInfo.subChannelId) return false;
        if (anchorUid != itemInfo.anchorUid) return false;

        return true;
    }

    @Override
    public int hashCode() {
        // Folds each 64-bit id into 32 bits by XOR of its high and low halves, as Long.hashCode
        // does; for example channelId 1L<<32 contributes 1.
        int result = (int) (channelId ^ (channelId >>> 32));
        result = 31 * result + (int) (subChannelId ^ (subChannelId >>> 32));
        result = 31 * result + (int) (anchorUid ^ (anchorUid >>> 32));
        return result;
    }
}
