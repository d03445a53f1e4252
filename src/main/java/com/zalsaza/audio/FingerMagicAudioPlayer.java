/*
 * Plays three audio files as one timeline: a head clip that ends where editing begins, a "magic"
 * clip repeated while editing lasts, and a tail clip after it. prepare opens all three readers at
 * 44100 Hz stereo. beginEdit fixes where the loop starts, and stop fixes how many loops were
 * played and derives editEnd and playEnd from that. seek maps a timeline time to a segment and a
 * position within it. read advances segment 0, then 1, then 2 within a single call when one runs
 * dry, and marks playback finished when the tail ends.
 */
package com.zalsaza.audio;

import com.zalsaza.utils.YYLog;

public class FingerMagicAudioPlayer extends AudioPlayer {
    enum PLAY_STATE {
        PLAY_STATE_WAIT_TO_PLAY, PLAY_STATE_PLAYING, PLAY_STATE_FINISH;
    }

    private long headDuration; // 导入视频的声音时长

    /**
     * Timeline time where the head starts, set so that the head ends exactly at editStart. A
     * negative value means no head audio is played.
     */
    private long headOffset; // 导入视频的声音起始偏移量
    private long editStart; // 打开指头魔法的时间点
    private long editEnd; // 关闭指头魔法的时间点
    /**
     * -1 means the end is still open, which holds until stop computes it.
     */
    private long playEnd = -1;

    private long magicDuration; // 指头魔法音频长度

    private long tailDuration; // 视频剩余部分的声音时长

    private int loopCount; // 模板的循环次数
    private int currentLoop; // 模板的当前循环次数

    private String headPath;
    private String magicPath;
    private String tailPath;

    private FingerMagicAudioFileReader headDecoder;
    private FingerMagicAudioFileReader magicDecoder;
    private FingerMagicAudioFileReader tailDecoder;

    private boolean editing; // 当前是否正在制作指头魔法

    /**
     * 0 is head, 1 is magic loop, 2 is tail, and -1 is none.
     */
    private int segment; // 当前正在播放的音频段落

    private boolean mUseMagicAudioCache = true;

    protected PLAY_STATE playState;

    public FingerMagicAudioPlayer(int id) {
        super(id);
    }

    public void disableMagicAudioCache() {
        mUseMagicAudioCache = false;
    }

    /**
     * params must hold at least three paths: head, magic and tail, in that order. Until beginEdit
     * runs, editStart equals the head length.
     */
    public int prepare(String[] params) {
        headPath = params[0];
        magicPath = params[1];
        tailPath = params[2];

        headDecoder = new FingerMagicAudioFileReader(mUseMagicAudioCache);
        headDecoder.setFormat(44100, 2);
        headDuration = headDecoder.open(headPath);
        editStart = headDuration;

        magicDecoder = new FingerMagicAudioFileReader(mUseMagicAudioCache);
        magicDecoder.setFormat(44100, 2);
        magicDuration = magicDecoder.open(magicPath);

        tailDecoder = new FingerMagicAudioFileReader(mUseMagicAudioCache);
        tailDecoder.setFormat(44100, 2);
        tailDuration = tailDecoder.open(tailPath);

        editing = false;
        playEnd = -1;
        return 0;
    }

    @Override
    public void release() {
        if (headDecoder != null) {
            headDecoder.close();
            headDecoder = null;
        }
        if (magicDecoder != null) {
            magicDecoder.close();
            magicDecoder = null;
        }
        if (tailDecoder != null) {
            tailDecoder.close();
            tailDecoder = null;
        }
    }

    public void beginEdit(long time) {
        if (editing) {
            return;
        }

        // Example: headDuration 5000 and time 12000 give headOffset 7000, so the head plays from
        // 7000 to 12000.
        headOffset = time - headDuration;
        editStart = time;
        playState = PLAY_STATE.PLAY_STATE_PLAYING;
        segment = 1;
        // Caps the loops played while editing at 99 until stop sets the actual count.
        loopCount = 99;
        currentLoop = 0;
        playEnd = -1;
        editing = true;
        YYLog.info("FingerMagicAudioPlayer", "begin edit " + time);
    }

