/*
 * Holds one music item's metadata, its local file and its download and preview progress, and
 * passes it between components as a Parcelable. The parcel constructor reads the twelve fields in
 * exactly the order writeToParcel writes them. Equality and hashing look only at the music URL, so
 * a list search finds an entry whatever its state, progress or local path.
 */
package com.yy.bimodule.music.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * One music item of the chooser. state is the download state (0 not downloaded, 1 downloading,
 * 2 downloaded, 3 failed, 4 in use) and musicState the preview state (0 paused, 1 playing,
 * 2 preparing). Two entries are the same music when their music URLs are equal.
 */
public class MusicEntry implements Parcelable {
    private String name;
    private String singer;
    private String picUrl;
    private String musicUrl;
    private int duration;
    private int size;
    private String md5;
    private String localPath;
    private int state;
    private int progress;
    private int musicState;
    private int cateId;

    /**
     * Leaves every string null and every number 0, which means state 0 (not downloaded) and
     * musicState 0 (paused).
     */
    public MusicEntry() {
    }

    /**
     * Must mirror writeToParcel field for field and type for type; a field added in only one of
     * the two shifts every later read.
     */
    protected MusicEntry(Parcel in) {
        name = in.readString();
        singer = in.readString();
        picUrl = in.readString();
        musicUrl = in.readString();
        duration = in.readInt();
        size = in.readInt();
        md5 = in.readString();
        localPath = in.readString();
        state = in.readInt();
        progress = in.readInt();
        musicState = in.readInt();
        cateId = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(singer);
        dest.writeString(picUrl);
        dest.writeString(musicUrl);
        dest.writeInt(duration);
        dest.writeInt(size);
        dest.writeString(md5);
        dest.writeString(localPath);
        dest.writeInt(state);
        dest.writeInt(progress);
        dest.writeInt(musicState);
        dest.writeInt(cateId);
    }

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Used by the Parcel framework to rebuild entries carried in intents or bundles and to create
     * arrays of them.
     */
    public static final Creator<MusicEntry> CREATOR = new Creator<MusicEntry>() {
        @Override
        public MusicEntry createFromParcel(Parcel in) {
            return new MusicEntry(in);
        }

        @Override
        public MusicEntry[] newArray(int size) {
            return new MusicEntry[size];
        }
    };

    @Override
    public boolean equals(Object o) {
        // TextUtils.equals treats two null URLs as equal, so entries without a URL all compare
        // equal; because of instanceof, a subclass instance can also equal a plain entry.
        return o instanceof MusicEntry && TextUtils.equals(musicUrl, ((MusicEntry) o).musicUrl);
    }

    @Override
    public int hashCode() {
        // Null maps to 0 to agree with equals; an entry used as a set or map key must not have its
        // URL changed while it is stored.
        return musicUrl == null ? 0 : musicUrl.hashCode();
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSinger() {
        return singer;
    }

    public void setSinger(String singer) {
        this.singer = singer;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getMusicUrl() {
        return musicUrl;
    }

    public void setMusicUrl(String musicUrl) {
        this.musicUrl = musicUrl;
    }

    /** In seconds. */
    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    /** In bytes. */
    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public int getMusicState() {
        return musicState;
    }

    public void setMusicState(int musicState) {
        this.musicState = musicState;
    }

    public void setCateId(int cateId) {
        this.cateId = cateId;
    }
}
