/*
 * Defines the Uint32 codes that index the extend map of ShenquDetailMarshall; each accessor there
 * reads or writes the entry under its code. Several constants share a number. The Alt names repeat
 * 1001, 1002 and 1011 to 1020, and wechatSnapShotUrl and originalSnapshotUrl reuse 1021 and 1022
 * from extraKey21 and extraKey22. Names that share a number refer to one map entry, provided
 * Uint32 compares by value.
 */
package com.duowan.baseapi.shenqu;

import com.yy.mobile.yyprotocol.core.Uint32;

public class ShenquKeyHolder {
    public static class ShenquTagHolder {
    }

    /**
     * Each constant is a separate Uint32 instance, so lookups must rely on value equality rather
     * than identity. Codes 1219 and 1220 are also used inline by ShenquDetailMarshall, so a new
     * constant should not reuse them unintentionally.
     */
    public static class ExtendKeys {
        //唯一标识
        public static final Uint32 seqId = new Uint32(1001);
        //强运营推荐
        public static final Uint32 recommend = new Uint32(1002);
        //排名升降
        public static final Uint32 rankChange = new Uint32(1003);
        //观看数
        public static final Uint32 watchCount = new Uint32(1004);
        //点赞数
        public static final Uint32 likeCount = new Uint32(1005);
        //分享数
        public static final Uint32 shareCount = new Uint32(1006);
        //收藏数
        public static final Uint32 favorCount = new Uint32(1007);
        //是否我的喜欢
        public static final Uint32 isILiked = new Uint32(1008);
        //来源
        public static final Uint32 sourceType = new Uint32(1009);
        //主播头像Url
        public static final Uint32 anchorLogoUrl = new Uint32(1010);
        //活动标签id
        public static final Uint32 tagId = new Uint32(1011);
        //活动标签名
        public static final Uint32 tagName = new Uint32(1012);

        public static final Uint32 hotDegree = new Uint32(1013);//热度

        public static final Uint32 lastRank = new Uint32(1014);//上一排名

        public static final Uint32 currRank = new Uint32(1015);//当前排名

        public static final Uint32 voteCount = new Uint32(1016);//投票数

        public static final Uint32 todayRank = new Uint32(1017);//今日排名
        public static final Uint32 yestdayRank = new Uint32(1018);//昨日排名
        public static final Uint32 bestHotRank = new Uint32(1019);//历史最高排名
        /**
         * getBestHotRankLast parses this value as a long and returns 0 when it is missing or
         * empty.
         */
        public static final Uint32 bestHotRankLast = new Uint32(1020);

        //作品类型
        public static final Uint32 videoType = new Uint32(1200);

        /**
         * The value is a comma-separated tag list. isOrig searches it for
         * ShenquDetailMarshall.ORIG_TAG.
         */
        public static final Uint32 origTags = new Uint32(1212);
        /**
         * getVideoOneWord returns this value raw, with no default.
         */
        public static final Uint32 videoOneWord = new Uint32(1213);

        /**
         * These repeat the codes of the primary names above. A write through either name replaces
         * the value seen through the other.
         */
        public final static Uint32 seqIdAlt = new Uint32(1001);
        public final static Uint32 recommendAlt = new Uint32(1002);
        public final static Uint32 tagIdAlt = new Uint32(1011);
        public final static Uint32 tagNameAlt = new Uint32(1012);
        public final static Uint32 hotDegreeAlt = new Uint32(1013);
        public final static Uint32 lastRankAlt = new Uint32(1014);
        public final static Uint32 currRankAlt = new Uint32(1015);
        public final static Uint32 voteCountAlt = new Uint32(1016);
        public final static Uint32 todayRankAlt = new Uint32(1017);
        public final static Uint32 yestdayRankAlt = new Uint32(1018);
        public final static Uint32 bestHotRankAlt = new Uint32(1019);
        public final static Uint32 bestHotRankLastAlt = new Uint32(1020);

        /**
         * 1021 and 1022 are also the codes of wechatSnapShotUrl and originalSnapshotUrl below, so
         * setWechatSnapShotUrl overwrites whatever is stored under extraKey21.
         */
        public final static Uint32 extraKey21 = new Uint32(1021);
        public final static Uint32 extraKey22 = new Uint32(1022);
        public final static Uint32 extraKey23 = new Uint32(1023);
        public final static Uint32 extraKey24 = new Uint32(1024);
        public final static Uint32 extraKey25 = new Uint32(1025);
        public final static Uint32 extraKey26 = new Uint32(1026);
        public final static Uint32 extraKey30 = new Uint32(1030);
        public final static Uint32 extraKey31 = new Uint32(1031);

        /**
         * getCustomUserLogoUrl returns this value raw.
         */
        public final static Uint32 customUserLogoUrlKey = new Uint32(1100);

        /**
         * getCustomUserLogoIndex parses this value as an int and defaults to -1 when it is missing
         * or unparsable.
         */
        public final static Uint32 customUserLogoIndexKey = new Uint32(1101);

        //作品动态高度比例
        public final static Uint32 heightRatioKey = new Uint32(1214);

        //用户角色
        public final static Uint32 userRoleKey = new Uint32(1215);

        //微信截图
        public final static Uint32 wechatSnapShotUrl = new Uint32(1021);

        //原视频截图
        public final static Uint32 originalSnapshotUrl = new Uint32(1022);

        //作品标签类型
        public final static Uint32 videoLabelTypeKey = new Uint32(1217);
        //作品标签名称
        public final static Uint32 videoLabelNameKey = new Uint32(1218);

        public final static Uint32 extraKey47 = new Uint32(1227);
        public final static Uint32 extraKey48 = new Uint32(1228);
        /**
         * getMaterialId and getMaterialType return "" only when their key is absent.
         */
        public final static Uint32 materialIdKey = new Uint32(1229);
        public final static Uint32 materialTypeKey = new Uint32(1230);
    }
}
