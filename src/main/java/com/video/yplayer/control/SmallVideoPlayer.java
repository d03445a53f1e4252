/*
 * Drives one pooled player that renders into a small-video TextureView: attachPlayer borrows and
 * configures a player from PlayerPoolManager and detachPlayer returns it, so attachPlayer must run
 * before play. play and resumePlayer go through innerPlay, which picks a URL by network bitrate
 * level and then starts the video for the first time, restarts or resumes the same URL, or stops
 * and switches to a new one. Engine events arrive through handleMsg, which updates the stop and
 * pause flags and the last position, feeds the CatonDetector statistics, and forwards events to
 * the PlayerCallback through a null-guarding CallbackWrapper.
 */
package com.video.yplayer.control;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.TextureView;
import android.view.View;

import com.video.yplayer.data.bean.VideoInfoResp;
import com.yy.mobile.config.BasicConfig;
import com.yy.mobile.util.CollectionUtils;
import com.yy.mobile.util.FileUtil;
import com.yy.mobile.util.log.LogFacade;
import com.yy.mobile.util.valid.Validator;
import com.yy.transvod.api.VodMonitorMetric;
import com.yy.transvod.yyplayer.MsgParamsEventArgs;
import com.yy.transvod.yyplayer.OnMessageListenerWrapper;
import com.yy.transvod.yyplayer.OnPlayerStatisticsListener;
import com.yy.transvod.yyplayer.YYPlayerProtocol;

import java.io.File;
import java.util.Map;

import javax.annotation.Nullable;

public class SmallVideoPlayer implements OnMessageListenerWrapper {

    /**
     * Borrowed in attachPlayer and set back to null by detachPlayer; several methods return early
     * while it is null.
     */
    private YYPlayerProtocol mPlayer;

    private TextureView mTextureView;

    /**
     * Set only by setListener, always as a CallbackWrapper around the caller's callback.
     */
    private PlayerCallback mListener;

    /**
     * Set by stopPlayer and by the engine's stopped event, and cleared by the playing and paused
     * events; innerPlay uses it to decide whether the same URL needs playUrl again.
     */
    private boolean mPlayStopped;

    /**
     * Set only by pausePlayer and cleared whenever playback is started or stopped here; while it
     * is true, handlePlayEnd ignores end events.
     */
    private boolean mPlayPaused;

    /**
     * URL last handed to the player; null means nothing has been played since attach, which
     * innerPlay treats as a first play.
     */
    private String mPlayUrl;

    /**
     * Created in attachPlayer and then updated field by field rather than replaced, so the same
     * object is passed to onPlayInfoReady on every play.
     */
    private VideoInfoResp mPlayInfo;

    /**
     * Last playback time; it is reset to 0 for a new video or after a real end.
     */
    private long mLastPosition;

    private Context mContext;

    private PlayerAbnormalOperationHandler mAbnormalHandler;

    private OnPlayerStatisticsListener mStatisticsListener;

    private int mPlayerId;
    private static int sCounter = 0;
    /**
     * Statistics object for this player, looked up by player UID in attachPlayer and removed by
     * UID in detachPlayer.
     */
    private CatonDetectorFactory.CatonDetector mPlayStats;
    private boolean mAttached;
    public SmallVideoPlayer(Context context, TextureView textureView) {
        mTextureView = textureView;
        mContext = context;
    }

