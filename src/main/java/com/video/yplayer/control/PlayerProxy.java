/*
 * Wraps one YYPlayerProtocol instance and forwards most calls to it unchanged. A few methods add a
 * thin layer of their own. seekTo, start and pause are aliases for setTime, play and pausePlay.
 * getDuration and getCurrentPosition divide the wrapped player's values by 1000 and narrow them to
 * int. prepareToPlayUrl ignores an empty URL. All playback state lives in the wrapped instance,
 * which is fixed at construction.
 */
package com.video.yplayer.control;

import android.content.Context;
import android.view.Surface;

import com.yy.transvod.api.IVideoRender;
import com.yy.transvod.yyplayer.OnMessageListenerWrapper;
import com.yy.transvod.yyplayer.OnPlayerStatisticsListener;
import com.yy.transvod.yyplayer.PlayerStatisticsInfoWrapper;
import com.yy.transvod.yyplayer.YYPlayerProtocol;

import java.util.Map;
import java.util.Set;

public class PlayerProxy implements YYPlayerProtocol {
    /**
     * Never reassigned after construction; a null passed to the constructor makes each forwarding
     * method throw NullPointerException.
     */
    private YYPlayerProtocol player;

    public void setSurface(Surface surface) {

    }

    /**
     * The value goes through unscaled, unlike getCurrentPosition, which divides by 1000. A
     * position read back as 12 must therefore be passed here as 12000 to return to the same point.
     */
    public void seekTo(long time) {
        player.setTime(time);
    }


    /**
     * Integer division followed by a cast drops the remainder: a length of 125900 gives 125.
     */
    public int getDuration() {
        return (int) (player.getLength() / 1000);
    }


    /**
     * Uses the same scaling as getDuration, so the two values are comparable; a time of 999 reads
     * as 0.
     */
    public int getCurrentPosition() {
        return (int) (player.getTime() / 1000);
    }

    public void start() {
        player.play();
    }

    public void pause() {
        player.pausePlay();
    }

    public void setNumberOfLoops(int loop) {

    }

    /**
     * Stores the reference without copying it, so calls through this proxy and through any other
     * reference to the same player act on one instance.
     */
    public PlayerProxy(YYPlayerProtocol player) {
        this.player = player;
    }


    public int getPlayerUID() {
        return player.getPlayerUID();
    }

    public void initPlayerStatistics(int appId, long uid, String appVersion, int frontGroundCollectionInterval, String host) {
        player.initPlayerStatistics(appId, uid, appVersion, frontGroundCollectionInterval, host);
    }

    /**
     * An empty url returns without touching the player. A null url throws NullPointerException
     * from isEmpty before anything is forwarded. Neither playUrl overload has this check.
     */
    public void prepareToPlayUrl(String url) {
        if(url.isEmpty()){
            return;
        }
        player.prepareToPlayUrl(url);
    }

    public void playUrl(String url, boolean useInUrl) {
        player.playUrl(url, useInUrl);
    }

    public void playUrl(String url) {
        player.playUrl(url);
    }

    public void play() {
        player.play();
    }

    public void setTime(long time) {
        player.setTime(time);
    }

    public void setOnMessageWrapperListener(OnMessageListenerWrapper listener) {
        player.setOnMessageWrapperListener(listener);
    }

    public void setOnPlayerStatisticsListener(OnPlayerStatisticsListener listener) {
        player.setOnPlayerStatisticsListener(listener);
    }

    public boolean initPlayerLog(String logPath, String logName) {
        return player.initPlayerLog(logPath, logName);
    }

    /**
     * getTime and getLength return the raw values, while getCurrentPosition and getDuration are
     * the scaled views of them.
     */
    public long getTime() {
        return player.getTime();
    }

    public long getLength() {
        return player.getLength();
    }

    public boolean isPlaying() {
        return player.isPlaying();
    }

    public void pausePlay() {
        player.pausePlay();
    }

    /**
     * If this proxy is given to PlayerPoolManager, returnPlayer reaches stopPlay here, and
     * recyclePlayer reaches releasePlayer when the pool already holds two players.
     */
    public void stopPlay() {
        player.stopPlay();
    }

    public void releasePlayer() {
        player.releasePlayer();
    }

    public void setVolume(int volume) {
        player.setVolume(volume);
    }

