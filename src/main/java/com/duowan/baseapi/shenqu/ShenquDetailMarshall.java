/*
 * Decodes one work record from a protocol Unpacker and exposes it through typed accessors.
 * unmarshall reads the fixed fields in wire order and trims the URL, song name and snapshot
 * strings. It then fills extend, a map of string attributes keyed by Uint32, and finally derives
 * dpi from that map. Most getters look up an ExtendKeys code in extend and either return the raw
 * string or parse it, falling back to a default such as 0, -1, 15 or "0". Setters write strings
 * back into the same map. Equality and hashing depend on resId alone.
 */
package com.duowan.baseapi.shenqu;

import android.text.TextUtils;

import com.yy.mobile.util.DateIdUtil;
import com.yy.mobile.util.CollectionUtils;
import com.yy.mobile.util.log.LogFacade;
import com.yy.mobile.util.valid.Validator;
import com.yy.mobile.yyprotocol.core.Int64;
import com.yy.mobile.yyprotocol.core.MapDecoder;
import com.yy.mobile.yyprotocol.core.PackWriter;
import com.yy.mobile.yyprotocol.core.Packable;
import com.yy.mobile.yyprotocol.core.Uint32;
import com.yy.mobile.yyprotocol.core.Unpacker;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShenquDetailMarshall implements ShenquMarker, Packable, Serializable {

    /**
     * isOrig compares each comma-separated entry of the origTags value against this string for an
     * exact match.
     */
    public static final String ORIG_TAG = "10031";

    /**
     * Set once at the end of unmarshall from getHeightRatio. Later changes to extend do not update
     * it.
     */
    public float dpi;

    public Int64 resId = new Int64(0);         //作品id
    public Uint32 ownerId = new Uint32(0);     //发布者id
    public String resname = "";              //作品名
    public String ownername = "";            //所有者昵称
    public String resdesc = "";              //作品简介
    public String resurl = "";               //作品播放url
    public String songname = "";             //歌名
    public String snapshoturl = "";          //作品截图
    public Uint32 duration = new Uint32(0);    //作品时长
    public Uint32 margin = new Uint32(0);      //作品边距
    public String time = "";                 //登记时间
    /**
     * The getters look entries up with shared constants and, for codes 1219 and 1220, with freshly
     * built Uint32 keys. Those freshly keyed lookups find entries only if Uint32 compares by
     * value.
     */
    public Map<Uint32, String> extend = new HashMap<>();  //扩展字段

    public boolean isWaitPublish = false;
    public String userLogoUrl = "";
    public String ownerName = "";
    /**
     * unmarshall fills this with the trimmed resurl. After that the two fields are independent.
     */
    public String videoUrl = "";

    /***
     * 编码
     */
    @Override
    public void marshall(PackWriter outputStream) {

    }

    /***
     * 解码
     */
    @Override
    public void unmarshall(Unpacker inputStream) {
        // Each read consumes the next field from the stream, so this order must match the wire
        // layout exactly. Moving one read shifts every value after it.
        resId = inputStream.readInt64();
        ownerId = inputStream.readUint32();
        resname = inputStream.readString();
        ownername = inputStream.readString();
        resdesc = inputStream.readString();
        resurl = inputStream.readString();
        // The CollectionUtils.empty guard means trim is called only on non-empty values.
        if (!CollectionUtils.empty(resurl)) resurl = resurl.trim();
        videoUrl = resurl;
        songname = inputStream.readString();
        if (!CollectionUtils.empty(songname)) songname = songname.trim();
        snapshoturl = inputStream.readString();
        if (!CollectionUtils.empty(snapshoturl)) snapshoturl = snapshoturl.trim();
        duration = inputStream.readUint32();
        margin = inputStream.readUint32();
        time = inputStream.readString();
        // Decodes the trailing map into the extend instance that already exists, which is
        // initialized where it is declared.
        MapDecoder.readMap(inputStream, extend);
        // This must come after readMap, because getHeightRatio reads heightRatioKey from extend.
        dpi = getHeightRatio();
    }

    public String getVideoOneWord() {
        return extend.get(ShenquKeyHolder.ExtendKeys.videoOneWord);
    }

    /**
     * A value of "3" yields 3. A missing key makes parseInt(null) throw; the exception is caught
     * and logged, and the method returns 0, as it does for any unparsable text.
     */
    public int getUserRole() {
        String l = extend.get(ShenquKeyHolder.ExtendKeys.userRoleKey);
        int role = 0;
        try {
            role = Integer.parseInt(l);
        } catch (Throwable e) {
            LogFacade.error("ShenquDetailMarshall", e);
        }
        return role;
    }

    public String getCustomUserLogoUrl() {
        return extend.get(ShenquKeyHolder.ExtendKeys.customUserLogoUrlKey);
    }

    public String getWechatSnapShotUrl() {
        return extend.get(ShenquKeyHolder.ExtendKeys.wechatSnapShotUrl);
    }

    public void setWechatSnapShotUrl(String url) {
        extend.put(ShenquKeyHolder.ExtendKeys.wechatSnapShotUrl, url);
    }

    /**
     * Falls back to snapshoturl only when the key is absent. If the key is present but mapped to
     * null, the method returns null.
     */
    public String getOriginalSnapshotUrl() {
        if (extend.containsKey(ShenquKeyHolder.ExtendKeys.originalSnapshotUrl)) {
            return extend.get(ShenquKeyHolder.ExtendKeys.originalSnapshotUrl);
        }
        return snapshoturl;
    }

    /**
     * Returns -1 when the key is missing or its value does not parse; both cases are logged.
     */
    public int getCustomUserLogoIndex() {
        String l = extend.get(ShenquKeyHolder.ExtendKeys.customUserLogoIndexKey);
        int index = -1;
        try {
            index = Integer.parseInt(l);
        } catch (Throwable e) {
            LogFacade.error("ShenquDetailMarshall", e);
        }
        return index;
    }

    /**
     * Passes the raw string, which may be null, to ShenquUtils.parseRatio.
     */
    public float getHeightRatio() {
        return ShenquUtils.parseRatio(extend.get(ShenquKeyHolder.ExtendKeys.heightRatioKey));
    }

    /**
     * For "10002,10031" the split gives ["10002", "10031"] and the method returns true. Matching
     * is exact, so an entry such as " 10031" with a leading space does not count. A missing or
     * empty value returns false.
     */
    public boolean isOrig() {
        String l = extend.get(ShenquKeyHolder.ExtendKeys.origTags);
        if (!TextUtils.isEmpty(l)) {
            String[] split = l.split(",");
            if (split != null && split.length > 0) {
                for (int i = 0; i < split.length; i++) {
                    if (split[i].equals(ORIG_TAG)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * A missing or empty value gives 0. Non-numeric text is not caught here, so Long.valueOf
     * throws NumberFormatException to the caller. The other three rank getters below behave the
     * same way.
     */
    public long getTodayRank() {
        long todayRank = 0;
        String l = extend.get(ShenquKeyHolder.ExtendKeys.todayRank);
        if (!TextUtils.isEmpty(l)) {
            todayRank = Long.valueOf(l);
        }
        return todayRank;
    }

    public long getYestdayRank() {
        long yestdayRank = 0;
        String l = extend.get(ShenquKeyHolder.ExtendKeys.yestdayRank);
        if (!TextUtils.isEmpty(l)) {
            yestdayRank = Long.valueOf(l);
        }
        return yestdayRank;
    }

    public long getBestHotRank() {
        long bestHotRank = 0;
        String l = extend.get(ShenquKeyHolder.ExtendKeys.bestHotRank);
        if (!TextUtils.isEmpty(l)) {
            bestHotRank = Long.valueOf(l);
        }
        return bestHotRank;
    }

    public long getBestHotRankLast() {
        long bestHotRankLast = 0;
        String l = extend.get(ShenquKeyHolder.ExtendKeys.bestHotRankLast);
        if (!TextUtils.isEmpty(l)) {
            bestHotRankLast = Long.valueOf(l);
        }
        return bestHotRankLast;
    }

    /**
     * Truncates both dates to local midnight in the default time zone and divides the difference
     * in milliseconds by 86,400,000. From 23:00 on one day to 01:00 on the next gives 1. The
     * result is negative when to falls before from.
     */
    public static Long getDaysBetween(final Date from, final Date to) {
        Calendar fromCalendar = Calendar.getInstance();
        fromCalendar.setTime(from);
        fromCalendar.set(Calendar.HOUR_OF_DAY, 0);
        fromCalendar.set(Calendar.MINUTE, 0);
        fromCalendar.set(Calendar.SECOND, 0);
        fromCalendar.set(Calendar.MILLISECOND, 0);

        Calendar toCalendar = Calendar.getInstance();
        toCalendar.setTime(to);
        toCalendar.set(Calendar.HOUR_OF_DAY, 0);
        toCalendar.set(Calendar.MINUTE, 0);
        toCalendar.set(Calendar.SECOND, 0);
        toCalendar.set(Calendar.MILLISECOND, 0);

        return (toCalendar.getTime().getTime() - fromCalendar.getTime().getTime()) / (1000 * 60 * 60 * 24);
    }

    /**
     * nowTime is in epoch milliseconds. Both instants are truncated to midnight, so only whole
     * calendar days count. The method returns true only when the gap is 8 days or more; exactly 7
     * returns false.
     */
    public boolean isTimeMoreThanSevenDays(long nowTime) {
        SimpleDateFormat format = DateIdUtil.
                getDateFormat("yyyy-MM-dd HH:mm:ss");
        try {

            Calendar timeCalendar = Calendar.getInstance();
            // If time is unparsable, including the empty default, the parse exception is caught,
            // logged, and the method returns false.
            timeCalendar.setTime(format.parse(time));

            timeCalendar.set(Calendar.HOUR_OF_DAY, 0);
            timeCalendar.set(Calendar.MINUTE, 0);
            timeCalendar.set(Calendar.SECOND, 0);
            timeCalendar.set(Calendar.MILLISECOND, 0);

            Calendar nowCalendar = Calendar.getInstance();
            nowCalendar.setTimeInMillis(nowTime);
            nowCalendar.set(Calendar.HOUR_OF_DAY, 0);
            nowCalendar.set(Calendar.MINUTE, 0);
            nowCalendar.set(Calendar.SECOND, 0);
            nowCalendar.set(Calendar.MILLISECOND, 0);

            long diff = (nowCalendar.getTime().getTime() - timeCalendar.getTime().getTime()) / (1000 * 60 * 60 * 24);

            if (diff > 7) {
                return true;
            }
        } catch (Throwable e) {
            LogFacade.error("ShenquDetailMarshall", e);
        }
        return false;
    }

    public String getSeqId() {
        return extend.get(ShenquKeyHolder.ExtendKeys.seqId);
    }

    public String getRecommend() {
        return extend.get(ShenquKeyHolder.ExtendKeys.recommend);
    }

    public String getRankChange() {
        return extend.get(ShenquKeyHolder.ExtendKeys.rankChange);
    }

    public String getHotDegree() {
        return extend.get(ShenquKeyHolder.ExtendKeys.hotDegree);
    }

    public String getLastRank() {
        return extend.get(ShenquKeyHolder.ExtendKeys.lastRank);
    }

    public String getCurrRank() {
        return extend.get(ShenquKeyHolder.ExtendKeys.currRank);
    }

    public String getVoteCount() {
        return extend.get(ShenquKeyHolder.ExtendKeys.voteCount);
    }

    /**
     * Returns "0" when the key is missing or its value is empty. The value is never parsed, so
     * non-numeric text is returned as is. The like, share and favor count getters follow the same
     * rule.
     */
    public String getWatchCount() {
        String str = extend.get(ShenquKeyHolder.ExtendKeys.watchCount);
        if (TextUtils.isEmpty(str)) {
            str = "0";
        }
        return str;
    }

    public String getLikeCount() {
        String str = extend.get(ShenquKeyHolder.ExtendKeys.likeCount);
        if (TextUtils.isEmpty(str)) {
            str = "0";
        }
        return str;
    }

    public String getShareCount() {
        String str = extend.get(ShenquKeyHolder.ExtendKeys.shareCount);
        if (TextUtils.isEmpty(str)) {
            str = "0";
        }
        return str;
    }

    public String getFavorCount() {
        String str = extend.get(ShenquKeyHolder.ExtendKeys.favorCount);
        if (TextUtils.isEmpty(str)) {
            str = "0";
        }
        return str;
    }

    public String getIsILiked() {
        return extend.get(ShenquKeyHolder.ExtendKeys.isILiked);
    }

    /**
     * Storing null or "" here is allowed. getIsILiked then returns that value with no fallback.
     */
    public void setIsILiked(String str) {
        extend.put(ShenquKeyHolder.ExtendKeys.isILiked, str);
    }

    public String getSourceType() {
        return extend.get(ShenquKeyHolder.ExtendKeys.sourceType);
    }

    public String getAnchorLogoUrl() {
        return extend.get(ShenquKeyHolder.ExtendKeys.anchorLogoUrl);
    }

    /**
     * The value is stored as given. getShareCount turns null or "" into "0" on reading.
     */
    public void setShareCount(String str) {
        extend.put(ShenquKeyHolder.ExtendKeys.shareCount, str);
    }

    public void setLikeCount(String str) {
        extend.put(ShenquKeyHolder.ExtendKeys.likeCount, str);
    }

    public String getTagId() {
        return extend.get(ShenquKeyHolder.ExtendKeys.tagId);
    }

    public String getTagName() {
        return extend.get(ShenquKeyHolder.ExtendKeys.tagName);
    }

    /**
     * Returns null both when the key is absent and when it maps to null.
     */
    public String getVideoLabelName() {
        return extend.containsKey(ShenquKeyHolder.ExtendKeys.videoLabelNameKey) ? extend.get(ShenquKeyHolder.ExtendKeys.videoLabelNameKey) : null;
    }

    /**
     * Returns "" only when the key is absent. A key that is present with a null value still
     * returns null.
     */
    public String getMaterialId() {
        return extend.containsKey(ShenquKeyHolder.ExtendKeys.materialIdKey) ? extend.get(ShenquKeyHolder.ExtendKeys.materialIdKey) : "";
    }

    public String getMaterialType() {
        return extend.containsKey(ShenquKeyHolder.ExtendKeys.materialTypeKey) ? extend.get(ShenquKeyHolder.ExtendKeys.materialTypeKey) : "";
    }

    /**
     * Returns 0 when the key is missing or empty. Unparsable text is caught, logged and also gives
     * 0.
     */
    public long getVideoLabelType() {
        long videoLabelType = 0;
        try {
            String l = extend.get(ShenquKeyHolder.ExtendKeys.videoLabelTypeKey);
            if (!TextUtils.isEmpty(l)) {
                videoLabelType = Long.parseLong(l);
            }
        } catch (Throwable e) {
            LogFacade.error("ShenquDetailMarshall", e);
        }
        return videoLabelType;
    }

    /**
     * Returns 15 when the value is blank according to Validator.isBlank, and also when parsing
     * fails (that failure is logged). Otherwise it returns the parsed int.
     */
    public int getVideoType() {
        String l = extend.get(ShenquKeyHolder.ExtendKeys.videoType);
        if (!LogFacade.isInfoEnabled()) {
            LogFacade.debug("ShenquDetailMarshall","getVideoType =%s",l);
        }
        if (Validator.isBlank(l)) {
            return 15;
        }
        try {
            int videoType = Integer.parseInt(l);
            return videoType;
        } catch (Throwable e) {
            LogFacade.error("ShenquDetailMarshall",e);
        }
        return 15;
    }

    /**
     * Reads code 1219, expecting a JSON object with an "owners" array, and returns that array
     * re-serialized. For example, {"owners":[1,2],"x":0} gives "[1,2]". A missing key returns null
     * without logging. Malformed JSON or a missing "owners" is logged and also returns null.
     */
    public String getOwnersInfoJson() {
        int COSTAR_INFO= 1219;
        try {
            final String s = extend.get(new Uint32(COSTAR_INFO));
            if (s!=null){
                final JSONObject object = new JSONObject(s);
                final JSONArray jsonArray = object.getJSONArray("owners");
                return jsonArray.toString();
            }

        }catch (Throwable e){
            LogFacade.error("ShenquDetailMarshall",e);
        }
        return null;

    }
    /**
     * Reads code 1220 and returns true only when the value parses to exactly 1, so "2" returns
     * false. A missing key makes parseInt(null) throw; the exception is logged and the method
     * returns false.
     */
    public  boolean  canCoStar(){
        int COSTAR_TAG= 1220;
        boolean canCoStar = false;
        try {
            final String s = extend.get(new Uint32(COSTAR_TAG));
            int isCostar = Integer.parseInt(s);
            if (isCostar ==1){
                canCoStar = true;
            }

        }catch (Throwable e){
            LogFacade.error("ShenquDetailMarshall",e);
        }
        return canCoStar;
    }

    /**
     * Stores the decimal form, for example 15 as "15", so getVideoType parses it back to the same
     * int.
     */
    public void setVideoType(int videoType) {
        extend.put(ShenquKeyHolder.ExtendKeys.videoType, String.valueOf(videoType));
    }

    /**
     * Only resId is compared, through longValue. The exact class must match, so a subclass
     * instance never equals a base instance.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ShenquDetailMarshall that = (ShenquDetailMarshall) o;

        return resId.longValue() == that.resId.longValue();
    }

    /**
     * Hashes the decimal string of resId, for example "42".hashCode() for resId 42. This stays
     * consistent with equals, which compares the same long value.
     */
    @Override
    public int hashCode() {
        return String.valueOf(resId.longValue()).hashCode();
    }

    /**
     * Prints the whole extend map along with the fixed fields.
     */
    @Override
    public String toString() {
        return "ShenquDetailMarshall{" +
                "resId=" + resId +
                ", ownerId=" + ownerId +
                ", resname='" + resname + '\'' +
                ", ownername='" + ownername + '\'' +
                ", resdesc='" + resdesc + '\'' +
                ", resurl='" + resurl + '\'' +
                ", songname='" + songname + '\'' +
                ", videoUrl='" + videoUrl + '\'' +
                ", snapshoturl='" + snapshoturl + '\'' +
                ", duration=" + duration +
                ", margin=" + margin +
                ", time='" + time + '\'' +
                ", extend=" + extend +
                '}';
    }
}