    /**
     * Must run before play: it creates mPlayInfo, borrows the player and builds the
     * abnormal-operation handler.
     */
    public void attachPlayer() {
        mPlayInfo = new VideoInfoResp();
        mPlayer = PlayerPoolManager.getInstance().getPlayer(mContext, mTextureView);
        // The detector is keyed by the player UID, so it can only be fetched after the player is
        // borrowed.
        mPlayStats = CatonDetectorFactory.getInstance().getCatonDetector(mPlayer.getPlayerUID());
        LogFacade.debug("SmallVideoPlayer", "attachPlayer" + " mPlayerid=" + mPlayer.getPlayerUID());
        mPlayer.setOnMessageWrapperListener(this);
        mPlayer.setDisplayMode(2);
        mPlayer.setNetworkCaching(500);
        // Player core logs go to an sdklog folder under the app log directory, but only when a log
        // directory is configured.
        if (BasicConfig.getInstance().getLogDir() != null) {
            String playerlogPath = BasicConfig.getInstance().getLogDir().getAbsolutePath() + File.separator + "/sdklog";
            mPlayer.initPlayerLog(playerlogPath, "playercore.txt");
        }
        mStatisticsListener = new OnPlayerStatisticsListener() {

            @Override
            public void handleHiidoStats(String s) {

            }

            @Override
            public void handleEagleEyesMetrics(VodMonitorMetric vodMonitorMetric) {

            }
        };

        mPlayer.setOnPlayerStatisticsListener(mStatisticsListener);
        // The cast requires the Context given to the constructor to be an Activity; any other
        // Context throws ClassCastException here.
        mAbnormalHandler = new PlayerAbnormalOperationHandler((Activity) mContext, mPlayer);
    }

    public void detachPlayer() {
        if (mPlayer != null) {
            LogFacade.info("SmallVideoPlayer", "detachPlayer" + " mPlayerid=" + mPlayer.getPlayerUID());
            mPlayer.replaceView(null, null);
            // The detector is removed by UID before returnPlayer, while mPlayer is still set.
            CatonDetectorFactory.getInstance().removeCatonDetector(mPlayer.getPlayerUID());
            PlayerPoolManager.getInstance().returnPlayer(mPlayer);
            mPlayer = null;
            // Clearing the URL makes the first innerPlay after the next attach take the first-play
            // branch.
            mPlayUrl = null;
            mAttached = false;
        }
    }

    public void setListener(PlayerCallback listener) {
        // Wrapping makes each forward null-safe even for a null listener and lets the wrapper
        // record mLastResid.
        mListener = new CallbackWrapper(listener);
    }

    public void play(VideoInfoResp playInfo, String newPlayUrl){
        long startTime = System.currentTimeMillis();
        if (null == playInfo) {
            LogFacade.error("SmallVideoPlayer", "play null == playInfo");
            return;
        }

        // Resets the high-water mark that onPlayProgress reports for the new play request.
        this.mMaxPlayedLength = 0;
        LogFacade.info("SmallVideoPlayer", "play " + " mPlayerId:" + mPlayerId + " getPlayerUID()=" + getPlayerUID2() +" playInfo:%s" + " mPlayerPlayInfo: %s", playInfo, mPlayInfo);

        // Only resid and playFrom are copied here; the URL fields are copied by innerPlay when
        // playback actually starts or switches.
        mPlayInfo.resid = playInfo.resid;
        mPlayInfo.playFrom = playInfo.playFrom;
        // speedChange true makes innerPlay choose a URL by the current network bitrate level when
        // newPlayUrl is empty.
        innerPlay(playInfo, true, newPlayUrl);
        LogFacade.debug("SmallVideoPlayer", "play costTime=%d",
                System.currentTimeMillis() - startTime);
    }

    public void seekTo(long time) {
        mPlayer.setTime(time);
    }