    public boolean isCacheComplete(String url) {
        return player.isCacheComplete(url);
    }

    public void removeAllCache() {

    }

    public String getPlayingUrl() {
        return player.getPlayingUrl();
    }

    public void setCacheMode(int mode) {
        player.setCacheMode(mode);
    }

    public void setCyclePlay(boolean cyclePlay) {
        player.setCyclePlay(cyclePlay);
    }

    public void setRate(float rate) {
        player.setRate(rate);
    }

    public PlayerStatisticsInfoWrapper getPlayerStatisticsInfoWrapper() {
        return player.getPlayerStatisticsInfoWrapper();
    }

    public void releaseCacheThread() {
        player.releaseCacheThread();
    }

    /**
     * The three setFullViewMode overloads differ only in how many flags they take; each passes its
     * flags to the matching overload of the wrapped player.
     */
    public void setFullViewMode(boolean surfaceFullView, boolean surfaceAdjustFullView) {
        player.setFullViewMode(surfaceFullView, surfaceAdjustFullView);
    }

    public void setFullViewMode(boolean surfaceFullView, boolean isFullScreenMode, boolean isIndexSuccess) {
        player.setFullViewMode(surfaceFullView, isFullScreenMode, isIndexSuccess);
    }

    public void setDisplayMode(int displayMode) {
        player.setDisplayMode(displayMode);
    }

    public void setRotateMode(int degreesCanterClockwise) {
        player.setRotateMode(degreesCanterClockwise);
    }

    public void setOrientateMode(int horizontalFlip) {
        player.setOrientateMode(horizontalFlip);
    }

    public void setClearColor(float red, float green, float blue, float alpha) {
        player.setClearColor(red, green, blue, alpha);
    }

    public void setNetworkCaching(int networkCaching) {
        player.setNetworkCaching(networkCaching);
    }

    public String getMeta(int metaType) {
        return player.getMeta(metaType);
    }

    public void resetSurfaceView() {
        player.resetSurfaceView();
    }

    public void setFullScreenSize(boolean fullScreenMode) {
        player.setFullScreenSize(fullScreenMode);
    }

    public void setHWDisable() {
        player.setHWDisable();
    }

    public void setRenderingFlag(boolean isRendering) {
        player.setRenderingFlag(isRendering);
    }

    public void useHttpDns(boolean useHttpDns) {
        player.useHttpDns(useHttpDns);
    }

    public void setFullViewMode(boolean isIndexSuccess) {
        player.setFullViewMode(isIndexSuccess);
    }

    public int takeSnapshot(String path) {
        return player.takeSnapshot(path);
    }

    public void updateView(int left, int top, int width, int height) {
        player.updateView(left, top, width, height);
    }

    /**
     * The pool calls replaceView when it reuses a player, passing a TextureView as the object
     * argument.
     */
    public void replaceView(Context context, Object object) {
        player.replaceView(context, object);
    }

    public void updateCacheMinInterval(int updateCacheInterval) {
        player.updateCacheMinInterval(updateCacheInterval);
    }

    public void clearRender() {
        player.clearRender();
    }

    public void updateConfigDomains(Set<String> domains) {
        player.updateConfigDomains(domains);
    }

    public void updateConfigDomainSuffixs(Set<String> domains) {
        player.updateConfigDomainSuffixs(domains);
    }

    /**
     * Receives the key-to-domain-set map that PlayerPoolManager builds from the multi CDN
     * preference for newly created players.
     */
    public void updateConfigMultiDomain(Map<String, Set<String>> multiDomain) {
        player.updateConfigMultiDomain(multiDomain);
    }

    public void pausePrepareData(boolean pausePrepareData) {
        player.pausePrepareData(pausePrepareData);
    }

    /**
     * The three surface callbacks are forwarded with no ordering checks, so the wrapped player
     * sees them in whatever order callers invoke them.
     */
    public void surfaceCreated() {
        player.surfaceCreated();
    }

    public void surfaceDestroyed() {
        player.surfaceDestroyed();
    }

    public void surfaceChanged(int width, int height) {
        player.surfaceChanged(width, height);
    }

    /**
     * Returns the wrapped player's renderer directly, so calls made on it bypass this proxy.
     */
    public IVideoRender getVideoRender() {
        return player.getVideoRender();
    }
}
