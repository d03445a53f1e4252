/*
 * Collects playback quality data through per-key CatonDetector objects. Each detector records
 * buffering durations and speed samples. When its session is closed with clearCatonInfo after
 * enough play time, it averages them into a CatonResult kept in a shared list (newest first).
 * isCaton and isNeedRestore read that list, drop results older than resultExpireTime, and set or
 * clear catonStatus. Separately, factory-level speed samples are smoothed by addSpeedSample and
 * consumed by getAvgSpeedValue. getNetWorkStatusLevel maps that average onto the configured
 * BitRateLevel table. A detector's expected call order is setStartTime/setBufferStartTime,
 * endBuffering, addSpeedSample and setPrepareTime during play, then clearCatonInfo.
 */
package com.video.yplayer.control;

import com.duowan.basesdk.LazyValue;
import com.duowan.basesdk.config.AppConfig2;
import com.google.gson.reflect.TypeToken;
import com.yy.mobile.util.ClassMarker;
import com.yy.mobile.util.log.LogFacade;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 获取视频卡顿检测
 */

public class CatonDetectorFactory {

    private static CatonDetectorFactory instance;
    private BitRateLevel defaultLevel;
    /**
     * Factory-level samples, separate from each detector's own list. addSpeedSample fills it and
     * only getAvgSpeedValue empties it.
     */
    private List<Long> speedSamples = new ArrayList<>();
    public List<BitRateLevel> bitRateLevels = new ArrayList<>();

    private boolean catonStatus = false;
    /**
     * Detectors keyed by id and created on first request. A repeated key returns the same
     * detector.
     */
    public Map<Long, CatonDetector> catonDetectors = new HashMap<>();

    /**
     * Results from every detector share this list, newest at index 0.
     */
    private List<CatonResult> catonResults = new ArrayList<>();

    private CatonDetectorFactory() {
        // The level table comes from the app config list, parsed with a Gson TypeToken. If that
        // list is null or empty, the five built-in levels are used. Each built-in entry is
        // (bitRate, minSpeed); for example, (1000, 500) applies when the average speed exceeds
        // 500.
        List<BitRateLevel> beans = AppConfig2.INSTANCE.getList("video_bit_rate_level", new TypeToken<List<BitRateLevel>>() {
        });
        if (beans == null || beans.isEmpty()) {
            bitRateLevels.add(new BitRateLevel(500L, 0));
            bitRateLevels.add(new BitRateLevel(1000L, 500));
            bitRateLevels.add(new BitRateLevel(1500L, 750));
            bitRateLevels.add(new BitRateLevel(2000L, 1000));
            bitRateLevels.add(new BitRateLevel(2500L, 1250));
        } else {
            bitRateLevels.addAll(beans);
        }
    }

    public CatonDetector getCatonDetector(long key) {
        LogFacade.info("CatonDetectorFactory", "getCatonDetector id =" + key);
        if (null != catonDetectors.get(key)) {
            return catonDetectors.get(key);
        }
        CatonDetector detector = new CatonDetector();
        catonDetectors.put(key, detector);
        return detector;
    }

    public void removeCatonDetector(long key) {
        if (null == catonDetectors.get(key)) {
            return;
        }
        CatonDetector detector = catonDetectors.remove(key);
    }


    /**
     * Public static tunables shared by every detector. minCatonResults does double duty: it caps
     * the result list in clearCatonInfo and is the minimum size for isCaton, so with the value 1
     * only the newest result is ever kept.
     */
    public static int maxCatonTime = 1000;
    public static int minCatonResults = 1;
    public static int minCatonCount = 1;
    public static int restoreSpeedCount = 2;
    /**
     * Results older than 120000 ms (two minutes) are pruned by isCaton and isNeedRestore.
     */
    public static int resultExpireTime = 120 * 1000;
    public static int restoreSpeedThreshold = 800;
    public static int minPlayTime = 1500;
    public static int catonTimeThreshold = 1000;
    /**
     * getNetWorkStatusLevel uses this as the bitRateLevel of its starting level (500, with
     * minSpeed 0). A table entry replaces it only if its bitRateLevel is higher.
     */
    public int defaultAvgSpeed = 500;

    @ClassMarker
    public class BitRateLevel {
        public long minSpeed;
        public long bitRateLevel;

        /**
         * The arguments are in the opposite order to the fields: bitRate first, then minSpeed.
         */
        public BitRateLevel(long bitRate, long minSpeed) {
            this.bitRateLevel = bitRate;
            this.minSpeed = minSpeed;
        }
    }

    public class CatonSamples {
        List<Long> speedSamples = new ArrayList<>();
        private List<Long> catonDurations = new ArrayList<>();
    }