    /**
     * Compares the chosen URL with mPlayUrl: null means a first play, an equal URL means a restart
     * if stopped and a resume otherwise, and a different URL means stop and switch.
     */
    private void innerPlay(VideoInfoResp playInfo, boolean speedChange, String newPlayUrl) {
        if (mPlayer == null) {
            LogFacade.info("SmallVideoPlayer", "innerPlay playInfo:" + playInfo + ",mPlayer is null ");
            return;
        }
        LogFacade.info("SmallVideoPlayer", "innerPlay playInfo:" + playInfo + ",mPlayerId:" + mPlayerId + " getPlayerUID()=" + mPlayer.getPlayerUID());

        if (Validator.isNull(playInfo)) {
            return;
        }
        // An empty newPlayUrl means one is chosen here: by bitrate when speedChange is true,
        // otherwise the current mPlayUrl.
        String newPlayUrl2 = newPlayUrl;
        if (CollectionUtils.empty(newPlayUrl))
            newPlayUrl2 = getPlayUrl(playInfo, speedChange);
        LogFacade.info("SmallVideoPlayer", "innerPlay newPlayUrl=" + newPlayUrl2 + ";resid =" + playInfo.resid);
        // A blank result, such as an empty resUrl with no multi-bitrate entries, returns without
        // touching the player.
        if (Validator.isBlank(newPlayUrl2)) {
            return;
        }

        if (null == mPlayUrl) {
            LogFacade.info("SmallVideoPlayer", "innerPlay first play");
            setLastPosition(0);
            mPlayInfo.resUrl = playInfo.resUrl;
            mPlayInfo.resUrlH265 = playInfo.resUrlH265;
            mPlayInfo.resUrlLowBitrate = playInfo.resUrlLowBitrate;
            mPlayInfo.multiBitrates = playInfo.multiBitrates;
            mPlayInfo.multiBitratesH265 = playInfo.multiBitratesH265;
            // mPlayUrl is set before the abnormal-handler check, so a first play held back here is
            // treated as the same URL on the next call and goes through playLocalVideo.
            mPlayUrl = newPlayUrl2;
            // handleBeginPlay records the resid and returns its background flag; when that is
            // true, nothing is started and no callback fires.
            if (!mAbnormalHandler.handleBeginPlay(playInfo.resid)) {
                //获取播放地址成功，可以正常播放

                mPlayer.playUrl(mPlayUrl);
                if (mListener != null) {
                    mListener.onPlayInfoReady(mPlayInfo);
                }
            }
        } else if (mPlayUrl.equals(newPlayUrl2)) {
            LogFacade.info("SmallVideoPlayer", "innerPlay play the same video mPlayStopped:%b", mPlayStopped);
            // A stopped player is restarted with playUrl, while a paused or playing one is resumed
            // through playLocalVideo's play().
            if (mPlayStopped) {
                //如果被别人停掉了，再播放一次
                mPlayer.playUrl(mPlayUrl);
                mPlayPaused = false;

                if (mListener != null) {
                    mListener.onPlayInfoReady(mPlayInfo);
                }
            } else {
                //播放一个同一个视频
                playLocalVideo();
            }
        } else {
            //播放一个新视频
            LogFacade.info("SmallVideoPlayer", "innerPlay stop current video and play new video");
            // stopPlayer saves the old video's position, resid and type and sets mPlayStopped
            // before the URL fields are overwritten.
            setLastPosition(0);
            stopPlayer();

            mPlayInfo.resUrl = playInfo.resUrl;
            mPlayInfo.resUrlH265 = playInfo.resUrlH265;
            mPlayInfo.resUrlLowBitrate = playInfo.resUrlLowBitrate;
            mPlayInfo.multiBitrates = playInfo.multiBitrates;
            mPlayInfo.multiBitratesH265 = playInfo.multiBitratesH265;
            // Unlike the first-play branch, mPlayUrl keeps the old URL when playback is held back,
            // so the next attempt is again handled as a new video.
            if (!mAbnormalHandler.handleBeginPlay(playInfo.resid)) {
                //获取播放地址成功，可以正常播放
                mPlayUrl = newPlayUrl2;
                LogFacade.info("SmallVideoPlayer", "innerPlay stop current video and play new video innner:" + mPlayUrl);
                mPlayer.playUrl(mPlayUrl);
                mPlayPaused = false;
                if (mListener != null) {
                    mListener.onPlayInfoReady(mPlayInfo);
                }
            }
        }
    }


