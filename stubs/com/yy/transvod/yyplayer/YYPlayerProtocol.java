package com.yy.transvod.yyplayer;

import android.content.Context;
import android.view.TextureView;

import com.yy.transvod.api.IVideoRender;

import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the transvod player interface (the player SDK is not available; not rebuilt): the
 * calls PlayerProxy forwards. Times are in milliseconds. {@link Factory} makes a
 * {@link PlatformPlayer}, which hands on to android.media.MediaPlayer.
 */
public interface YYPlayerProtocol {

    class PlayerConfig {
        public String mGslbAppId;
        public String mDeviceId;
        public String mLocalize;
    }

    class Factory {
        /** The second argument is not used by the stand-in. */
        public static YYPlayerProtocol createYYPlayer(Context context, Object unused, TextureView view, PlayerConfig config) {
            return new PlatformPlayer(context, view);
        }
    }

    int getPlayerUID();

    void initPlayerStatistics(int appId, long uid, String appVersion, int frontGroundCollectionInterval, String host);

    void prepareToPlayUrl(String url);

    void playUrl(String url, boolean useInUrl);

    void playUrl(String url);

    void play();

    void setTime(long time);

    void setOnMessageWrapperListener(OnMessageListenerWrapper listener);

    void setOnPlayerStatisticsListener(OnPlayerStatisticsListener listener);

    boolean initPlayerLog(String logPath, String logName);

    long getTime();

    long getLength();

    boolean isPlaying();

    void pausePlay();

    void stopPlay();

    void releasePlayer();

    void setVolume(int volume);

    boolean isCacheComplete(String url);

    String getPlayingUrl();

    void setCacheMode(int mode);

    void setCyclePlay(boolean cyclePlay);

    void setRate(float rate);

    PlayerStatisticsInfoWrapper getPlayerStatisticsInfoWrapper();

    void releaseCacheThread();

    void setFullViewMode(boolean surfaceFullView, boolean surfaceAdjustFullView);

    void setFullViewMode(boolean surfaceFullView, boolean isFullScreenMode, boolean isIndexSuccess);

    void setFullViewMode(boolean isIndexSuccess);

    void setDisplayMode(int displayMode);

    void setRotateMode(int degreesCounterClockwise);

    void setOrientateMode(int horizontalFlip);

    void setClearColor(float red, float green, float blue, float alpha);

    void setNetworkCaching(int networkCaching);

    String getMeta(int metaType);

    void resetSurfaceView();

    void setFullScreenSize(boolean fullScreenMode);

    void setHWDisable();

    void setRenderingFlag(boolean isRendering);

    void useHttpDns(boolean useHttpDns);

    int takeSnapshot(String path);

    void updateView(int left, int top, int width, int height);

    void replaceView(Context context, Object view);

    void updateCacheMinInterval(int updateCacheInterval);

    void clearRender();

    void updateConfigDomains(Set<String> domains);

    void updateConfigDomainSuffixs(Set<String> domains);

    void updateConfigMultiDomain(Map<String, Set<String>> multiDomain);

    void pausePrepareData(boolean pausePrepareData);

    void surfaceCreated();

    void surfaceDestroyed();

    void surfaceChanged(int width, int height);

    IVideoRender getVideoRender();
}
