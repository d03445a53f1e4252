/*
 * Turns server moment wrappers into flat, serializable list items for the home feed, and keeps
 * only video-type moments that have a title or a video URL. momentConvert builds each item through
 * instance, then drops it through checkKvMomentAvailable and videoFail. The static accessors
 * return an empty string or 0 when the item or its attached video is absent, so view code can bind
 * fields without its own null checks.
 */
package com.dalvitix.muslim.biz.home.moment;

import android.text.TextUtils;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.duowan.basesdk.wup.MS.MomUserInfo;
import com.duowan.basesdk.wup.MS.MomentWrap;
import com.duowan.basesdk.wup.MS.VideoBase;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class KvMoment implements MultiItemEntity, Serializable {

    public long lMomId          = 0L;
    public long lUid            = 0L;
    public long iPostTime       = 0L;
    public int iState          = 0;
    public int iViewNum        = 0;
    public int iFavorNum       = 0;
    public int iCommentNum     = 0;
    public int iShareNum       = 0;
    // 用户自己是否点过赞没
    public int iOperate        = 0;
    public int iDeliverSrc     = 0;
    public int iDeliverTime    = 0;
    public int iAuditState     = 0;
    public int iUploadsrc      = 0;
    public int iRelation       = 0;
    public int iHot            = 0;
    public int iType           = 0;
    public String sContent       = "";
    public String subjectRecommend = "";
    public MomUserInfo userProfile   = null;
    public VideoBase tVideo         = null;

    public int tabId        = 0;
    public boolean showRefresh;
    private boolean isFavored;

    public KvMoment(){

    }

    /*
        多类型返回的对应的类型值，这里只支持video的数据类型
     */
    @Override
    public int getItemType() {
        // The value comes straight from the wrapper's iType, and the adapter registers a layout
        // only for type 0.
        return iType;
    }

    /**
     * Copies only the author id, favor and share counts, type, author profile, content, video,
     * moment id and operate flag. Every other field, such as iViewNum or iCommentNum, keeps its
     * default of 0. The helpers return 0 or null when the wrapper is null.
     */
    public static KvMoment instance(MomentWrap moment) {
        KvMoment kv = new KvMoment();
        kv.lUid = getUid(moment);
        kv.iFavorNum = getFavorNum(moment);
        kv.iShareNum = getShareNum(moment);
        kv.iType = getType(moment);
        kv.userProfile = getUserInfo(moment);
        kv.sContent = getContent(moment);
        kv.tVideo = getVideo(moment);
        kv.lMomId = moment.lMomId;
        kv.iOperate = moment.iOperate;
        return kv;
    }

    private static VideoBase getVideo(MomentWrap moment) {
        return moment != null && moment.tVideo != null ? moment.tVideo : null;
    }

    private static MomUserInfo getUserInfo(MomentWrap moment) {
        return moment != null && moment.tUserInfo != null
                ? moment.tUserInfo
                : null;
    }

    private static int getType(MomentWrap moment) {
        return moment != null ? moment.iType : 0;
    }

    private static int getShareNum(MomentWrap moment) {
        return moment != null ? moment.iShareNum : 0;
    }

    private static int getFavorNum(MomentWrap moment) {
        return moment != null ? moment.iFavorNum : 0;
    }

    private static long getUid(MomentWrap moment) {
        return moment != null ? moment.lUid : 0L;
    }

    public String getAuthorNick() {
        return userProfile != null ? userProfile.sNickname : "";
    }

    /**
     * Only an iOperate of exactly 1 counts as favored, so 0 or any other value reads as not
     * favored.
     */
    public boolean isFavored() {
        return iOperate == 1;
    }

    public static String videoCover(KvMoment kv) {
        return kv != null && kv.tVideo != null ? kv.tVideo.sCoverUrl : "";
    }

    public static String videoOrigPicUrl(KvMoment kv) {
        return kv != null && kv.tVideo != null ? kv.tVideo.sOrigPicUrl : "";
    }

    public static String videoUrl(KvMoment kv) {
        return kv != null && kv.tVideo != null ? kv.tVideo.sVideoUrl : "";
    }

    /**
     * Formats the view count with MomentFormatUtils.formatCount, and a null item is formatted as
     * 0.
     */
    public static String videoPlayTime(KvMoment kv) {
        int count = kv != null ? kv.iViewNum : 0;
        return MomentFormatUtils.formatCount(count);
    }

    /**
     * The title is the moment's text content, but only when a video is attached; without a video
     * it is "" even if sContent has text.
     */
    public static String videoTitle(KvMoment kv) {
        return kv != null && kv.tVideo != null ? kv.sContent : "";
    }

    public static String videoBlurPicUrl(KvMoment kv) {
        return "";
    }

    /**
     * A missing item or video gives a duration of 0, which is still passed through
     * MomentFormatUtils.formatTime.
     */
    public static String videoDuration(KvMoment kv) {
        int duration = kv != null && kv.tVideo != null ? kv.tVideo.iDuration : 0;
        return MomentFormatUtils.formatTime(duration);
    }

    public static int videoWidth(KvMoment kv) {
        return kv != null && kv.tVideo != null ? kv.tVideo.iWidth : 0;
    }

    public static int videoHeight(KvMoment kv) {
        return kv != null && kv.tVideo != null ? kv.tVideo.iHeight : 0;
    }


    /**
     * A null content becomes "", so the title checks in videoFail only ever see a non-null string.
     */
    private static String getContent(MomentWrap moment) {
        return moment.sContent == null ? "" : moment.sContent;
    }

    public static String videoSummary(KvMoment kv) {
        return kv != null && kv.tVideo != null ? "" : "";
    }

    public static String shareDescUrl(KvMoment kv) {
        if (kv == null) {
            return "";
        }
        return "";
    }

    /**
     * The share link is the video URL itself, so it is "" when no video is attached.
     */
    public static String shareUrl(KvMoment kv) {
        if (kv == null) {
            return "";
        }
        return videoUrl(kv);
    }

    public static String shareIconUrl(KvMoment kv) {
        if (kv == null) {
            return "";
        }
        return videoCover(kv);
    }

    public static String userIcon(KvMoment kv) {
        return kv != null && kv.userProfile!= null ? kv.userProfile.sIcon : "";
    }

    /**
     * A null list returns null rather than an empty list. Rejected wrappers are skipped, and the
     * survivors keep their input order.
     */
    public static ArrayList<KvMoment> momentConvert(List<MomentWrap> momentList) {
        if (momentList == null) {
            return null;
        }
        ArrayList<KvMoment> momentModelList = new ArrayList<>();
        for (MomentWrap moment : momentList) {
            KvMoment kv = checkKvMomentAvailable(KvMoment
                    .instance(moment));
            if (kv != null) {
                momentModelList.add(kv);
            }
        }
        return momentModelList;
    }

    /**
     * Returns the item only when it is type 0 and passes videoFail; otherwise it returns null so
     * that momentConvert drops it.
     */
    public static KvMoment checkKvMomentAvailable(KvMoment kv) {
        return kv.iType == 0
                && !videoFail(kv) ? kv : null;
    }

    /**
     * This fails only when both the title and the URL are empty. For example, with no video
     * attached both are "", so the result is true; with a video that has an empty URL but content
     * "hello", the title is non-empty, so the result is false. A null item gives false.
     */
    public static boolean videoFail(KvMoment kv) {
        if (kv != null) {
            String title = videoTitle(kv);
            String videoUrl = videoUrl(kv);
            return TextUtils.isEmpty(title) && TextUtils.isEmpty(videoUrl);
        }
        return false;
    }
}