    @Override
    public void stop(long pos) {
        if (editing) {
            // Counts the loop in progress as played; stopping outside the loop plays no loops.
            // Example: currentLoop 2 and magicDuration 2000 give loopCount 3. Then editEnd is
            // editStart+6000, and with a 4000 tail, playEnd is editEnd+4000.
            if (segment == 1) {
                loopCount = currentLoop + 1;
            } else {
                loopCount = 0;
            }
            if (tailDuration > 0) {
                editEnd = editStart + (loopCount * magicDuration);
            } else {
                // With no tail, the loop ends at the stop time instead of on a loop boundary.
                editEnd = pos;
            }
            playEnd = editEnd + tailDuration;
            YYLog.info("FingerMagicAudioPlayer", " endEdit " + headOffset + " : " + editStart + " : " + editEnd + " >> "
                    + playEnd);
            editing = false;
            playState = PLAY_STATE.PLAY_STATE_FINISH;
        }
    }

    /**
     * headOffset ~ editStart, editStart ~ editEnd, editEnd ~ playEnd
     */
    @Override
    public void seek(long time) {
        if ((playEnd != -1) && (time > playEnd)) {
            playState = PLAY_STATE.PLAY_STATE_FINISH;
            return;
        }
        segment = -1;
        currentLoop = 0;
        playState = PLAY_STATE.PLAY_STATE_WAIT_TO_PLAY;
        // Rewinds every reader, so a segment entered later starts from its beginning.
        headDecoder.seek(0);
        magicDecoder.seek(0);
        tailDecoder.seek(0);
        if (time >= headOffset && time < editStart) {
            if (headOffset >= 0) {
                long headPosition = time - headOffset;
                headDecoder.seek(headPosition);
            }
            segment = 0;
            playState = PLAY_STATE.PLAY_STATE_PLAYING;
        } else if (time >= editStart && time < editEnd) {
            long magicPosition = time - editStart;
            if (magicDuration > 0) {
                // Example: offset 5500 with a 2000 ms clip gives loop 2 at position 1500.
                currentLoop = (int) (magicPosition / magicDuration);
                magicPosition = magicPosition % magicDuration;
            }
            magicDecoder.seek(magicPosition);
            segment = 1;
            playState = PLAY_STATE.PLAY_STATE_PLAYING;
        } else if (time >= editEnd && time < playEnd) {
            long tailPosition = time - editEnd;
            tailDecoder.seek(tailPosition);
            segment = 2;
            playState = PLAY_STATE.PLAY_STATE_PLAYING;
        }
    }

    @Override
    public boolean isFinished(long pos) {
        return playState == PLAY_STATE.PLAY_STATE_FINISH;
    }

    @Override
    public int read(byte[] buffer, int bufferSize, long time) {
        int r = 0;
        try {
            if (playState == PLAY_STATE.PLAY_STATE_FINISH) {
                return 0;
            }

            if (playEnd != -1 && time >= playEnd) {
                playState = PLAY_STATE.PLAY_STATE_FINISH;
                return 0;
            }
            if (playState == PLAY_STATE.PLAY_STATE_WAIT_TO_PLAY) {
                // A player with no segment waits until the timeline reaches headOffset, then
                // starts the head.
                if (time < headOffset) {
                    return 0;
                } else {
                    playState = PLAY_STATE.PLAY_STATE_PLAYING;
                    segment = 0;
                }
            }
            if (segment == 0) {
                if (headOffset >= 0) {
                    r = headDecoder.read(buffer, bufferSize);
                } else {
                    r = -1;
                }
                if (r <= 0) {
                    // When the head has no data, playback moves to the loop if any loops remain;
                    // otherwise it goes straight to the tail.
                    if (loopCount > 0) {
                        segment = 1;
                    } else {
                        segment = 2;
                    }
                }
            }
            if (segment == 1) {
                r = magicDecoder.read(buffer, bufferSize);
                if (r <= 0) {
                    currentLoop++;
                    // While loops remain, the loop rewinds and fills the same call.
                    if (currentLoop < loopCount) {
                        magicDecoder.seek(0);
                        r = magicDecoder.read(buffer, bufferSize);
                    } else {
                        segment = 2;
                    }
                }
            }
            if (segment == 2) {
                r = tailDecoder.read(buffer, bufferSize);
                if (r <= 0) {
                    segment = -1;
                    playState = PLAY_STATE.PLAY_STATE_FINISH;
                    YYLog.info("FingerMagicAudioPlayer", " finish play magic audio ");
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }

        return r;
    }


    @Override
    public void flushBuffers() {
        // Requires prepare to have run, since the readers must exist.
        headDecoder.deleteCacheFile();
        magicDecoder.deleteCacheFile();
        tailDecoder.deleteCacheFile();
    }
}
