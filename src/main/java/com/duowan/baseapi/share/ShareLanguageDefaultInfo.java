/*
 * Carries one default share-text record across Android component or process boundaries as a
 * Parcelable. It holds ids, content and share types, titles and summaries, a URL, a priority and
 * mini-app fields. writeToParcel writes seventeen fields in a fixed order, and the Parcel
 * constructor, reached through CREATOR, reads them back in that same order. The two sequences must
 * stay aligned.
 */
package com.duowan.baseapi.share;

import android.os.Parcel;
import android.os.Parcelable;

import com.yy.mobile.util.ClassMarker;

@ClassMarker
public class ShareLanguageDefaultInfo implements Parcelable {
    public int id;
    public int contentTypeSub;
    public int contentTypeChild;
    public int shareType;
    public String shareTitle;
    public String shareSummary;
    public String weiboTitle;
    public String pTextTitle;
    public String pTextSummary;
    public int app;
    public String url;
    public int priority;

    public String miniAppTitle;
    public String miniAppSummary;
    public String miniAppPath;
    public String miniAppUsername;
    public int shareControlType;


    /**
     * Reads ints and strings strictly in the order they were written, because a Parcel carries no
     * field names. Swapping two reads of the same type silently exchanges their values, and
     * reading the wrong type misreads every field after it. The constructor is protected, so code
     * outside this package and its subclasses gets instances through CREATOR.
     */
    protected ShareLanguageDefaultInfo(Parcel in) {
        id = in.readInt();
        contentTypeSub = in.readInt();
        contentTypeChild = in.readInt();
        shareType = in.readInt();
        shareTitle = in.readString();
        shareSummary = in.readString();
        weiboTitle = in.readString();
        pTextTitle = in.readString();
        pTextSummary = in.readString();
        app = in.readInt();
        url = in.readString();
        priority = in.readInt();
        miniAppTitle = in.readString();
        miniAppSummary = in.readString();
        miniAppPath = in.readString();
        miniAppUsername = in.readString();
        shareControlType = in.readInt();
    }

    /**
     * A new field must be appended here and read at the same position in the constructor. The
     * flags argument is not used.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(contentTypeSub);
        dest.writeInt(contentTypeChild);
        dest.writeInt(shareType);
        dest.writeString(shareTitle);
        dest.writeString(shareSummary);
        dest.writeString(weiboTitle);
        dest.writeString(pTextTitle);
        dest.writeString(pTextSummary);
        dest.writeInt(app);
        dest.writeString(url);
        dest.writeInt(priority);
        dest.writeString(miniAppTitle);
        dest.writeString(miniAppSummary);
        dest.writeString(miniAppPath);
        dest.writeString(miniAppUsername);
        dest.writeInt(shareControlType);
    }

    @Override
    public int describeContents() {
        // Returns 0, meaning the parcel contains no file descriptors.
        return 0;
    }

    /**
     * This static creator is required by Parcelable. The framework calls createFromParcel to
     * rebuild an instance from the parcel and newArray to allocate typed arrays.
     */
    public static final Creator<ShareLanguageDefaultInfo> CREATOR = new Creator<ShareLanguageDefaultInfo>() {
        @Override
        public ShareLanguageDefaultInfo createFromParcel(Parcel in) {
            return new ShareLanguageDefaultInfo(in);
        }

        @Override
        public ShareLanguageDefaultInfo[] newArray(int size) {
            // Returns an array of the requested length whose elements are all null.
            return new ShareLanguageDefaultInfo[size];
        }
    };

    @Override
    public String toString() {
        return "ShareLanguageDefaultInfo {" +
                "id='" + id + '\'' +
                ", contentTypeSub='" + contentTypeSub + '\'' +
                ", contentTypeChild='" + contentTypeChild + '\'' +
                ", shareType='" + shareType + '\'' +
                ", shareTitle='" + shareTitle + '\'' +
                ", shareSummary=" + shareSummary +
                ", weiboTitle=" + weiboTitle +
                ", pTextTitle=" + pTextTitle +
                ", pTextSummary=" + pTextSummary +
                ", app=" + app +
                ", url=" + url +
                ", priority" + priority +

                ", miniAppTitle=" + miniAppTitle +
                ", miniAppSummary=" + miniAppSummary +
                ", miniAppPath=" + miniAppPath +
                ", miniAppUsername=" + miniAppUsername +

                ", shareControlType=" + shareControlType +
                '}';
    }
}
