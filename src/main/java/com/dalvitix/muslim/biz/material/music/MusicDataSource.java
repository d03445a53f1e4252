/*
 * Implements the music service on top of the WUP request layer. Each request method builds a
 * request object and maps the caller's integer cache policy to a CachePolicy. It then runs the
 * request through WupManager2 under the caller's request id and turns the decoded reply into the
 * music module's beans. The result goes to the callback as success, server error or network error.
 * The same request id can later be passed to cancel, postEvent forwards user actions to
 * StatisticsManager, and getSessionKey exposes a cache file path.
 */
package com.dalvitix.muslim.biz.material.music;

import com.duowan.basesdk.wup.MS.Music;
import com.duowan.basesdk.wup.MS.MusicListRsp;
import com.duowan.basesdk.wup.MS.MusicMenu;
import com.duowan.basesdk.wup.MS.MusicMenuRsp;
import com.duowan.basesdk.wup.MS.SearchMusicRsp;
import com.dalvitix.muslim.base.statistic.StatisticsManager;
import com.dalvitix.muslim.biz.material.music.request.MusicListRequest;
import com.dalvitix.muslim.biz.material.music.request.MusicMenuRequest;
import com.dalvitix.muslim.biz.material.music.request.SearchMusicRequest;
import com.yy.bimodule.music.bean.MusicCategory;
import com.yy.bimodule.music.bean.MusicEntry;
import com.yy.bimodule.music.bean.MusicResponse;
import com.yy.bimodule.music.api.MusicService;
import com.yy.commonutil.util.AppCacheFileUtil;
import com.yy.commonutil.util.Logger;
import com.yy.network.util.CachePolicy;
import com.yy.network.util.DataFrom;
import com.yy.network.wup.ResponseCallback;
import com.yy.network.wup.ResponseCode;
import com.yy.network.wup.WupManager2;
import com.yy.network.wup.WupResponse;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MusicDataSource implements MusicService {

    @Override
    public void requestCategories(int requestId, int cachePolicy, final MusicService.MusicCallback<List<MusicCategory>> callback) {
        MusicMenuRequest request = new MusicMenuRequest();
        CachePolicy cpolicy = toCachePolicy(cachePolicy);
        // requestId ties this call to a later cancel(requestId); every callback path forwards, as
        // its last argument, whether getDataFrom reports the response as coming from the network.
        WupManager2.create(requestId, request).execute(cpolicy, new ResponseCallback() {
            @Override
            public void onResponse(WupResponse response) {
                // With no callback, or one the caller has cancelled, nobody wants the result, so
                // the response is dropped and no callback method runs.
                if (callback == null || callback.isCancelled()) {
                    return;
                }
                // There are three outcomes: a transport failure goes to onNetworkError with the
                // ResponseCode's value, a delivered reply with a negative server code goes to
                // onServerError, and a code of zero or more is success.
                if (response.getResponseCode() == ResponseCode.SUCCESS) {
                    int serverCode = response.getCode(MusicMenuRequest.class);
                    MusicMenuRsp rsp = (MusicMenuRsp) response.getResult(MusicMenuRequest.class);
                    // Success still delivers a list when rsp or its vMenu is null, just an empty
                    // one, so the categories passed on are never null.
                    if (serverCode >= 0) {
                        List<MusicCategory> categories = new ArrayList<>();
                        if (rsp != null && rsp.vMenu != null) {
                            for (MusicMenu menu : rsp.vMenu) {
                                MusicCategory cate = new MusicCategory();
                                cate.setType(menu.iType);
                                cate.setName(menu.sName);
                                categories.add(cate);
                            }
                        }
                        callback.onSuccess(serverCode, categories, response.getDataFrom() == DataFrom.Net);
                    } else {
                        // The server's own sMsg is used when a body was decoded; otherwise a fixed
                        // fallback text is sent.
                        callback.onServerError(serverCode, rsp != null ? rsp.sMsg : "服务端错误", response.getDataFrom() == DataFrom.Net);
                    }
                } else {
                    callback.onNetworkError(response.getResponseCode().value, "客户端网络请求错误", response.getDataFrom() == DataFrom.Net);
                }
            }
        });
    }

    @Override
    public void requestMusicPage(int requestId, int cachePolicy, int cateType, long nextNum, final MusicCallback<MusicResponse> callback) {
        // The page is picked by cateType plus nextNum, the cursor a previous page returned as
        // nextBeginId; the leading 2 is passed through as the request's sourceFrom.
        MusicListRequest request = new MusicListRequest(2, cateType, nextNum);
        CachePolicy cpolicy = toCachePolicy(cachePolicy);
        WupManager2.create(requestId, request).execute(cpolicy, new ResponseCallback() {
            @Override
            public void onResponse(WupResponse response) {
                if (callback == null || callback.isCancelled()) {
                    return;
                }
                Logger.debugWithTag("MusicListFragment", "是否来源网络" + (response.getDataFrom() == DataFrom.Net));
                if (response.getResponseCode() == ResponseCode.SUCCESS) {
                    int serverCode = response.getCode(MusicListRequest.class);
                    MusicListRsp rsp = (MusicListRsp) response.getResult(MusicListRequest.class);
                    if (serverCode >= 0) {
                        List<MusicEntry> musicEntries = new ArrayList<>();
                        if (rsp != null && rsp.vMusic != null) {
                            musicEntries = toMusicEntries(rsp.vMusic);
                        }
                        MusicResponse musicResponse = new MusicResponse();
                        // A worked case: serverCode 0 with rsp null yields nextBeginId -1 and an
                        // empty entry list; otherwise the server's lNextId becomes the cursor for
                        // the next page.
                        musicResponse.nextBeginId = rsp != null ? rsp.lNextId : -1;
                        musicResponse.musicEntries = musicEntries;

                        callback.onSuccess(serverCode, musicResponse, response.getDataFrom() == DataFrom.Net);
                    } else {
                        callback.onServerError(serverCode, rsp != null ? rsp.sMsg : "服务端错误", response.getDataFrom() == DataFrom.Net);
                    }
                } else {
                    callback.onNetworkError(response.getResponseCode().value, "客户端网络请求错误", response.getDataFrom() == DataFrom.Net);
                }
            }
        });
    }

    @Override
    public void requestSearchResults(int requestId, int cachePolicy, String keyword, final MusicCallback<MusicResponse> callback) {
        SearchMusicRequest request = new SearchMusicRequest(keyword);
        CachePolicy cpolicy = toCachePolicy(cachePolicy);
        // Handles the reply the same way as requestMusicPage, except that it reads a
        // SearchMusicRsp.
        WupManager2.create(requestId, request).execute(cpolicy, response -> {
            if (callback == null || callback.isCancelled()) {
                return;
            }
            Logger.debugWithTag("MusicListFragment", "是否来源网络" + (response.getDataFrom() == DataFrom.Net));
            if (response.getResponseCode() == ResponseCode.SUCCESS) {
                int serverCode = response.getCode(SearchMusicRequest.class);
                SearchMusicRsp rsp = (SearchMusicRsp) response.getResult(SearchMusicRequest.class);
                if (serverCode >= 0) {
                    List<MusicEntry> musicEntries = new ArrayList<>();
                    if (rsp != null && rsp.vMusic != null) {
                        musicEntries = toMusicEntries(rsp.vMusic);
                    }
                    MusicResponse musicResponse = new MusicResponse();
                    // Search results come as a single page, so nextBeginId is fixed at -1 rather
                    // than read from the reply.
                    musicResponse.nextBeginId = -1;
                    musicResponse.musicEntries = musicEntries;

                    callback.onSuccess(serverCode, musicResponse, response.getDataFrom() == DataFrom.Net);
                } else {
                    callback.onServerError(serverCode, rsp != null ? rsp.sMsg : "服务端错误", response.getDataFrom() == DataFrom.Net);
                }
            } else {
                callback.onNetworkError(response.getResponseCode().value, "客户端网络请求错误", response.getDataFrom() == DataFrom.Net);
            }
        });
    }

    @Override
    public void postEvent(String eventKey, Object obj) {
        // Only three event keys are recorded and any other key is ignored. A payload of the wrong
        // type is logged with an empty name instead of failing a cast: event_key_play_music with a
        // String payload records FlowImagePlayMusic with "".
        if ("event_key_play_music".equals(eventKey)) {
            String musicName = obj instanceof MusicEntry ? ((MusicEntry) obj).getName() : "";
            StatisticsManager.getInstance().onEvent("FlowImagePlayMusic", musicName);
        } else if ("event_key_apply_music".equals(eventKey)) {
            String musicName = obj instanceof MusicEntry ? ((MusicEntry) obj).getName() : "";
            StatisticsManager.getInstance().onEvent("FlowImageApplyMusic", musicName);
        } else if ("event_key_search".equals(eventKey)) {
            String musicName = obj instanceof String ? (String) obj : "";
            StatisticsManager.getInstance().onEvent("FlowImageSearchMusic", musicName);
        }
    }

    @Override
    public void cancel(int requestId) {
        // Cancels whatever WupManager2 holds under requestId, the same id the request methods pass
        // to WupManager2.create.
        WupManager2.cancel(requestId);
    }

    @Override
    public String getSessionKey() {
        // Returns the absolute path of the wallpaper-flow music cache file, or an empty string
        // when AppCacheFileUtil yields no file, so the result is never null.
        File cache = AppCacheFileUtil.getCacheFile(AppCacheFileUtil.CacheFileType.WALLPAPER_FLOW_MUSIC);
        if (cache != null) {
            return cache.getAbsolutePath();
        }
        return "";
    }

    // 0: network only, 1: cache only, otherwise cache then network
    private CachePolicy toCachePolicy(int cachePolicy) {
        switch (cachePolicy) {
            case 0:
                return CachePolicy.ONLY_NET;
            case 1:
                return CachePolicy.ONLY_CACHE;
            default:
                return CachePolicy.CACHE_NET;
        }
    }

    /**
     * Copies each server Music field by field into a MusicEntry, keeping order; a null list yields
     * an empty list rather than null.
     */
    private List<MusicEntry> toMusicEntries(ArrayList<Music> musics) {
        List<MusicEntry> musicEntries = new ArrayList<>();
        if (musics != null) {
            for (Music music : musics) {
                MusicEntry entry = new MusicEntry();
                entry.setName(music.sName);
                entry.setSinger(music.sSinger);
                entry.setPicUrl(music.sPicUrl);
                entry.setMusicUrl(music.sMusicUrl);
                entry.setDuration(music.iDuration);
                entry.setSize(music.iSize);
                entry.setMd5(music.sMD5);
                musicEntries.add(entry);
            }
        }
        return musicEntries;
    }

}
