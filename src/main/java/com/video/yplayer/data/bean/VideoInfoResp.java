/*
 * Holds one video's metadata as public fields, with nested holders for result lists, and extends
 * BaseObservable so data binding can read its @Bindable getters. getDpi parses the dpi or dpiStr
 * text once through ShenquUtils.parseRatio and caches a positive result in dpiFloat, which
 * getFeedsDpi then caps. getCurUrl and getLowBitUrlAndUse return a stream URL and record the
 * choice in videoType, using the same 0 and 2 codes that getViewType returns for a matching URL (1
 * for resUrlH265). updateVideoInfo refreshes a subset of fields from a newer instance.
 */
package com.video.yplayer.data.bean;

import android.databinding.BaseObservable;
import android.databinding.Bindable;
import android.support.annotation.Keep;
import android.text.TextUtils;

import com.duowan.baseapi.shenqu.ShenquUtils;
import com.video.yplayer.control.CatonDetectorFactory;
import com.yy.mobile.util.ClassMarker;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

@ClassMarker
public class VideoInfoResp extends BaseObservable implements Serializable {

    private static final String TAG = "VideoInfoResp";

    public float dpiFloat;
    public String dpiStr;
    /**
     * Starts at 1 rather than the int default of 0.
     */
    public int isRealData = 1;
    public int duration;
    public boolean isLiked;
    public int playFrom;
    public boolean isVideoDeleted;
    public boolean hasDownloadedCover;
    public boolean existCreateScript;
    public boolean online;
    public String score;
    public String searchKey;
    public String strategy;
    public String token;
    public int pendingStatus;
    public int materialId;
    public int commentCount;
    public int watchCount;
    public int shareCount;
    public int resourceType;
    /**
     * Written as a side effect of getCurUrl (0) and getLowBitUrlAndUse (2).
     */
    public int videoType;
    public int likeCount;
    /**
     * A value of 0 makes isLocalVideo return true.
     */
    public long resid;
    public long addTime;
    public long uid;
    public String snapshotUrl;
    public String dpi;
    public String dynamicSnapshotUrl;
    public Map<String, String> multiBitrates;
    public Map<String, String> multiBitratesH265;
    public String clientExtend;
    public String resUrlH265;
    public String resUrlLowBitrate;
    public String resUrl;
    public String redirectUrl;
    public String resDesc;
    public String materialType;
    public String flShotCmd;
    public String flShotIconUrl;
    public long recommendDeliverSrc;
    public long seqid;
    public long serverTime;
    public long intoTime;
    public String dispatchId;
    public int position;

    @Override
    public String toString() {
        // Only a subset of fields is printed; the bitrate maps, token, strategy, score and several
        // others are left out.
        return "VideoInfoResp{" +
                "dpiFloat=" + dpiFloat +
                ", dpiStr='" + dpiStr + '\'' +
                ", isLiked=" + isLiked +
                ", playFrom=" + playFrom +
                ", isVideoDeleted=" + isVideoDeleted +
                ", online=" + online +
                ", existCreateScript=" + existCreateScript +
                ", likeCount=" + likeCount +
                ", pendingStatus=" + pendingStatus +
                ", materialId=" + materialId +
                ", commentCount=" + commentCount +
                ", watchCount=" + watchCount +
                ", shareCount=" + shareCount +
                ", resourceType=" + resourceType +
                ", duration=" + duration +
                ", videoType=" + videoType +
                ", resid=" + resid +
                ", addTime=" + addTime +
                ", uid=" + uid +
                ", recommendDeliverSrc=" + recommendDeliverSrc +
                ", snapshotUrl='" + snapshotUrl + '\'' +
                ", dpi='" + dpi + '\'' +
                ", dynamicSnapshotUrl='" + dynamicSnapshotUrl + '\'' +
                ", clientExtend='" + clientExtend + '\'' +
                ", resUrlH265='" + resUrlH265 + '\'' +
                ", resUrlLowBitrate='" + resUrlLowBitrate + '\'' +
                ", resUrl='" + resUrl + '\'' +
                ", redirectUrl='" + redirectUrl + '\'' +
                ", resDesc='" + resDesc + '\'' +
                ", materialType='" + materialType + '\'' +
                ", flShotCmd='" + flShotCmd + '\'' +
                ", flShotIconUrl='" + flShotIconUrl + '\'' +
                ", serverTime=" + serverTime +
                ", dispatchId=" + dispatchId +
                ", searchKey=" + searchKey +
                '}';
    }

    /**
     * Wraps a list reply: a status code, a message and the videos it carries.
     */
    public static class VideoInfoRespResult implements Serializable {
        public int code;

        public String message;

        public List<VideoInfoResp> videoInfos;

        @Override
        public String toString() {
            return "VideoInfoRespResult{" +
                    "videoInfos=" + videoInfos +
                    ", code=" + code +
                    ", message='" + message + '\'' +
                    '}';
        }
    }

    public static final class CertInfo implements Serializable {
        public String iconUrl;
        public String description;
    }

    public static class TagInfo implements Serializable {
        public int id;
        public String name;
    }

    public static class MusicInfo implements Serializable {
        public int id;
        public String songName;
        public String singerName;
        public String logoUrl;
        public String playUrl;
    }