    /**
     * Resumes the loaded URL with play() when it is an existing file or starts with http (which
     * also covers https); otherwise it reports error type 2.
     */
    private void playLocalVideo() {
        if (mPlayer == null) {
            LogFacade.info("SmallVideoPlayer", "playLocalVideo mPlayer is null ");
            return;
        }
        String mediaPlayUrl = mPlayer.getPlayingUrl();

        if (!FileUtil.isFileExist(mediaPlayUrl) &&
                (mediaPlayUrl == null || !mediaPlayUrl.startsWith("http"))) {
            LogFacade.info("SmallVideoPlayer", "playLocalVideo file not exist");

            if (mListener != null) {
                mListener.onError(2);
            }
        } else {
            LogFacade.info("SmallVideoPlayer", "playLocalVideo play time:%d", mPlayer.getTime());
            mPlayer.play();
            mPlayPaused = false;
        }
    }


    /**
     * Acts only when the player is not playing: with a current URL it replays that URL
     * (speedChange false), otherwise innerPlay picks a URL by bitrate.
     */
    public void resumePlayer() {
        if (mPlayer == null) {
            LogFacade.info("SmallVideoPlayer", "resumePlayer mPlayer is null ");
            return;
        }
        LogFacade.info("SmallVideoPlayer", "resumePlayer mPlayerId:" + mPlayerId + " getPlayerUID()=" + mPlayer.getPlayerUID());
        mAbnormalHandler.handleOnResume(mPlayInfo.resid);
        if (!mPlayer.isPlaying()) {

            if (null != mPlayInfo && !TextUtils.isEmpty(mPlayUrl)) {
                LogFacade.info("SmallVideoPlayer", "resumePlayer:" + mPlayInfo);
                innerPlay(mPlayInfo, false, "");
            } else {
                //播放一个新视频
                innerPlay(mPlayInfo, true, "");
            }
        }
    }

    /**
     * Pauses only a playing player, so mPlayPaused marks a pause requested by this class.
     */
    public void pausePlayer() {
        if (mPlayer == null) {
            LogFacade.info("SmallVideoPlayer", "pausePlayer mPlayer is null ");
            return;
        }
        LogFacade.info("SmallVideoPlayer", "pausePlayer mPlayerId:" + mPlayerId + " getPlayerUID()=" + mPlayer.getPlayerUID());
        if (mPlayer.isPlaying()) {
            LogFacade.info("SmallVideoPlayer", "pausePlayer");
            mPlayer.pausePlay();
            mPlayPaused = true;
        }
    }

    public void stopPlayer() {
        if (mPlayer == null) {
            LogFacade.info("SmallVideoPlayer", "stopPlayer mPlayer is null ");
            return;
        }
        // A repeated stop is only logged; stopPlay is still issued.
        if (mPlayStopped) {
            LogFacade.info("SmallVideoPlayer", "stopPlayer mPlayerId: " + mPlayerId + ",has stopped" +" getPlayerUID()=" + mPlayer.getPlayerUID());
        }
        LogFacade.info("SmallVideoPlayer", "stopPlayer mPlayerId: " + mPlayerId + " getPlayerUID()=" + mPlayer.getPlayerUID());
        mPlayStopped = true;
        long time = mPlayer.getTime();
        // A time of 0 or less keeps the previously saved position.
        if (time > 0) {
            setLastPosition(time);
        }

        if (null != mPlayInfo ) {
            mStoppedResid = mPlayInfo.resid;
            mStoppedVideoType = mPlayInfo.videoType;
        }
        mPlayer.stopPlay();
        mPlayPaused = false;
    }

    /**
     * Percent 0 marks the start of loading; a value above 99 marks it finished only when the URL
     * is the current mPlayUrl, e.g. 100 for an older URL signals nothing.
     */
    private void onBuffering(long percent, String url) {
        if (mListener != null) {
            mListener.onBuffering(percent, url);

            if (percent == 0) {
                LogFacade.info("SmallVideoPlayer", "handleBuffering onVideoLoadStart");
                mListener.onVideoLoadStart();
                mListener.onBufferingStart();
            }

            if (percent > 99 && url != null && url.equals(mPlayUrl)) {
                LogFacade.info("SmallVideoPlayer", "handleBuffering onVideoLoadFinished");
                mListener.onVideoLoadFinished();
            }
        }
    }

