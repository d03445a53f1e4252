/*
 * Lists the share targets; getShareReportType turns a target into a numeric report code.
 */
package com.duowan.baseapi.service.share.wrapper;

import com.yy.mobile.util.ClassMarker;

@ClassMarker
public enum PlatformDef {
    /**
     * Declaration order fixes ordinal(). Reordering changes ordinals but not the report codes,
     * because the switch assigns those by name.
     */
    None,
    Instagram,
    Twitter,
    Facebook,
    WhatsApp,
    Youtube,
    COPY_URL,
    SystemShare,
    Snapchat,
    QQ,
    QZone,
    Wechat,
    WechatMoments,
    SinaWeibo,
    Publish,
    Google,
    Phone,
    Download,
    Noizz;

    /**
     * Gives codes 1 to 10 to ten platforms. The other nine (None, QQ, QZone, Wechat,
     * WechatMoments, SinaWeibo, Publish, Google and Phone) fall through to 0. Codes do not follow
     * declaration order: Noizz, the last constant, gives 9, and Download gives 10.
     */
    public int getShareReportType() {
        int stype = 0;
        switch (this) {
            case Instagram:
                stype = 1;
                break;
            case Twitter:
                stype = 2;
                break;
            case Facebook:
                stype = 3;
                break;
            case WhatsApp:
                stype = 4;
                break;
            case Youtube:
                stype = 5;
                break;
            case COPY_URL:
                stype = 6;
                break;
            case SystemShare:
                stype = 7;
                break;
            case Snapchat:
                stype = 8;
                break;
            case Noizz:
                stype = 9;
                break;
            case Download:
                stype = 10;
                break;
            default:
                stype = 0;
                break;
        }
        return stype;
    }
}
