/*
 * Hands out video players from a small reusable pool and takes them back. getPlayer first points
 * the player library's cache directory at a yy_video cache folder. It then either polls an idle
 * player and rebinds it to the caller's TextureView, or builds a new player and applies CDN domain
 * groups read from shared preferences. returnPlayer stops a player and passes it to recyclePlayer,
 * which queues it for reuse or releases it once the queue already holds two. The only shared state
 * is the queue inside the lazily created singleton.
 */
package com.video.yplayer.control;

import android.content.Context;
import android.text.TextUtils;
import android.view.TextureView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.yy.mobile.http.CacheDirUtil;
import com.yy.mobile.http.GslbDns;
import com.yy.mobile.util.DeviceUtils;
import com.yy.mobile.util.json.GsonUtil;
import com.yy.mobile.util.log.LogFacade;
import com.yy.mobile.util.prefs.CommonPref;
import com.yy.transvod.api.VodConfig;
import com.yy.transvod.yyplayer.YYPlayerProtocol;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentLinkedQueue;

public class PlayerPoolManager {
    /**
     * Idle players waiting for reuse; the concurrent queue lets offer and poll be called from
     * different threads.
     */
    private ConcurrentLinkedQueue<YYPlayerProtocol> playerQueue = null;

    private static PlayerPoolManager instance;

    public static String TAG = "SmallVideoPlayerManager";

    /**
     * Synchronized so that two threads making the first call at once cannot build two managers,
     * each with its own separate pool.
     */
    public static synchronized PlayerPoolManager getInstance() {
        if (instance == null) {
            instance = new PlayerPoolManager();
        }
        return instance;
    }


    private PlayerPoolManager() {
        playerQueue = new ConcurrentLinkedQueue<YYPlayerProtocol>();
    }

    /**
     * Failures are logged and swallowed, so getPlayer still hands out a player. When the folder is
     * missing and cannot be created, the cache setting is left as it was.
     */
    private void initCacheDir(Context context) {
        try {
            File file = CacheDirUtil.getCacheDir(context, "yy_video");
            if ((!file.exists()) && (!file.mkdirs())) {
                LogFacade.error(TAG,"Can't create video cache dir " + file);
                return;
            }

            // A separator is appended, so the library always receives a directory path ending in
            // "/".
            VodConfig.getInstance().setCacheDir(file.getAbsolutePath() + "/");
        } catch (Exception e) {
            LogFacade.logThrowable(TAG, "Set log dir error", e);
        }

    }

    public YYPlayerProtocol getPlayer(Context context, TextureView textureView) {
        // Runs on every call, whether the player is reused or new, so the cache directory setting
        // is reapplied each time.
        initCacheDir(context);
        if (playerQueue.size() > 0) {
            YYPlayerProtocol player = playerQueue.poll();
            // A pooled player is still bound to the view it last drew on, so it must be moved onto
            // the caller's TextureView before use. Reused players return here and skip the CDN
            // domain setup below.
            player.replaceView(context, textureView);
            LogFacade.info(TAG, "getPlayer reuse mPlayerId=" + player.getPlayerUID());
            return player;
        }

        YYPlayerProtocol.PlayerConfig playerConfig = new YYPlayerProtocol.PlayerConfig();
        playerConfig.mGslbAppId = "YOUR_GSLB_APP_ID";
        playerConfig.mDeviceId = GslbDns.getGslbUserId();
        playerConfig.mLocalize = DeviceUtils.getSystemCountry();
        YYPlayerProtocol player = YYPlayerProtocol.Factory.createYYPlayer(context, null, textureView, playerConfig);
        // JSON object mapping each key to an array of CDN domains
        String multiCdnDomains = CommonPref.getInstance().getString("MULTI_CDN_DOMAIN");
        LogFacade.info(TAG, "getPlayer cdn domain settings:%s", multiCdnDomains);
        // A missing or empty preference skips the domain setup entirely.
        if (!TextUtils.isEmpty(multiCdnDomains)) {
            try {
                Map<String, Set<String>> multiDomainMap = new HashMap<>();
                // Example: a preference of {"a":["x.com","y.com","x.com"]} yields the map a ->
                // {x.com, y.com}, because the HashSet drops the repeated domain.
                JsonObject multiDomainJsonObject = new JsonParser().parse(multiCdnDomains).getAsJsonObject();
                if (multiDomainJsonObject != null) {
                    Set<Map.Entry<String, JsonElement>> entrySet = multiDomainJsonObject.entrySet();
                    if (entrySet != null) {
                        for (Map.Entry<String, JsonElement> entry : entrySet) {
                            String key = entry.getKey();
                            Set<String> domainList = new HashSet<>();
                            // getAsJsonArray throws if any value is not an array, and
                            // getAsJsonObject above throws if the text is not an object. Either
                            // failure jumps to the catch, so no partial map reaches the player.
                            List<String> domains = GsonUtil.fromJsonArray(entry.getValue().getAsJsonArray(), String.class);
                            for (String domain : domains) {
                                domainList.add(domain);
                            }
                            multiDomainMap.put(key, domainList);
                        }
                    }

                    // An object with no keys produces an empty map, which is not passed on.
                    if (multiDomainMap.size() > 0) {
                        player.updateConfigMultiDomain(multiDomainMap);
                    }
                }
            } catch (Exception e) {
                LogFacade.logThrowable(TAG, "Parse multi cdn domain setting failed", e);
            }
        }

        LogFacade.info(TAG, "getPlayer createYYPlayer mPlayerId=" + player.getPlayerUID());
        return player;
    }


    /**
     * Stops playback before handing the player on, so a queued or released player is no longer
     * playing. A null player is ignored.
     */
    public void returnPlayer(YYPlayerProtocol player) {
        if (player == null) {
            return;
        }

        LogFacade.info(TAG, "returnPlayer mPlayerId=%d", player.getPlayerUID());
        player.stopPlay();
        recyclePlayer(player);
    }

    /**
     * Does not stop the player, so callers must stop it themselves or go through returnPlayer.
     * Example: with 0 or 1 players queued, the player is offered, making 1 or 2; with 2 queued, it
     * is released instead.
     */
    public void recyclePlayer(YYPlayerProtocol player) {
        if (player == null) {
            return;
        }
        // Keep at most two idle players in the pool; release any beyond that
        if (playerQueue.size() > 1) {
            LogFacade.info(TAG, "returnPlayer releasePlayer mPlayerId=" + player.getPlayerUID());
            player.releasePlayer();
        } else {
            LogFacade.info(TAG, "returnPlayer offer mPlayerId=" + player.getPlayerUID());
            playerQueue.offer(player);
        }
    }

}
