// Stand-in for the app's WUP backend (servant "msui"), which is not to be had: it answers every
// function the app's request classes call from a store filled from data/wup.json and from what
// the app sends (logins, posted moments and music, likes, shares, reports, settings, push tokens).
// Codes under key "": 0 done, -1 bad request, -2 no such item, -3 not logged in.
package com.dalvitix.backend;

import com.duowan.basesdk.wup.MS.*;
import com.duowan.jce.wup.UniPacket;
import com.duowan.taf.jce.JceStruct;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

class WupServant {
    private static final int PAGE = 10;

    private final List<CityBase> cities;
    private final List<MusicMenu> menus;
    private final List<MusicEntry> music;
    private final List<MomentWrap> moments;
    private final Map<String, Account> accountsByOpenId = new HashMap<>();
    private final Map<Long, Account> accountsByUid = new HashMap<>();
    private final Map<Long, Set<String>> favors = new HashMap<>();
    private final Map<String, Set<Long>> notInterested = new HashMap<>();
    private final Map<Long, Integer> plays = new HashMap<>();
    final List<String> reports = new ArrayList<>();
    final Map<String, PrayerTimeInfo> prayerTimes = new HashMap<>();
    final Map<String, String> pushTokens = new HashMap<>();
    private long nextUid = 10001, nextMomentId, nextMusicId;

    static class MusicEntry {
        Music music;
        List<Integer> classify = new ArrayList<>();
    }

    private static class Account {
        String token;
        UserProfile profile;
    }

    WupServant(JsonObject data) {
        Gson gson = new Gson();
        cities = gson.fromJson(data.get("cities"), new TypeToken<List<CityBase>>() {}.getType());
        menus = gson.fromJson(data.get("musicMenus"), new TypeToken<List<MusicMenu>>() {}.getType());
        music = gson.fromJson(data.get("music"), new TypeToken<List<MusicEntry>>() {}.getType());
        moments = gson.fromJson(data.get("moments"), new TypeToken<List<MomentWrap>>() {}.getType());
        for (MomentWrap m : moments) {
            nextMomentId = Math.max(nextMomentId, m.lMomId + 1);
        }
        for (MusicEntry e : music) {
            nextMusicId = Math.max(nextMusicId, e.music.lId + 1);
        }
    }