    /**
     * Only a value above 99 is forwarded, as buffering end.
     */
    private void handleBufferProgress(long percent) {
        if (percent > 99) {
            if (mListener != null) {
                mListener.onBufferingEnd();
            }
        }
    }

    private void handlePlaying() {
        LogFacade.info("SmallVideoPlayer", "handlePlaying" + " mPlayerId= " + mPlayerId + " getPlayerUID()=" + getPlayerUID2());
        mPlayStats.setStartTime(System.currentTimeMillis());
        mPlayStopped = false;
        if (mListener != null) {
            mListener.onPlaying();
        }
    }

    /**
     * A pause event also clears mPlayStopped, so a later innerPlay on the same URL resumes instead
     * of calling playUrl.
     */
    private void handlePlayPause() {
        LogFacade.info("SmallVideoPlayer", "handlePlayPause " + " mPlayerId= " + mPlayerId + " getPlayerUID()=" + getPlayerUID2());
        mPlayStopped = false;
    }

    /**
     * Stop raised by the engine: it clears the detector's stall info and saves the current time
     * even when it is 0.
     */
    private void handlePlayStop() {
        if (mPlayer == null) {
            LogFacade.info("SmallVideoPlayer", "handlePlayStop mPlayer is null ");
            return;
        }
        LogFacade.info("SmallVideoPlayer", "handlePlayStop" + " mPlayerId= " + mPlayerId + " getPlayerUID()=" + getPlayerUID2());
        mPlayStats.clearCatonInfo();
        mPlayStopped = true;
        long time = mPlayer.getTime();
        setLastPosition(time);
    }

    private void handlePlayEnd(long playedLength, long videoTotalLength) {
        LogFacade.info("SmallVideoPlayer", "handlePlayEnd " + " getPlayerUID()=" + getPlayerUID2() + " mPlayerId= " + mPlayerId + " playedLength:%d, videoTotalLength:%d", playedLength,
                videoTotalLength);
        // Ends that follow a stop or a pause requested here are ignored, so they do not count as a
        // finished video or trigger replay.
        if (mPlayStopped) {
            LogFacade.info("SmallVideoPlayer", "handlePlayEnd has stoped");
            return;
        }

        if (mPlayPaused) {
            LogFacade.info("SmallVideoPlayer", "handlePlayEnd has paused");
            return;
        }

        // onPlayEnded is reported only for a real end, but replay runs in both branches.
        if (isReallyEnd(playedLength, videoTotalLength)) {
            /*
             * 真正结束 1.将最后一个时间置0 2.调用播放结束回调 3.重新播放
             */
            LogFacade.info("SmallVideoPlayer", "handlePlayEnd really end");
            setLastPosition(0);
            if (mListener != null) {
                mListener.onPlayEnded(mPlayInfo.resid, playedLength, videoTotalLength);
            }

            replay();
        } else {
            /*
             * 非真正结束 不调用回调，重新播放
             */
            LogFacade.info("SmallVideoPlayer", "handlePlayEnd not really end");
            replay();
        }
    }

    /**
     * param1 is the play time and param2 the played length; the player's total length is sent to
     * the listener as its first argument.
     */
    private void handlePlayTimeChange(int playTime, int playedLength) {
        if (mPlayer == null) {
            LogFacade.info("SmallVideoPlayer", "handlePlayTimeChange mPlayer is null ");
            return;
        }
        setLastPosition(mPlayer.getTime());
        int currentPosition =  (int)mPlayer.getLength();
        mPlayStats.setPrepareTime(playedLength, currentPosition);
        // Keeps the largest played length since play, capped at the total: with a length of 30000
        // and 31000 played, it first becomes 31000 and then 30000.
        if (mMaxPlayedLength < playedLength) {
            mMaxPlayedLength = playedLength;
        }

        if (playedLength > currentPosition) {
            mMaxPlayedLength = currentPosition;
        }

        if (mListener != null) {
            mListener.onPlayProgress(currentPosition, playTime, mMaxPlayedLength);
        }
    }

