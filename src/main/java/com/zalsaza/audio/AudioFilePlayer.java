/*
 * Plays the span [sourceStart, sourceEnd) of one audio file inside a timeline window [startPos,
 * endPos). All times are in milliseconds, and output is fixed at 44100 Hz, 2 channels, 4 bytes per
 * frame. Files whose extension is "wav" are read directly. Other files are decoded, and the first
 * pass from the clip start is written to a cache file. When that pass ends, finishCache rebases
 * the clip to offset 0, and later reads and seeks use the cache file instead of the decoder. The
 * expected call order is open, then startAt, then repeated read calls with the timeline time.
 */
package com.zalsaza.audio;

import com.zalsaza.utils.YYLog;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

public class AudioFilePlayer extends AudioPlayer {
    private AudioDecoder decoder;

    private RandomAccessFile cacheFile;

    private long startPos;

    private long endPos;

    /**
     * Current clip position in milliseconds. It is advanced by the bytes read and compared against
     * sourceEnd to end the clip.
     */
    private long currentPos;

    private long duration;

    private long sourceStart;

    private long sourceEnd;

    private boolean loop;

    private boolean stopped;

    /**
     * True while the decoder output is being appended to the cache file. A seek to a non-zero
     * offset turns it off, because the file must hold contiguous data from the clip start.
     */
    private boolean caching;

    private boolean cacheable;

    /**
     * Once true, readChunk and seekSource work on the cache file and never touch the decoder
     * again.
     */
    private boolean cacheComplete;

    private String mCacheFilePath;
    private boolean mIsPause;

    public AudioFilePlayer(int id) {
        super(id);
    }

