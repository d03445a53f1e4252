/*
 * Parcelable home-page module holding a name and a list of live room entries, with the nested
 * LiveItemInfo type for those entries. It writes id, moduleName, moduleType and then its typed
 * list. The Parcel constructor reads them back in that same order and hands each entry to
 * LiveItemInfo.CREATOR. LiveItemInfo lets the parent class read or write its fields first, then
 * appends its own.
 */
package com.duowan.basesdk.core.live.gson;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class HomePageInfo extends HomeBaseInfo{

    public String          moduleName;
    public List<LiveItemInfo> dataList;

    {
        // The instance initializer runs before any constructor body, so dataList is non-null after
        // construction and the Parcel constructor has a list to fill.
        dataList = new ArrayList<LiveItemInfo>();
    }

    public HomePageInfo() {}

    @Override
    public int describeContents() {
        return 0;
    }

    public HomePageInfo(Parcel in) {
        this();
        id = in.readInt();
        moduleName = in.readString();
        moduleType = in.readInt();
        // readTypedList fills the existing list in place, so it needs the list from the
        // initializer; afterwards dataList holds exactly the parceled entries.
        in.readTypedList(dataList, LiveItemInfo.CREATOR);
    }
    
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(moduleName);
        dest.writeInt(moduleType);
        dest.writeTypedList(dataList);
    }

    public static final Creator<HomePageInfo> CREATOR = new Creator<HomePageInfo>() {
        @Override
        public HomePageInfo createFromParcel(Parcel source) {
            return new HomePageInfo(source);
        }

        @Override
        public HomePageInfo[] newArray(int size) {
            return new HomePageInfo[size];
        }
    };

    /**
     * Compares only moduleName and dataList, so id and moduleType do not count; a null moduleName
     * equals only another null moduleName.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof HomePageInfo)) return false;

        HomePageInfo that = (HomePageInfo) o;

        if (!dataList.equals(that.dataList)) return false;
        if (moduleName != null ? !moduleName.equals(that.moduleName) : that.moduleName != null) return false;

        return true;
    }

    @Override
    public int hashCode() {
        int result = moduleName != null ? moduleName.hashCode() : 0;
        result = 31 * result + dataList.hashCode();
        return result;
    }

    @Override
    public String toString() {
        return "HomePageInfo{" +
                "moduleName='" + moduleName + '\'' +
                ", dataList=" + dataList +
                '}';
    }
    
    /**
     * Equality and hashing come from BaseLiveItemInfo, so id, code, actionUrl and liveFlag do not
     * affect them. HomePageInfo.equals therefore compares entries only by channel, sub-channel and
     * anchor.
     */
    public static class LiveItemInfo extends BaseLiveItemInfo{
        
        public long id;
        public String code;
        public String actionUrl;
        public int  liveFlag;

        public LiveItemInfo() {

        }

        /**
         * Parent fields come first, then id, actionUrl, code and liveFlag, matching writeToParcel;
         * actionUrl comes before code on both sides.
         */
        LiveItemInfo(Parcel in) {
            super(in);
            id = in.readLong();
            actionUrl = in.readString();
            code = in.readString();
            liveFlag = in.readInt();
        }

        @Override
        public String toString() {
            return "[liveName = " + liveName + " ]code:" + code;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeLong(id);
            dest.writeString(actionUrl);
            dest.writeString(code);
            dest.writeInt(liveFlag);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<LiveItemInfo> CREATOR = new Creator<LiveItemInfo>() {
            @Override
            public LiveItemInfo createFromParcel(Parcel source) {
                return new LiveItemInfo(source);
            }

            @Override
            public LiveItemInfo[] newArray(int size) {
                return new LiveItemInfo[size];
            }
        };
    }

}
