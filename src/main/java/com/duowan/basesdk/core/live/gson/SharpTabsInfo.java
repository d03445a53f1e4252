/*
 * Parcelable navigation tab tree: a nav id and two lists of SharpItemInfo, where each item can
 * hold its own sub-tab list, so the tree can nest to any depth. Writing emits navId and then both
 * lists. Each item writes its scalar fields and then recurses into its subTabs. Reading mirrors
 * this through the CREATOR fields. Both types build equals and hashCode from their fields and
 * lists, so equality compares whole subtrees.
 */
package com.duowan.basesdk.core.live.gson;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class SharpTabsInfo implements Parcelable {

    @Override
    public int describeContents() {
        return 0;
    }

    public int navId;
    /**
     * These initializers are replaced at once by the constructor; either way both lists start
     * empty and non-null, which the Parcel constructor relies on.
     */
    public List<SharpItemInfo> tabs = new ArrayList<>();
    public List<SharpItemInfo> specTabs = new ArrayList<>();

    public SharpTabsInfo() {
        tabs = new ArrayList<SharpItemInfo>();
        specTabs = new ArrayList<SharpItemInfo>();
    }

    /**
     * Order must match writeToParcel: navId, then tabs, then specTabs.
     */
    public SharpTabsInfo(Parcel in) {
        this();
        navId = in.readInt();
        in.readTypedList(tabs, SharpItemInfo.CREATOR);
        in.readTypedList(specTabs, SharpItemInfo.CREATOR);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        SharpTabsInfo that = (SharpTabsInfo) o;

        if (navId != that.navId) return false;
        // The null branches only matter if a caller assigns null, since every constructor creates
        // both lists.
        if (specTabs != null ? !specTabs.equals(that.specTabs) : that.specTabs != null)
            return false;
        if (tabs != null ? !tabs.equals(that.tabs) : that.tabs != null) return false;

        return true;
    }

    @Override
    public int hashCode() {
        int result = navId;
        result = 31 * result + (tabs != null ? tabs.hashCode() : 0);
        result = 31 * result + (specTabs != null ? specTabs.hashCode() : 0);
        return result;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(navId);
        dest.writeTypedList(tabs);
        dest.writeTypedList(specTabs);
    }

    @Override
    public String toString() {
        return "[ navId = " + navId + ", tabs = " + tabs+",specTabs = " + specTabs +" ]";
    }

    public static final Creator<SharpTabsInfo> CREATOR = new Creator<SharpTabsInfo>() {
        @Override
        public SharpTabsInfo createFromParcel(Parcel source) {
            return new SharpTabsInfo(source);
        }

        @Override
        public SharpTabsInfo[] newArray(int size) {
            return new SharpTabsInfo[size];
        }
    };

    /**
     * One tab node whose subTabs holds child nodes of the same type, possibly empty.
     */
    public static class SharpItemInfo implements Parcelable {
        @Override
        public int describeContents() {
            return 0;
        }

        public int tabId;
        public String tabName;
        public String actionUrl;
        public boolean isDefault;
        public List<SharpItemInfo> subTabs = new ArrayList<>();

        public SharpItemInfo() {
            subTabs = new ArrayList<>();
        }

        public SharpItemInfo(Parcel in) {
            this();
            tabId = in.readInt();
            tabName = in.readString();
            actionUrl  = in.readString();
            // The boolean travels as an int, 1 for true and 0 for false; any nonzero value reads
            // back as true.
            isDefault = in.readInt()!=0;
            // Goes through this class's own CREATOR, so nested sub-tabs are rebuilt level by
            // level. Each level creates its own empty list before filling it.
            in.readTypedList(subTabs, SharpItemInfo.CREATOR);
        }

        @Override
        public String toString() {
            return "[ tabId = " + tabId + ", tabName = " + tabName + ", actionUrl = " + actionUrl +", subTabs = " + subTabs +"]";
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(tabId);
            dest.writeString(tabName);
            dest.writeString(actionUrl);
            dest.writeInt(isDefault?1:0);
            dest.writeTypedList(subTabs);
        }

        public static final Creator<SharpItemInfo> CREATOR = new Creator<SharpItemInfo>() {
            @Override
            public SharpItemInfo createFromParcel(Parcel source) {
                return new SharpItemInfo(source);
            }

            @Override
            public SharpItemInfo[] newArray(int size) {
                return new SharpItemInfo[size];
            }
        };

        /**
         * isDefault is left out, so two items that differ only in default state are equal and hash
         * alike. The subTabs comparison recurses through List.equals into each child.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            SharpItemInfo that = (SharpItemInfo) o;

            if (tabId != that.tabId) return false;
            if (actionUrl != null ? !actionUrl.equals(that.actionUrl) : that.actionUrl != null)
                return false;
            if (subTabs != null ? !subTabs.equals(that.subTabs) : that.subTabs != null)
                return false;
            if (tabName != null ? !tabName.equals(that.tabName) : that.tabName != null) return false;

            return true;
        }

        @Override
        public int hashCode() {
            int result = tabId;
            result = 31 * result + (tabName != null ? tabName.hashCode() : 0);
            result = 31 * result + (actionUrl != null ? actionUrl.hashCode() : 0);
            result = 31 * result + (subTabs != null ? subTabs.hashCode() : 0);
            return result;
        }
    }



}