    /**
     * A null argument is ignored. Only the fields assigned below are copied; isLiked, watchCount,
     * resid and the rest keep their current values. dpiFloat is neither copied nor reset, so if it
     * already holds a positive value, getDpi keeps returning that value even after dpi changes.
     */
    public void updateVideoInfo(VideoInfoResp info) {
        if (info == null) {
            return;
        }

        dpiStr = info.dpiStr;
        dpi = info.dpi;
        resDesc = info.resDesc;
        online = info.online;
        likeCount = info.likeCount;
        commentCount = info.commentCount;
        shareCount = info.shareCount;
        pendingStatus = info.pendingStatus;
        materialId = info.materialId;
        resourceType = info.resourceType;
        duration = info.duration;
        snapshotUrl = info.snapshotUrl;
        dynamicSnapshotUrl = info.dynamicSnapshotUrl;
        resUrlH265 = info.resUrlH265;
        resUrlLowBitrate = info.resUrlLowBitrate;
        resUrl = info.resUrl;
        materialType = info.materialType;
        redirectUrl = info.redirectUrl;
        uid = info.uid;
        searchKey = info.searchKey;
    }

    /**
     * dpi takes precedence over dpiStr. Only a positive parse is kept for the next call; if both
     * strings are empty, or parsing gives 0, every call parses again and returns 0.
     */
    public float getDpi() {
        if (dpiFloat > 0.0f) {
            return dpiFloat;
        }
        if (!TextUtils.isEmpty(dpi)) {
            dpiFloat = ShenquUtils.parseRatio(dpi);
        } else if (!TextUtils.isEmpty(dpiStr)) {
            dpiFloat = ShenquUtils.parseRatio(dpiStr);
        }
        return dpiFloat;
    }

    // dpi 最大 1.33333，超过则截断
    public float getFeedsDpi() {
        // For example, a parsed 1.78 comes back as 1.33333, while 0.75, or 0 when nothing parses,
        // passes through unchanged.
        float dpi = getDpi();
        if (dpi > 1.33333f) {
            dpi = 1.33333f;
        }
        return dpi;
    }

    /**
     * Returns dpi when it is non-empty, otherwise dpiStr as it stands, which may itself be empty
     * or null.
     */
    public String getDpiStr() {
        if (!TextUtils.isEmpty(dpi)) {
            return dpi;
        } else if (!TextUtils.isEmpty(dpiStr)) {
            return dpiStr;
        } else {
            return dpiStr;
        }
    }

    public String getCurUrl() {
        videoType = 0;
        return resUrl;
    }

    public String getLowBitUrlAndUse() {
        videoType = 2;
        return resUrlLowBitrate;
    }

    private boolean regardAsCaton() {

        if (!TextUtils.isEmpty(resUrlLowBitrate) && (CatonDetectorFactory.getInstance().isCaton() || CatonDetectorFactory.getInstance().isCatonStatus() && !CatonDetectorFactory.getInstance().isNeedRestore())) {
            return true;
        } else {
            return false;
        }
    }

    @Keep
    public static class LikeVideosResult implements Serializable {
        /**
         * Both fields are final, but the list object is stored as passed rather than copied.
         */
        public final List<VideoInfoResp> list;
        public final boolean isEnd;

        public LikeVideosResult(List<VideoInfoResp> list, boolean isEnd) {
            this.list = list;
            this.isEnd = isEnd;
        }

        @Override
        public String toString() {
            return "LikeVideosResult{" +
                    "list=" + list +
                    ", isEnd=" + isEnd +
                    '}';
        }
    }

    //input videoInfos.resUrl
    public int getViewType(String url) {
        // url must not be null, because equals is called on it. The checks run in order, so a URL
        // equal to both resUrl and resUrlH265 yields 0. A URL that matches nothing also yields 0,
        // the same as resUrl.
        int ret = 0;
        if (url.equals(resUrl)) {
            ret = 0;
        } else if (url.equals(resUrlH265)) {
            ret = 1;
        } else if (url.equals(resUrlLowBitrate)) {
            ret = 2;
        }
        return ret;
    }

    public boolean isLocalVideo(){
        boolean isLocal = false;
        if(resid == 0){
            isLocal = true;
        }
        return isLocal;
    }

    @Bindable
    public float getDpiFloat() {

        return dpiFloat;
    }

    @Bindable
    public boolean isVideoDeleted() {
        return isVideoDeleted;
    }

    @Bindable
    public int getLabelLevel() {
        // All comparisons are strict, so likeCount 1000 does not reach levels 4 or 5. For example,
        // 1500 likes with 50 comments gives 4, 150 likes with 20 comments gives 3, 3 likes with 1
        // comment gives 1, and 50 likes with 5 comments falls through to 0.
        if (likeCount > 1000 && commentCount > 100) {
            return 5;
        } else if (likeCount > 1000) {
            return 4;
        } else if (likeCount > 100 && commentCount > 10) {
            return 3;
        } else if (likeCount > 100) {
            return 2;
        } else if (likeCount < 5 && commentCount < 2) {
            return 1;
        } else {
            return 0;
        }
    }

}
