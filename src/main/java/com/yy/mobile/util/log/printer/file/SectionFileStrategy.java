/*
 * Names log files by prefix, tag and the GMT+8 minute in which they were opened. It moves to a new
 * file when the current one reaches 4 MB, when the clock leaves the window set at opening, or when
 * the file has been deleted. getFile runs once per log line, so each check waits for a countdown
 * before it starts. lastFields and currentFileName cache the last name, and clearing either makes
 * buildFileName build a new one.
 */
package com.yy.mobile.util.log.printer.file;

import com.yy.mobile.util.StringUtils;
import com.yy.mobile.util.log.logger.LogUtils;

import java.io.File;
import java.util.Calendar;
import java.util.TimeZone;

public class SectionFileStrategy implements FileStrategy {

    /**
     * Year, 1-based month, day, hour and minute that the current name was built from.
     */
    private int[] lastFields;

    private Calendar calendar;

    private long windowStart;

    private long windowEnd;

    private int checkCountdown;

    private int fileCheckCountdown;

    private int writeCountdown;

    private File currentFile;

    private String currentFileName;

    private String mFileNamePrefix;
    private String tag;

    private String logDir;


    private static int sizeThresholdMb = 1;

    public SectionFileStrategy() {

        this.lastFields = new int[5];
        this.checkCountdown = 150;
        this.fileCheckCountdown = 150;
        // The zone is fixed, so names follow GMT+8 whatever the device zone is.
        this.calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+8:00"));

    }

    private int[] toTimeFields(long timestamp) {
        int[] fields = new int[5];
        this.calendar.setTimeInMillis(timestamp);
        fields[0] = this.calendar.get(Calendar.YEAR);
        fields[1] = this.calendar.get(Calendar.MONTH) + 1;
        fields[2] = this.calendar.get(Calendar.DAY_OF_MONTH);
        fields[3] = this.calendar.get(Calendar.HOUR_OF_DAY);
        fields[4] = this.calendar.get(Calendar.MINUTE);
        return fields;
    }

    private String buildFileName(int[] fields) {
        // A name is built only when none is cached or a time field differs. The result is
        // prefix_tag_year_MM_dd_HH_mm.txt, with the last four fields padded to two digits, so hour
        // 9 becomes _09.
        boolean diffTime = StringUtils.isEmpty(this.currentFileName);
        if (!diffTime) {
            if (fields[0] != this.lastFields[0]) diffTime = true;
            if (fields[1] != this.lastFields[1]) diffTime = true;
            if (fields[2] != this.lastFields[2]) diffTime = true;
            if (fields[3] != this.lastFields[3]) diffTime = true;
            if (fields[4] != this.lastFields[4]) diffTime = true;
        }
        if (diffTime) {
            // Keeping the array reference is fine because toTimeFields allocates a new array on
            // each call.
            this.lastFields = fields;
            StringBuilder builder = new StringBuilder(mFileNamePrefix);
            builder.append("_").append(tag).append("_").append(this.lastFields[0]);
            if (lastFields[1] > 9) {
                builder.append("_").append(this.lastFields[1]);
            } else {
                builder.append("_0").append(this.lastFields[1]);
            }
            if (lastFields[2] > 9) {
                builder.append("_").append(this.lastFields[2]);
            } else {
                builder.append("_0").append(this.lastFields[2]);
            }

            if (lastFields[3] > 9) {
                builder.append("_").append(this.lastFields[3]);
            } else {
                builder.append("_0").append(this.lastFields[3]);
            }
            if (lastFields[4] > 9) {
                builder.append("_").append(this.lastFields[4]);
            } else {
                builder.append("_0").append(this.lastFields[4]);
            }
            builder.append(".txt");
            return builder.toString();
        } else {
            return this.currentFileName;
        }
    }

    @Override
    public void configure(String logDir, String logName, String tag) {
        // Only a changed directory or prefix resets the cached file; a different tag with the same
        // directory and prefix leaves the tag unchanged.
        if (!LogUtils.equal(logDir, this.logDir) || !LogUtils.equal(logName, this.mFileNamePrefix)) {
            this.currentFileName = null;
            this.currentFile = null;
            this.logDir = logDir;
            this.mFileNamePrefix = logName;
            this.lastFields[0] = 0;
            this.tag = tag;
        }
    }