    /**
     * catonTimeStamp is the time of the most recent endBuffering that had a recorded start. If a
     * detector never ended a buffering period, the stored copy carries 0, so the next isCaton or
     * isNeedRestore pass sees it as expired and removes it.
     */
    public class CatonResult {
        private int avgCatonTime;
        private long avgSpeed;
        private long catonTimeStamp;

        @Override
        public String toString() {
            return "CatonResultBean{" +
                    "avgCartonTime=" + avgCatonTime +
                    ", avgSpeed=" + avgSpeed +
                    ", catonTimeStamp=" + catonTimeStamp +
                    '}';
        }
    }

    public class CatonDetector {

        /**
         * `result` is reused across sessions and never reset. clearCatonInfo therefore copies it
         * into a new CatonResult before storing it, so stored entries do not change afterwards.
         */
        private CatonSamples samples = new CatonSamples();
        private CatonResult result = new CatonResult();
        /**
         * After setReplay(true), the next clearCatonInfo only resets this flag and returns.
         * Samples and start times are kept, so the replay continues the same session.
         */
        private boolean replaying = false;
        /**
         * -1 means unset. The setters accept only the first value after each reset.
         */
        private long startPlayTime = -1;
        private float prepareRatio = -1;
        private long bufferStartTime = -1;

        private void calculateAvgCatonTime() {
            // calculate avgCatonTime
            if (null != samples.catonDurations && samples.catonDurations.size() > 0) {
                // Integer average. For example, durations 300 and 900 give a sum of 1200 and an
                // average of 600.
                int sum = 0;
                for (long catonDuration : samples.catonDurations) {
                    sum += catonDuration;
                }
                result.avgCatonTime = sum / samples.catonDurations.size();
                LogFacade.info("CatonDetectorFactory", "avgCartonTime =" + result.avgCatonTime + " sum=" + sum);
            } else {
                result.avgCatonTime = 0;
            }

        }

        private void calculateAvgSpeed() {
            // calculate avgSpeed
            if (samples.speedSamples.size() <= 0) {
                // No samples gives 0. Otherwise the average is truncated; for example, 700, 800
                // and 850 give 2350 / 3 = 783.
                result.avgSpeed = 0;
            } else {
                long sum = 0;
                for (long speedSample : samples.speedSamples) {
                    sum += speedSample;
                }
                result.avgSpeed = sum / samples.speedSamples.size();
            }
        }

        /**
         * The timestamp is updated and the start cleared even when the duration is dropped. For
         * example, a start 350 ms ago records 350, while 150 ms is discarded.
         */
        public void endBuffering() {
            if (bufferStartTime > 0) {
                LogFacade.info("CatonDetectorFactory", "addCartonTime startTimerecord");
                result.catonTimeStamp = System.currentTimeMillis();
                long catonDuration = result.catonTimeStamp - bufferStartTime;
                if (catonDuration > 200) {
                    LogFacade.info("CatonDetectorFactory", "addCartonTime startTimerecord=" + catonDuration);
                    samples.catonDurations.add(catonDuration);
                }
                bufferStartTime = -1;
            }
        }

        public void addSpeedSample(long speed) {
            samples.speedSamples.add(speed);
        }


        /**
         * The session length is measured from startPlayTime if set, otherwise from
         * bufferStartTime. If neither is set, the method returns without clearing samples. For
         * example, a session started 1200 ms ago is not over minPlayTime (1500), so it is
         * discarded but still cleared. A session 3000 ms long is averaged and stored.
         */
        public void clearCatonInfo() {
            LogFacade.info("CatonDetectorFactory", "clearCatonInfo isReplay =" + replaying + " mStartPlayTime= " + startPlayTime + " mBufferStartTime=" + bufferStartTime);
            if (replaying) {
                replaying = false;
                return;
            }

            long addedTime = startPlayTime > 0 ? startPlayTime : bufferStartTime;
            if (addedTime < 0)
                return;

            addedTime = System.currentTimeMillis() - addedTime;
            LogFacade.info("CatonDetectorFactory", "clearCatonInfo video play time =" + addedTime);
            if (addedTime > minPlayTime) {
                calculateAvgCatonTime();
                if (prepareRatio > 0.5 && result.avgCatonTime < 100) {
                    LogFacade.info("CatonDetectorFactory", "clearCatonInfo PrepareTime time is over half so donot  consider");
                }
                calculateAvgSpeed();
                LogFacade.info("CatonDetectorFactory", "clearCatonInfo addcatonInfo catonResultBean =" + result + " mCatonResultBeans size =" + catonResults.size());
                CatonResult stored = new CatonResult();
                stored.avgCatonTime = result.avgCatonTime;
                stored.avgSpeed = result.avgSpeed;
                stored.catonTimeStamp = result.catonTimeStamp;
                // The newest result is inserted at the front, so the removal below always drops
                // the oldest one.
                catonResults.add(0, stored);
                if (catonResults.size() > minCatonResults) {
                    catonResults.remove(catonResults.size() - 1);
                    LogFacade.info("CatonDetectorFactory", "clearCatonInfo mCatonResultBeans.remove");
                }
            } else {
                LogFacade.info("CatonDetectorFactory", "clearCatonInfo Playing time is too short to consider");
            }
            // The per-session lists and times are reset, while the averages in `result` remain
            // until they are recomputed.
            samples.speedSamples.clear();
            samples.catonDurations.clear();
            startPlayTime = -1;
            prepareRatio = -1;
            bufferStartTime = -1;
        }


