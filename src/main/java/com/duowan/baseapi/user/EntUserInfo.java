/*
 * Holds one user's public profile: ids, user and anchor levels with current and next values,
 * names, signatures, video, follow count, live flag and channel or room ids. Numbers start at 0
 * and strings at empty, so an unfilled object prints zeros and blanks. The static strings are key
 * names such as "entLevel" and "roomid"; this class itself never reads them. toString is the only
 * behaviour, for logging.
 */
package com.duowan.baseapi.user;

import java.io.Serializable;

public class EntUserInfo implements Serializable {

    public long uid;
    public int userType;
    public int level;
    public int anthorLv;
    public int currentLv;
    public int nextLv;
    public int anthorCurrentLv;
    public int anthorNextLv;
    public String artName = "";
    public String nickName = "";
    public String signCh = "";
    public String signChLong = "";
    public String videoUrl = "";
    public String artIntroduce = "";
    /**
     * 0 is the default; no gender mapping is defined in this class.
     */
    public int gender=0;
    public int careNum;
    /**
     * Channel and room ids default to 0 when the user is not live.
     */
    public long topId =0;
    public long subId = 0;
    public long roomId = 0;
    public long roomIdLong = 0;
    public int isLiving;

    /**
     * Key names only; nothing in this class uses them to fill the fields.
     */
    public static final String USER_ID = "uid";
    public static final String USERINFO_TYPE = "type";
    public static final String USERINFO_ENT_LEVEL = "entLevel";
    public static final String USERINFO_ANCHOR_LEVEL = "acrLevel";
    public static final String USERINFO_ENT_CUR_VALUE = "entCurrent";
    public static final String USERINFO_ENT_NEXT_VALUE = "entNext";
    public static final String USERINFO_ANCHOR_CUR_VALUE = "acrCurrent";
    public static final String USERINFO_ANCHOR_NEXT_VALUE = "acrNext";
    public static final String USERINFO_ANCHOR_NAME = "anchorName";
    public static final String USERINFO_SIGNED_CH = "signch";
    public static final String USERINFO_SIGNED_LONGCH = "long_signch";
    public static final String USERINFO_BRIEF = "brief";
    public static final String VIDEO = "video";
    public static final String USERINFO_MY_FLLOW_NUM = "follows";
    public static final String USERINFO_ANCHOR_ISLIVING = "isliving";
    public static final String USERINFO_LIVING_TOPCHID = "topCid";
    public static final String USERINFO_LIVING_SUBCHID = "subCid";
    public static final String USERINFO_ROOMID = "roomid";
    public static final String USERINFO_LIVINGROOM_LONGID = "long_roomid";



    /**
     * Prints every field, with isLiving placed before the channel and room ids rather than in
     * declaration order.
     */
    @Override
    public String toString() {
        return "EntUserInfo{" +
                "uid=" + uid +
                ", userType=" + userType +
                ", level=" + level +
                ", anthorLv=" + anthorLv +
                ", currentLv=" + currentLv +
                ", nextLv=" + nextLv +
                ", anthorCurrentLv=" + anthorCurrentLv +
                ", anthorNextLv=" + anthorNextLv +
                ", artName='" + artName + '\'' +
                ", nickName='" + nickName + '\'' +
                ", signCh='" + signCh + '\'' +
                ", signChLong='" + signChLong + '\'' +
                ", videoUrl='" + videoUrl + '\'' +
                ", artIntroduce='" + artIntroduce + '\'' +
                ", gender=" + gender +
                ", careNum=" + careNum +
                ", isLiving=" + isLiving +
                ", topId=" + topId +
                ", subId=" + subId +
                ", roomId=" + roomId +
                ", roomIdLong=" + roomIdLong +
                '}';
    }

    /**
     * Empty nested holder with no fields.
     */
    public static class UserInfoExtra {
    }
}
