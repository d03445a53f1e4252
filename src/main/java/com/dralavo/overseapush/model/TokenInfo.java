/*
 * Carries a push registration token with its app id, channel id and integer push type, and is
 * Parcelable so it can pass through an Intent or Bundle. The private Parcel constructor and
 * writeToParcel must handle the same four fields in the same order, and CREATOR connects the two
 * when Android unparcels an instance.
 */
package com.dralavo.overseapush.model;

import android.os.Parcel;
import android.os.Parcelable;

public class TokenInfo implements Parcelable {

    private int pushType = 4;
    private String token, appId, channelId;

    public TokenInfo(int type) {
        pushType = type;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them: the int type, then token,
     * appId and channelId; reordering either side shifts every later field.
     */
    private TokenInfo(Parcel source) {
        pushType = source.readInt();
        token = source.readString();
        appId = source.readString();
        channelId = source.readString();
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public int getPushType() {
        return pushType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(pushType);
        dest.writeString(token);
        dest.writeString(appId);
        dest.writeString(channelId);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();

        sb.append("pushType : " + pushType + "\n");

        if (pushType == 4) {
            sb.append("target : FCM\n");
        } else if (pushType == 2) {
            sb.append("target : 小米\n");
        } else if (pushType == 3) {
            sb.append("target : 华为\n");
        }

        sb.append("token : " + token).append("\n")
                .append("appId : " + appId).append("\n")
                .append("channelId : " + channelId).append("\n");
        return sb.toString();
    }

    /**
     * Android finds this static field by name to rebuild instances from a Parcel.
     */
    public static final Parcelable.Creator<TokenInfo> CREATOR = new TokenCreator();

    static class TokenCreator implements Parcelable.Creator<TokenInfo> {

        @Override
        public TokenInfo createFromParcel(Parcel source) {
            return new TokenInfo(source);
        }

        @Override
        public TokenInfo[] newArray(int size) {
            return new TokenInfo[size];
        }
    }

}