        public void setReplay(boolean isReplay) {
            LogFacade.info("CatonDetectorFactory", "setReplay isReplay =" + isReplay);
            replaying = isReplay;
        }

        public void setStartTime(long start) {
            if (startPlayTime < 0) {
                startPlayTime = start;
                LogFacade.info("CatonDetectorFactory", "setStartTime startTimerecord =" + startPlayTime);
            }
        }

        public void setBufferStartTime(long startTime) {
            if (bufferStartTime < 0) {
                bufferStartTime = startTime;
                LogFacade.info("CatonDetectorFactory", "setBufferStartTime startTimerecord =" + bufferStartTime);
            }
        }

        /**
         * The first call wins until the next reset. The ratio is prepareTime / duration; for
         * example, 300 / 1000 gives 0.3, and a duration of 0 or less gives 0.
         */
        public void setPrepareTime(long prepareTime, long duration) {
            if (prepareRatio < 0) {
                if (duration <= 0) {
                    LogFacade.error("CatonDetectorFactory", "setPrepareTime startTimerecord length = 0");
                    prepareRatio = 0;
                } else {
                    prepareRatio = ((float) prepareTime) / duration;
                }
                LogFacade.info("CatonDetectorFactory", "mPrepareTime  startTimerecord =" + prepareRatio);
            }
        }
    }


    /**
     * Double-checked lazy creation, locking on the LazyValue class object.
     */
    public static CatonDetectorFactory getInstance() {
        if (instance == null) {
            synchronized (LazyValue.class) {
                if (instance == null) {
                    instance = new CatonDetectorFactory();
                }
            }
        }
        return instance;
    }

    /**
     * The chosen level is the one with the highest bitRateLevel among entries whose minSpeed is
     * below the average. With the built-in table and an average of 800, entries 1000 and then 1500
     * qualify, so the result is 1500. With an average of 0, no entry qualifies, and defaultLevel
     * is used if it is set. This call consumes the samples, through getAvgSpeedValue.
     */
    public BitRateLevel getNetWorkStatusLevel() {
        long avgSpeed = getAvgSpeedValue();
        BitRateLevel level = new BitRateLevel(defaultAvgSpeed, 0);
        LogFacade.info("CatonDetectorFactory", "getNetWorkStatusLevel mBitrateLevelBeans.size  " + bitRateLevels.size());
        for (BitRateLevel bitrateLevelBean : bitRateLevels) {
            LogFacade.info("CatonDetectorFactory", "getNetWorkStatusLevel bitrateLevelBean.bitRateLevel  " + bitrateLevelBean.bitRateLevel + "avgSpeed = " + avgSpeed);
            if (avgSpeed > bitrateLevelBean.minSpeed && bitrateLevelBean.bitRateLevel > level.bitRateLevel) {
                level = bitrateLevelBean;
            }
        }

        if (avgSpeed == 0 && defaultLevel != null) {
            level = defaultLevel;
        }
        return level;
    }

    /**
     * Pulls a large upward jump toward the running average. If the difference is over 1000, a
     * quarter of it is kept; over 500, a third; over 100, a half. For example, with an average of
     * 800, a speed of 2400 (difference 1600) is stored as 1200, and 1100 is stored as 950. Drops
     * below the average, and the first sample when the average is 0, are stored unchanged.
     */
    public void addSpeedSample(long speed) {
        LogFacade.info("CatonDetectorFactory", "rootSpeed = " + speed);
        long filterValue = 0;
        long avgValue = calculateAvgSpeedValue();
        // 如果值相差较大，则企业较大的过滤算法

        if (calculateAvgSpeedValue() > 0) {
            filterValue = speed - avgValue;
            if (filterValue > 1000) {
                speed = avgValue + filterValue / 4;
            } else if (filterValue > 500) {
                speed = avgValue + filterValue / 3;
            } else if (filterValue > 100) {
                speed = avgValue + filterValue / 2;
            }
        }
        LogFacade.info("CatonDetectorFactory", "filterSpeed = " + speed);
        speedSamples.add(speed);
    }