    public void open(String path, long start, long end, boolean loop) {
        YYLog.info("AudioFilePlayer", "audio prepare path %s", path);
        sourceStart = start;
        sourceEnd = end;
        this.loop = loop;
        mIsPause = false;

        // The comparison is case-sensitive. A path with no dot yields the whole path as the
        // extension.
        String ext = path.substring(path.lastIndexOf(".") + 1);
        if (ext.equals("wav")) {
            decoder = new WavFileReader();
            cacheable = false;
        } else {
            decoder = new EncodedAudioDecoder();
            cacheable = true;
        }

        // The byte/millisecond arithmetic in seekSource and readChunk assumes this 44100 Hz stereo
        // output.
        decoder.setFormat(44100, 2);
        try {
            // If open throws, duration keeps its previous value, which is 0 on a fresh player.
            duration = decoder.open(path);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Clamps the requested range to the file. Example: with duration 10000, a start of -5
        // becomes 0 and an end of 0 becomes 10000.
        if (sourceStart < 0 || sourceStart >= duration) {
            sourceStart = 0;
        }
        if (sourceEnd <= 0 || sourceEnd >= duration) {
            sourceEnd = duration;
        }
        // duration now becomes the clip length; start 2000 and end 8000 give 6000.
        if (sourceEnd != 0) {
            duration = sourceEnd - sourceStart;
        }

        currentPos = sourceStart;
        if (sourceStart != 0) {
            decoder.seek(sourceStart);
        }

        if (cacheable) {
            caching = true;
            cacheComplete = false;
            mCacheFilePath = AudioCacheManager.getInstance().getCacheFilePath(path, 0, 0);
            try {
                cacheFile = new RandomAccessFile(mCacheFilePath, "rw");
            } catch (Exception e) {
                // Without a cache file, the player falls back to decoding on every pass.
                cacheable = false;
                e.printStackTrace();
            }
        }
        YYLog.info("AudioFilePlayer", "prepare %d", duration);
    }

    @Override
    public void release() {
        decoder.close();
        if (cacheable) {
            try {
                cacheFile.close();
                new File(mCacheFilePath).delete();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public void startAt(long pos) {
        caching = true;
        startPos = pos;
        // Gives a provisional window of 600000 ms, which stop later replaces with the real end.
        // The clip is also rewound to its start.
        endPos = startPos + 600 * 1000;
        currentPos = sourceStart;
        if (sourceStart != 0) {
            decoder.seek(sourceStart);
        }
    }

    @Override
    public void stop(long pos) {
        if (!stopped) {
            endPos = pos;
            stopped = true;
            // Stopping during the first decoding pass also closes the cache pass through
            // finishCache.
            if (cacheable && !cacheComplete && caching) {
                finishCache();
            }
        }
        YYLog.info("AudioFilePlayer", "stop");
    }

    @Override
    public void seek(long time) {
        // A time before the window rewinds to the clip start. A time inside the window maps to an
        // offset modulo the clip length, so a looping clip keeps its phase. Example: startPos
        // 1000, duration 3000 and time 8500 give 7500 % 3000 = 1500. A time at or after endPos
        // changes nothing.
        if (time < startPos) {
            seekSource(0);
        }
        if (time >= startPos && time < endPos) {
            long pos = time - startPos;
            if (duration > 0) {
                seekSource(pos % duration);
            } else {
                seekSource(pos);
            }
        }
    }

    @Override
    public boolean isFinished(long pos) {
        return (pos >= endPos);
    }

    @Override
    public int read(byte[] buffer, int bufferSize, long time) {
        if (mIsPause) {
            return 0;
        }

        int r = 0;
        if (!mIsPause) {
            // Outside the window nothing is read, and 0 is returned.
            if (time >= startPos && time < endPos) {
                r = readChunk(buffer, bufferSize);
                if (r < 0) {
                    // At the clip end, a looping player rewinds and fills the same call. A
                    // non-looping player stops at this timeline time.
                    if (loop) {
                        seekSource(0);
                        r = readChunk(buffer, bufferSize);
                    } else {
                        stop(time);
                    }
                }
            }
        }
        return r;
    }

    private void seekSource(long time) {
        if (time == currentPos) {
            return;
        }
        YYLog.info("AudioFilePlayer", "seek %d >> %d", time, currentPos);
        if (cacheComplete) {
            // Converts milliseconds to a byte offset at 176400 bytes per second, then rounds down
            // to a 4-byte frame boundary. Example: 3 ms gives 529, which rounds to 528.
            long pos = 44100 * 2 * 2 * time / 1000;
            pos = pos / 4 * 4;
            try {
                cacheFile.seek(pos);
            } catch (IOException e) {
                e.printStackTrace();
            }
            currentPos = time;
        } else {
            long pos = sourceStart + time;
            decoder.seek(pos);
            currentPos = pos;
            if (cacheable) {
                // A seek back to 0 restarts caching by truncating the file, unless the cache is
                // already complete.
                if (time != 0) {
                    caching = false;
                } else {
                    if (!cacheComplete) {
                        caching = true;
                        try {
                            cacheFile.setLength(0);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }

    private int readChunk(byte[] buffer, int bufferSize) {
        int rs = 0;
        if (cacheComplete) {
            try {
                rs = cacheFile.read(buffer, 0, bufferSize);
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            try {
                rs = decoder.read(buffer, bufferSize);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Reaching sourceEnd ends the clip even if the decoder still has data; that chunk is
            // then reported as -1.
            if (currentPos >= sourceEnd) {
                rs = -1;
            }
            if (rs > 0) {
                if (cacheable && !cacheComplete && caching) {
                    try {
                        cacheFile.write(buffer, 0, rs);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                if (cacheable && !cacheComplete && caching) {
                    // The first read that gets no data, or passes sourceEnd, completes the cache.
                    finishCache();
                }
            }
        }
        if (rs > 0) {
            // Converts bytes to whole milliseconds and truncates; 4096 bytes gives 4096000/176400
            // = 23.
            int time = rs * 1000 / (2 * 2 * 44100);
            currentPos += time;
        }
        return rs;
    }

    /**
     * Rebases the clip into cache-file coordinates and rewinds the file to its start. Example: a
     * range of 2000 to 8000 becomes 0 to 6000.
     */
    private void finishCache() {
        YYLog.info("AudioFilePlayer", "finishCache");
        cacheComplete = true;
        caching = false;
        long range = sourceEnd - sourceStart;
        sourceStart = 0;
        sourceEnd = sourceStart + range;
        currentPos = 0;
        try {
            cacheFile.seek(0);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}