    /**
     * 设置最后一个时间点
     */
    private void setLastPosition(long time) {
        mLastPosition = time;
    }

    /**
     * Pauses the player, then reports error 1 when no URL has been set and 3 otherwise.
     */
    private void handleOnError() {
        LogFacade.info("SmallVideoPlayer", "handleOnError " + " mPlayerId=" + mPlayerId + " getPlayerUID()=" + getPlayerUID2());
        pausePlayer();
        if (mListener != null) {
            if (Validator.isBlank(mPlayUrl)) {
                LogFacade.info("SmallVideoPlayer", "handleOnError onError callback");
                mListener.onError(1);
            } else {
                mListener.onError(3);
            }
        }
    }

    /**
     * Video type and resid of the video most recently stopped by stopPlayer.
     */
    private int mStoppedVideoType;

    /**
     * Resid of the last video that finished loading or restarted, written by CallbackWrapper.
     */
    private long mLastResid = 0;

    /**
     * Largest played length since the last play call, capped at the video length in
     * handlePlayTimeChange.
     */
    private int mMaxPlayedLength;

    private long mStoppedResid;

    private void handleFirstFrameShow() {
        LogFacade.info("SmallVideoPlayer", "handleBuffering handleFirstFrameShow " + " mPlayerId= " + mPlayerId + " getPlayerUID()=" + getPlayerUID2());
        if (mListener != null) {
            // Falls back to -1 for the resid and 0 for the length when the info or the player is
            // missing.
            mListener.onFirstFrameShown(mPlayInfo != null ? mPlayInfo.resid : -1L,
                    mPlayer != null ? mPlayer.getLength() : 0L);
        }
    }

    public void replay() {
        LogFacade.info("SmallVideoPlayer", "replay " + " getPlayerUID()=" + getPlayerUID2());
        // Only flags the detector that a replay happened; no player call is made here.
        mPlayStats.setReplay(true);
    }

    /**
     * The tolerance grows with length: over 60 s allows under 10 s left, over 10 s up to 60 s
     * allows under 5 s, and up to 10 s allows under 0.5 s; e.g. a total of 30000 with 26000 played
     * leaves 4000, which is a real end.
     */
    private boolean isReallyEnd(long playedLength, long videoTotalLength) {
        long remainTime = videoTotalLength - playedLength;
        if (videoTotalLength <= 60*1000L) {
            if (videoTotalLength > 10*1000l)
                return remainTime < 5*1000l;
            else
                return remainTime < 500l;
        }
        return remainTime < 10 * 1000L;
    }