    /**
     * Read-only average, truncated; an empty list gives 0.
     */
    public long calculateAvgSpeedValue() {
        long value = 0;
        long sum = 0;
        for (long speedSample : speedSamples) {
            sum += speedSample;
        }
        if (speedSamples.size() > 0) {
            value = sum / speedSamples.size();
        }
        LogFacade.info("CatonDetectorFactory", "calculateAvgSpeedValue = " + value);
        //不清除样本
        return value;
    }


    public long getAvgSpeedValue() {
        long value = 0;
        long sum = 0;
        for (long speedSample : speedSamples) {
            sum += speedSample;
        }
        if (speedSamples.size() > 0) {
            value = sum / speedSamples.size();
        }
        LogFacade.info("CatonDetectorFactory", "getAvgSpeedValue = " + value);
        // Samples are consumed here, so a second call with no new samples returns 0.
        speedSamples.clear();
        return value;
    }


    /**
     * Returns false before pruning when the list is too small. If pruning then empties the list,
     * it also returns false, and catonStatus is left unchanged; this method only ever sets it to
     * true.
     */
    public boolean isCaton() {

        LogFacade.info("CatonDetectorFactory", "isCaton mCatonResultBeans.size = " + catonResults.size());
        if (catonResults.size() < minCatonResults) {
            LogFacade.info("CatonDetectorFactory", "isCaton false");
            return false;
        }

        int catonCount = 0;
        int maxTime = -1;
        // The loop walks backwards so that removing index i does not shift entries that have not
        // been visited yet.
        for (int i = catonResults.size() - 1; i >= 0; i--) {
            CatonResult catonResultBean = catonResults.get(i);
            long druation = System.currentTimeMillis() - catonResultBean.catonTimeStamp;
            LogFacade.info("CatonDetectorFactory", "isCaton druation =" + druation);
            //remove
            if (druation > resultExpireTime) {
                catonResults.remove(i);
                LogFacade.info("CatonDetectorFactory", "isCaton mCatonResultBeans.remove");
                continue;
            }
            LogFacade.info("CatonDetectorFactory", "isCaton avgCartonTime =" + catonResultBean.avgCatonTime);
            if (catonResultBean.avgCatonTime > catonTimeThreshold) {
                catonCount++;
                if (catonResultBean.avgCatonTime > maxTime) {
                    maxTime = catonResultBean.avgCatonTime;
                }
            }
        }
        LogFacade.info("CatonDetectorFactory", "isCaton catonCount =" + catonCount + "maxCatonTime =" + maxTime);
        // For example, one unexpired result averaging 1300 ms gives a count of 1 and a maximum of
        // 1300, so the result is true. With the default values of 1000, the maximum test can pass
        // only when the count test does as well.
        if (catonCount >= minCatonCount || maxTime > maxCatonTime) {
            catonStatus = true;
            LogFacade.info("CatonDetectorFactory", "!!!!!!!isCaton true");
            return true;
        }
        LogFacade.info("CatonDetectorFactory", "isCaton false");
        return false;
    }

    /**
     * isCaton only sets this to true, and isNeedRestore only clears it.
     */
    public boolean isCatonStatus() {
        return catonStatus;
    }

    public boolean isNeedRestore() {
        LogFacade.debug("CatonDetectorFactory", "isNeedRestore mCatonResultBeans.size() =" + catonResults.size());
        // An empty or too-small list counts as restored. Pruning happens after this check, so a
        // list that holds only expired results returns false on this call and true on the next
        // one.
        if (catonResults.size() < minCatonResults) {
            catonStatus = false;
            LogFacade.debug("CatonDetectorFactory", "isNeedRestore true");
            return true;
        }

        int speedCount = 0;
        for (int i = catonResults.size() - 1; i >= 0; i--) {
            CatonResult catonResultBean = catonResults.get(i);
            if (System.currentTimeMillis() - catonResultBean.catonTimeStamp > resultExpireTime) {
                catonResults.remove(i);
                LogFacade.info("CatonDetectorFactory", "isNeedRestore mCatonResultBeans.remove");
                continue;
            }
            if (catonResultBean.avgSpeed > restoreSpeedThreshold) {
                speedCount++;
            }
        }
        LogFacade.debug("CatonDetectorFactory", "isNeedRestore  speedCount =" + speedCount);
        // Requires restoreSpeedCount unexpired results whose avgSpeed is above
        // restoreSpeedThreshold (800).
        if (speedCount >= restoreSpeedCount) {
            catonStatus = false;
            LogFacade.debug("CatonDetectorFactory", "isNeedRestore true catonStatus =false");
            return true;
        }
        return false;
    }

    @ClassMarker
    public class CatonTag {

    }

}