    @Override
    public File getFile() {

        // Once the countdown reaches zero it stays there while the file exists, so existence is
        // then checked on every call until a switch resets it.
        if (currentFile != null) { //外部可能删除日志文件，每隔一定次数检测一次文件是否存在，不在了就重新生成一个文件。
            if (fileCheckCountdown > 0) {
                fileCheckCountdown--;
            } else {
                if (!currentFile.exists()) {
                    fileCheckCountdown = 150;
                    currentFileName = null;
                    currentFile = null; //文件不存在了，去判断要不要创建新的，重置file
                    lastFields[0] = 0;
                }
            }
        }

        if (currentFile == null) {
            if (LogUtils.isEmpty(this.logDir) || LogUtils.isEmpty(this.mFileNamePrefix)) {
                throw new RuntimeException("SectionFileStrategylogDir and logName must be not empty!");
            }
            this.createNewFile(); //每次去创建文件都是先检查有没有文件，再创建
        }

        // Runs on every call, including right after a new file was created above.
        this.checkRollover();
        return this.currentFile;
    }

    private void checkRollover() {
        boolean checkImmediately = true;
        if (this.writeCountdown <= 0) {
            // Size in whole megabytes: 4,194,304 bytes gives 4 and asks for a new file. Within the
            // same minute, however, the rebuilt name equals the current one and switchFile keeps
            // the file. writeCountdown then stays at zero, so the size is rechecked on each call.
            long size = this.currentFile.length() >>> 20;
            if (size >= 4) {
                this.createNewFile();
                checkImmediately = false;
            } else if (size > sizeThresholdMb) {
                this.writeCountdown = 100;
            } else {
                this.writeCountdown = 300;
            }
        } else {
            this.writeCountdown--;
        }

        // When a size switch was just attempted, the time check is skipped for this call.
        if (checkImmediately) {
            if (this.checkCountdown > 0) {
                this.checkCountdown--;
            } else {
                long currentMillis = System.currentTimeMillis();
                // checkCountdown stays at zero until a switch resets it, so once it runs out the
                // clock is read on every call while inside the window.
                if (currentMillis < 0 || currentMillis < this.windowStart || currentMillis > this.windowEnd) {
                    this.createNewFile();
                }
            }
        }
    }

    @Override

    public File forceNewFile() {
        this.refreshFile(true);
        return this.currentFile;
    }


    private boolean createNewFile() {
        return this.refreshFile(false);
    }

    private boolean refreshFile(boolean forceChange) {
        long currentMillis = System.currentTimeMillis();
        int[] times = this.toTimeFields(currentMillis);

        boolean changed = this.switchFile(this.buildFileName(times), forceChange);


        // The window lasts (61 - minute) minutes from opening. A file opened at minute 7 gets 54
        // minutes, ending just past the start of the next hour, when a new name is due.
        if (changed) {
            this.windowStart = currentMillis;
            if (61 - lastFields[4] > 0) {
                this.windowEnd = windowStart + (61 - lastFields[4]) * 60 * 1000;
            } else {
                this.windowEnd = windowStart + 30 * 60 * 1 * 1000;
            }
            this.checkCountdown = 150;
        }
        return changed;
    }

    private boolean switchFile(String fileName, boolean forceChange) {
        // The same name without force changes nothing, countdowns included. With force, a new File
        // object is made even for the same name, and LocalFilePrinter treats it as a new file.
        if (LogUtils.equal(fileName, this.currentFileName) && !forceChange) {
            return false;
        }

        this.currentFileName = fileName;
        this.currentFile = new File(this.logDir, this.currentFileName);
        LogUtils.createFileIfMissing(this.currentFile);

        // Zero makes the next checkRollover measure the new file's size at once.
        this.writeCountdown = 0;
        this.fileCheckCountdown = 150;

        return true;
    }
}