    @Override
    public void handleMsg(MsgParamsEventArgs data) {
        if (data == null) {
            return;
        }

        // Each type code uses param1, param2, param3 and paramObj differently, as the cases below
        // show.
        switch (data.type) {
            case 7: // play error
                handleOnError();
                mPlayStats.endBuffering();
                break;
            case 15: // first frame shown
                handleFirstFrameShow();
                break;
            case 5: // buffering
                // For buffering, param1 is the percent and param3 the URL.
                onBuffering(data.param1, data.param3);
                mPlayStats.setBufferStartTime(System.currentTimeMillis());
                mPlayStats.setPrepareTime(data.param1, mPlayer !=null ? mPlayer.getLength() : 0l);
                break;
            case 21: // buffering progress
                handleBufferProgress(data.param1);
                break;
            case 1: // playing
                handlePlaying();
                mPlayStats.endBuffering();
                break;
            case 2: // stopped
                mPlayStats.endBuffering();
                handlePlayStop();
                break;
            case 4: // paused
                handlePlayPause();
                break;
            case 25: // play end
                // param1 is the played length and param2 the total length, compared by isReallyEnd
                // in milliseconds.
                handlePlayEnd(data.param1, data.param2);
                break;
            case 3: // play time changed
                handlePlayTimeChange((int)data.param1, (int)data.param2);
                break;
            case 19: // restart
                if (mListener != null) {
                    mListener.onPlayRestart();
                }
                break;
            case 18: // downloaded bytes
                // The byte count goes both to this player's detector and to the factory-wide
                // samples.
                long nBytes = data.param2;
                mPlayStats.addSpeedSample(nBytes);
                CatonDetectorFactory.getInstance().addSpeedSample(nBytes);
                break;
            case 20: // play url changed
                if(mListener != null)
                {
                    mListener.onUrlChanged((String)data.paramObj);
                }
                break;
            default:
                break;
        }
    }

    public void setVideoVisible(boolean visible) {
        if (visible) {
            mTextureView.setVisibility(View.VISIBLE);
        } else {
            // GONE rather than INVISIBLE, so the hidden view also takes no layout space.
            mTextureView.setVisibility(View.GONE);
        }
    }

    public long getPlayerUID2(){
        if(mPlayer != null){
            return mPlayer.getPlayerUID();
        }
        // Returns 0 when no player is attached, so log lines can call it at any time.
        return 0;
    }

    /**
     * Without speedChange this returns the current URL; otherwise it prefers the multiBitrates
     * entry for the network level, then the highest lower key, and resUrl is the final fallback.
     */
    private String getPlayUrl(VideoInfoResp playInfo, boolean speedChange){
        if(!speedChange){
            return mPlayUrl;
        }
        CatonDetectorFactory.BitRateLevel bitrateLevel = CatonDetectorFactory.getInstance().getNetWorkStatusLevel();
        LogFacade.info( "SmallVideoPlayer", "getPlayUrlNew bySpeed bitrateLevel =" + bitrateLevel.bitRateLevel + "; resid =" + playInfo.resid);
        //决定播放的码率
        LogFacade.info( "SmallVideoPlayer", "getPlayUrlNew info.multiBitrates =" + playInfo.multiBitrates);
        //播放码率为最好可用码率，Hash中没有就找小一级的
        if (playInfo.multiBitrates != null && playInfo.multiBitrates.size() > 0){
            LogFacade.info( "SmallVideoPlayer", "getPlayUrlNew info.multiBitrates.size =" + playInfo.multiBitrates.size());
            // Keys are bitrate levels written as decimal strings, so a level of 1000 looks up
            // "1000".
            if (playInfo.multiBitrates.containsKey(String.valueOf(bitrateLevel.bitRateLevel))) {
                LogFacade.info( "SmallVideoPlayer", "getPlayUrlNew bitrateLevel: " + bitrateLevel.bitRateLevel + "; resid =" + playInfo.resid);
                return  playInfo.multiBitrates.get(String.valueOf(bitrateLevel.bitRateLevel));
            }
            else{
                // Keys must parse as longs; e.g. keys 500, 1000 and 2500 with a level of 2000 pick
                // 1000, and when no key is below the level, minKey stays 0 and is used only if a
                // "0" key exists.
                long minKey = 0;
                for(Map.Entry<String, String> entry : playInfo.multiBitrates.entrySet()) {
                    long key =  Long.parseLong(entry.getKey());
                    if(key < bitrateLevel.bitRateLevel &&  key > minKey) {
                        minKey = key;
                    }
                }
                if(playInfo.multiBitrates.containsKey(String.valueOf(minKey))) {
                    LogFacade.info( "SmallVideoPlayer", "getPlayUrlNew bitrateLevel: " + minKey + "; resid =" + playInfo.resid);
                    return  playInfo.multiBitrates.get(String.valueOf(minKey));
                }
            }
        }
        else{
            // Without multi-bitrate entries, levels above 2000 get resUrl; other levels get
            // resUrlLowBitrate when it is non-empty and otherwise fall through to resUrl.
            if (bitrateLevel.bitRateLevel > 2000L){
                LogFacade.info( "SmallVideoPlayer", "getPlayUrlNew resURL ; resid =" + playInfo.resid);
                return playInfo.resUrl;
            } else {
                LogFacade.info( "SmallVideoPlayer", "getPlayUrlNew resUrlLowBitrate ; resid =" + playInfo.resid);
               if(!CollectionUtils.empty(playInfo.resUrlLowBitrate)){
                   return playInfo.resUrlLowBitrate;
               }
            }
        }

        LogFacade.info( "SmallVideoPlayer", "getPlayUrlNew info.resUrl =" + playInfo.resUrl);
        return playInfo.resUrl;
    }

