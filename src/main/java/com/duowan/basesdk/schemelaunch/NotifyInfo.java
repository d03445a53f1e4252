/*
 * Serializable holder for one notification message: its category, jump target, text, channel and
 * anchor details, and display settings. The int constants give the allowed codes for type and
 * skiptype.
 */
package com.duowan.basesdk.schemelaunch;

import com.yy.mobile.util.ClassMarker;

import java.io.Serializable;

/**
 * 通知消息Bean
 * <p/>
 */
@ClassMarker
public class NotifyInfo implements Serializable {
    public static final String INTENT_MSG = "info";
    /**
     * Fixed, so serialized instances written before a compatible field change can still be read
     * back.
     */
    private static final long serialVersionUID = -4841596281548157467L;

    public static final int MSG_LIVE = 0;
    public static final int MSG_OFFICIAL = 1;
    public static final int MSG_GREET_GROUP = 2;
    public static final int MSG_STRANGER = 3;
    public static final int MSG_GREET = 4;

    public static final int SKIP_CHANNEL = 0;
    public static final int SKIP_WEB = 1;

    /**
     * Starts at -1, which matches no MSG_* code, so an unset type can be told apart; skiptype does
     * the same against the SKIP_* codes.
     */
    public int type = -1;                                    //通知消息的大类型，见 MSG_* 常量
    public int skiptype = -1;                                //跳转的类型：0 跳转至频道，1 跳转至网页
    public String pushtext;                                  //通知内容
    public String pushTitle;                                 //标题
    public long topchid;                                     //频道主id
    public long subchid;                                     //频道子id
    public long anchorid;                                    //主播人id
    public String anchornick;                                //主播昵称
    public String photourl;                                  //主播头像
    public String imtype;
    public int count = 0;                                    //消息的总数
    public boolean isCombine;                                //是否合并的消息
    public int layout;                                       //布局类型
    public String skiplink;                                  //跳转链接
    public String action;
    public boolean pushFromThird;
    public int foregroundNotifyCtrl;
    public String largeThumbUrl;
    public long pushId;                                      //消息ID
    public String starttime;

    @Override
    public String toString()
    {
        // Leaves out the channel ids, anchor id and nick, count, isCombine, layout,
        // foregroundNotifyCtrl and starttime.
        return "[ type = " + type + ", skiptype = " + skiptype + ", pushtext = " + pushtext + ", pushTitle = " + pushTitle
                + ", imtype=" + imtype + ", skiplink = " + skiplink + ", action = " + action + ", largeThumbUrl = "
                + largeThumbUrl + ", pushId = " + pushId + ", photourl = " + photourl +
                " pushFromThird = " + pushFromThird + "]";
    }
}