    /** Answers a body of back-to-back request frames with one reply frame for each. */
    synchronized byte[] handle(byte[] body) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ByteBuffer in = ByteBuffer.wrap(body);
        while (in.remaining() >= 4) {
            byte[] frame = new byte[in.getInt(in.position())];
            in.get(frame);
            UniPacket request = new UniPacket();
            request.decode(frame);
            byte[] reply = answer(request).encode();
            out.write(reply, 0, reply.length);
        }
        return out.toByteArray();
    }

    private UniPacket answer(UniPacket request) {
        UniPacket reply = new UniPacket();
        reply.useVersion3();
        reply.setRequestId(request.getRequestId());
        reply.setServantName(request.getServantName());
        reply.setFuncName(request.getFuncName());
        int code;
        try {
            code = call(request, reply);
        } catch (RuntimeException e) {
            code = -1;
        }
        reply.put("", code);
        return reply;
    }

    private int call(UniPacket q, UniPacket reply) {
        switch (q.getFuncName()) {
            case "login": {
                LoginReq req = q.getByClass("tReq", new LoginReq());
                LoginRsp rsp = new LoginRsp();
                Account account = accountsByOpenId.get(req.sOpenId);
                rsp.iNew = account == null ? 1 : 0;
                if (account == null) {
                    account = new Account();
                    account.profile = new UserProfile();
                    long uid = nextUid++;
                    account.profile.tBase = new UserBase(uid, "User " + uid, "", 0);
                    accountsByOpenId.put(req.sOpenId, account);
                    accountsByUid.put(uid, account);
                }
                account.token = UUID.randomUUID().toString();
                rsp.tProfile = account.profile;
                rsp.sToken = account.token;
                return reply(reply, rsp, "ok", 0);
            }
            case "queryCity": {
                QueryCityReq req = q.getByClass("tReq", new QueryCityReq());
                QueryCityRsp rsp = new QueryCityRsp();
                rsp.vCitys = new ArrayList<>();
                String key = req.sKeyWord.toLowerCase(Locale.ROOT);
                for (CityBase city : cities) {
                    String place = city.sCity + " " + city.sProvince + " " + city.sCountry;
                    if (place.toLowerCase(Locale.ROOT).contains(key)) {
                        rsp.vCitys.add(city);
                    }
                }
                return reply(reply, rsp, "ok", 0);
            }
            case "setPrayerTime": {
                SetPrayerTimeReq req = q.getByClass("tReq", new SetPrayerTimeReq());
                prayerTimes.put(viewer(req.tId), req.tInfo);
                return reply(reply, new SetPrayerTimeRsp(), "ok", 0);
            }
            case "reportEvent": {
                ReportEventReq req = q.getByClass("tReq", new ReportEventReq());
                reports.add("event " + req.sType + ": " + req.sContent);
                return reply(reply, null, null, 0);
            }
            case "pushBind": {
                PushBindReq req = q.getByClass("tReq", new PushBindReq());
                pushTokens.put(viewer(req.tId), req.iPlatform + ":" + req.sDeviceToken);
                return reply(reply, null, null, 0);
            }
            case "getMusicMenu": {
                MusicMenuRsp rsp = new MusicMenuRsp();
                rsp.vMenu = new ArrayList<>(menus);
                return reply(reply, rsp, "ok", 0);
            }
            case "getMusicList": {
                MusicListReq req = q.getByClass("tReq", new MusicListReq());
                long uid = loggedInUid(req.tId);
                List<Music> found = new ArrayList<>();
                // iFrom is a MusicListType code: 1 the user's own, 2 by category iType (0: all, the
                // home list), 3 favourites (no call marks a favourite, so that list is empty).
                for (int i = music.size() - 1; i >= 0; i--) {
                    MusicEntry e = music.get(i);
                    boolean mine = e.music.lUid != 0 && e.music.lUid == uid;
                    if (req.iFrom == 1 ? mine : req.iFrom != 3 && (req.iType == 0 || e.classify.contains(req.iType))) {
                        found.add(e.music);
                    }
                }
                MusicListRsp rsp = new MusicListRsp();
                rsp.vMusic = new ArrayList<>(page(found, req.lNextId));
                rsp.lNextId = next(found, req.lNextId);
                rsp.vMenu = new ArrayList<>(menus);
                return reply(reply, rsp, "ok", 0);
            }
            case "searchMusic": {
                SearchMusicReq req = q.getByClass("tReq", new SearchMusicReq());
                SearchMusicRsp rsp = new SearchMusicRsp();
                rsp.vMusic = new ArrayList<>();
                String key = req.sKeyword.toLowerCase(Locale.ROOT);
                for (MusicEntry e : music) {
                    if ((e.music.sName + " " + e.music.sSinger).toLowerCase(Locale.ROOT).contains(key)) {
                        rsp.vMusic.add(e.music);
                    }
                }
                return reply(reply, rsp, "ok", 0);
            }
            case "postMusic": {
                PostMusicReq req = q.getByClass("tReq", new PostMusicReq());
                Account account = account(req.tId);
                PostMusicRsp rsp = new PostMusicRsp();
                if (account == null) {
                    return reply(reply, rsp, "not logged in", -3);
                }
                MusicEntry e = new MusicEntry();
                e.music = req.tMusic;
                e.music.lId = nextMusicId++;
                e.music.lUid = account.profile.tBase.lUid;
                e.music.tUserInfo = userInfo(account);
                if (req.vClassify != null) {
                    e.classify.addAll(req.vClassify);
                }
                music.add(e);
                rsp.tMuisc = e.music;
                return reply(reply, rsp, "ok", 0);
            }
            case "getMomentList": {
                MomentListReq req = q.getByClass("tReq", new MomentListReq());
                String viewer = viewer(req.tId);
                Set<Long> hidden = notInterested.containsKey(viewer) ? notInterested.get(viewer) : new HashSet<Long>();
                List<MomentWrap> found = new ArrayList<>();
                // iType is a MomentListType code: 1 the moments of user lExtId, 2 all (home), 3 all
                // but moment lExtId (recommended beside a detail); newest first.
                for (int i = moments.size() - 1; i >= 0; i--) {
                    MomentWrap m = moments.get(i);
                    boolean shown = req.iType == 1 ? m.lUid == req.lExtId
                            : req.iType != 3 || m.lMomId != req.lExtId;
                    if (shown && !hidden.contains(m.lMomId)) {
                        found.add(forViewer(m, viewer));
                    }
                }
                MomentListRsp rsp = new MomentListRsp();
                rsp.vMomWrap = new ArrayList<>(page(found, req.lNextId));
                rsp.lNextId = next(found, req.lNextId);
                return reply(reply, rsp, "ok", 0);
            }
            case "getMomentDetail": {
                MomentDetailReq req = q.getByClass("tReq", new MomentDetailReq());
                MomentDetailRsp rsp = new MomentDetailRsp();
                MomentWrap m = moment(req.lMomId);
                if (m == null) {
                    return reply(reply, rsp, "no such moment", -2);
                }
                rsp.tMomWrap = forViewer(m, viewer(req.tId));
                return reply(reply, rsp, "ok", 0);
            }
            case "postMoment": {
                PostMomentReq req = q.getByClass("tReq", new PostMomentReq());
                Account account = account(req.tId);
                PostMomentRsp rsp = new PostMomentRsp();
                if (account == null) {
                    return reply(reply, rsp, "not logged in", -3);
                }
                MomentWrap m = new MomentWrap();
                m.lMomId = nextMomentId++;
                m.lUid = account.profile.tBase.lUid;
                m.iType = req.iType;
                m.sContent = req.sTitle;
                m.tVideo = req.tVideo;
                m.tUserInfo = userInfo(account);
                moments.add(m);
                rsp.tMomWrap = m;
                return reply(reply, rsp, "ok", 0);
            }
            case "postFavor": {
                PostFavorReq req = q.getByClass("tReq", new PostFavorReq());
                if (moment(req.lMomId) == null) {
                    return reply(reply, new PostFavorRsp(), "no such moment", -2);
                }
                if (!favors.containsKey(req.lMomId)) {
                    favors.put(req.lMomId, new HashSet<String>());
                }
                if (req.iOperate == 1) {
                    favors.get(req.lMomId).add(viewer(req.tId));
                } else {
                    favors.get(req.lMomId).remove(viewer(req.tId));
                }
                return reply(reply, new PostFavorRsp(), "ok", 0);
            }
            case "shareMoment": {
                ShareMomentReq req = q.getByClass("tReq", new ShareMomentReq());
                MomentWrap m = moment(req.lMomId);
                if (m == null) {
                    return reply(reply, new ShareMomentRsp(), "no such moment", -2);
                }
                m.iShareNum++;
                return reply(reply, new ShareMomentRsp(), "ok", 0);
            }
            case "feedBack": {
                FeedBackReq req = q.getByClass("tReq", new FeedBackReq());
                String viewer = viewer(req.tId);
                if (!notInterested.containsKey(viewer)) {
                    notInterested.put(viewer, new HashSet<Long>());
                }
                notInterested.get(viewer).add(req.lMomId);
                reports.add("feedback " + req.lMomId + ": " + req.sReason + " " + req.sLikeType);
                return reply(reply, new FeedBackRsp(), "ok", 0);
            }
            case "reportEvil": {
                ReportEvilReq req = q.getByClass("tReq", new ReportEvilReq());
                reports.add("report " + req.iType + "/" + req.lId + ": reason " + req.iReason + " " + req.sContact);
                return reply(reply, new ReportEvilRsp(), "ok", 0);
            }
            case "reportVideoPlay": {
                ReportVideoPlayReq req = q.getByClass("tReq", new ReportVideoPlayReq());
                plays.put(req.lMomId, (plays.containsKey(req.lMomId) ? plays.get(req.lMomId) : 0) + 1);
                return reply(reply, null, null, 0);
            }
            default:
                return -1;
        }
    }

    /** Puts rsp (with its sMsg set to msg) under "tRsp" and returns code. */
    private static int reply(UniPacket reply, JceStruct rsp, String msg, int code) {
        if (rsp != null) {
            try {
                rsp.getClass().getField("sMsg").set(rsp, msg);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            reply.put("tRsp", rsp);
        }
        return code;
    }

    private Account account(UserId id) {
        Account account = id == null ? null : accountsByUid.get(id.lUid);
        return account != null && account.token.equals(id.sToken) ? account : null;
    }

    private long loggedInUid(UserId id) {
        Account account = account(id);
        return account == null ? 0 : account.profile.tBase.lUid;
    }

    /** A logged-in user by uid, a guest by device id. */
    private String viewer(UserId id) {
        long uid = loggedInUid(id);
        return uid > 0 ? "u" + uid : "g" + (id == null ? "" : id.sGuid);
    }

    private MomentWrap moment(long id) {
        for (MomentWrap m : moments) {
            if (m.lMomId == id) {
                return m;
            }
        }
        return null;
    }

    private MomentWrap forViewer(MomentWrap m, String viewer) {
        MomentWrap copy = (MomentWrap) m.clone();
        Set<String> fans = favors.get(m.lMomId);
        copy.iFavorNum = fans == null ? 0 : fans.size();
        copy.iOperate = fans != null && fans.contains(viewer) ? 1 : 0;
        return copy;
    }

    private static MomUserInfo userInfo(Account account) {
        MomUserInfo info = new MomUserInfo();
        info.sNickname = account.profile.tBase.sNickname;
        info.sIcon = account.profile.tBase.sIcon;
        return info;
    }

    /** One page from offset cursor; cursor -1 when nothing follows (an empty page). */
    private static <T> List<T> page(List<T> all, long cursor) {
        int from = cursor < 0 ? all.size() : (int) Math.min(cursor, all.size());
        return all.subList(from, Math.min(from + PAGE, all.size()));
    }

    private static long next(List<?> all, long cursor) {
        long to = Math.max(cursor, 0) + PAGE;
        return to < all.size() ? to : -1;
    }
}