    private float mUnusedRate = 0f;

    /**
     * Forwards each callback to the delegate when it is non-null, and as an inner class writes the
     * outer mLastResid from the last play info when loading finishes or playback restarts.
     */
    private final class CallbackWrapper implements PlayerCallback {
        private final PlayerCallback mDelegate;
        /**
         * Last info passed to onPlayInfoReady; innerPlay passes the outer mPlayInfo object, so
         * this reflects that object's current resid.
         */
        private VideoInfoResp mPlayInfo;
        CallbackWrapper(PlayerCallback callback) {
            mDelegate = callback;
        }

        @Override
        public void onVideoLoadStart() {
            if (mDelegate != null) {
                mDelegate.onVideoLoadStart();
            }
        }

        @Override
        public void onVideoLoadFinished() {
            if (mDelegate != null) {
                mDelegate.onVideoLoadFinished();
            }
            if (this.mPlayInfo != null) {
                mLastResid = this.mPlayInfo.resid;
            }
        }

        @Override
        public void onPlayInfoReady(@Nullable VideoInfoResp info) {
            if (mDelegate != null) {
                mDelegate.onPlayInfoReady(info);
            }
            // Stored even when there is no delegate, so mLastResid tracking works without a
            // listener.
            mPlayInfo = info;
        }

        @Override
        public void onBuffering(long progress, String url) {
            if (mDelegate != null) {
                mDelegate.onBuffering(progress, url);
            }
        }

        @Override
        public void onBufferingStart() {
            if (mDelegate != null) {
                mDelegate.onBufferingStart();
            }
        }

        @Override
        public void onBufferingEnd() {
            if (mDelegate != null) {
                mDelegate.onBufferingEnd();
            }
        }

        @Override
        public void onPlaying() {
            if (mDelegate != null) {
                mDelegate.onPlaying();
            }
        }

        @Override
        public void onPlayProgress(int duration, int currentPosition, int maxPlayedLength) {
            if (mDelegate != null) {
                mDelegate.onPlayProgress(duration, currentPosition, maxPlayedLength);
            }
        }

        @Override
        public void onError(int errorType) {
            if (mDelegate != null) {
                mDelegate.onError(errorType);
            }
        }

        @Override
        public void onPlayEnded(long videoId, long playedLength, long videoTotalLength) {
            if (mDelegate != null) {
                mDelegate.onPlayEnded(videoId, playedLength, videoTotalLength);
            }
        }

        @Override
        public void onFirstFrameShown(long videoId, long time) {
            if (mDelegate != null) {
                mDelegate.onFirstFrameShown(videoId, time);
            }
        }

        @Override
        public void onPlayRestart() {
            if (mDelegate != null) {
                mDelegate.onPlayRestart();
            }
            if (this.mPlayInfo != null) {
                mLastResid = this.mPlayInfo.resid;
            }
        }

        @Override
        public void onUrlChanged(String url) {
            if(mDelegate != null){
                mDelegate.onUrlChanged(url);
            }
        }
    }
}
