/*
 * Plays an audio file through one of two readers while keeping a decoded WAV cache of it. open
 * picks the cache if it exists; otherwise it decodes the source and copies each decoded buffer
 * into a temporary WAV file. readRaw forwards every read result to writeToCache. Once the stream
 * ends with a complete copy, the temp file is committed and reading moves to the cache. The
 * activeReader, cacheWriter and the two flags are shared state that reopenConverter and close also
 * change.
 */
package com.zalsaza.audio;

import android.text.TextUtils;

import com.zalsaza.utils.YYLog;

import java.io.File;

public class FingerMagicAudioFileReader extends AudioDecoder
{
    /**
     * The reader that readRaw pulls from: either the encoded-source decoder or a WavFileReader
     * over the cache file.
     */
    AudioDecoder activeReader;

    /**
     * Length returned by the reader's open. It is compared with the written cache duration to
     * decide whether the cache is complete.
     */
    long totalLength;
    boolean writingCache;
    boolean readingFromCache;

    String cacheFilePathTemp;
    String mCacheFilePath;
    WavFileWriter cacheWriter;


    private boolean mUseMagicAudioCache = false;

    public FingerMagicAudioFileReader(boolean useMagicAudioCache)
    {
        mUseMagicAudioCache = useMagicAudioCache;
    }

    @Override
    public long open(String path)
    {
        // A null cache path disables playback entirely: open returns 0 before any reader is
        // created.
        mCacheFilePath = AudioCacheManager.getInstance().getCacheFilePath(path, getSampleRate(), getChannels());
        if (mCacheFilePath == null)
            return 0;

        // With caching turned off, any existing cache file is removed, so the branch below always
        // decodes the source.
        if (!mUseMagicAudioCache) {
            deleteCacheFile();
        }
        try
        {
            if (!new File(mCacheFilePath).exists())
            {
                activeReader = new EncodedAudioDecoder();

                activeReader.setFormat(getSampleRate(),getChannels());
                totalLength = activeReader.open(path);

                // Decoded data goes to a temp path first and only becomes the real cache path
                // through commitTempCacheFile in writeToCache.
                cacheFilePathTemp = AudioCacheManager.getInstance().getTempCacheFilePath(path, getSampleRate(), getChannels());

                cacheWriter = new WavFileWriter();
                cacheWriter.open(cacheFilePathTemp,activeReader.getSampleRate(),activeReader.getChannels());

                writingCache = true;
                readingFromCache = false;
                YYLog.info("FingerMagicAudioFileReader", " use orig file " + path);
            }
            else
            {
                activeReader = new WavFileReader();
                activeReader.setFormat(getSampleRate(),getChannels());
                totalLength = activeReader.open(mCacheFilePath);
                // A cache file that opens with zero length falls back to decoding the original
                // path, and no cache is written in that case.
                if (totalLength == 0)
                {
                    activeReader.close();
                    activeReader = null;
                    activeReader = new EncodedAudioDecoder();
                    activeReader.setFormat(getSampleRate(),getChannels());
                    totalLength = activeReader.open(path);
                }
                writingCache = false;
                readingFromCache = true;
                YYLog.info("FingerMagicAudioFileReader"," use cache file " + mCacheFilePath);
            }

            // A non-positive length releases the readers and deletes the temp file. That value is
            // still returned to the caller.
            if (totalLength <= 0)
            {
                close();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return totalLength;

    }

    @Override
    public int getSourceSampleRate()
    {
        // Returns 0 when no reader is open or the reader throws.
        if (activeReader != null) {
            try {
                return activeReader.getSourceSampleRate();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    @Override
    public int getSourceChannels()
    {
        if (activeReader != null)
        {
            try {
                return activeReader.getSourceChannels();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return 0;
    }


    @Override
    public void close()
    {
        super.close();

        if (activeReader != null)
        {
            activeReader.close();
            activeReader = null;
        }

        if (cacheWriter != null)
        {
            cacheWriter.close();
            cacheWriter = null;
        }

        // The temp file is deleted on every close, so an unfinished cache copy never survives.
        if (cacheFilePathTemp != null)
            new File(cacheFilePathTemp).delete();
    }


    @Override
    protected int readRaw(byte[] buf, int len)
    {
        int ret = -1;
        if (activeReader != null)
        {
            try {
                ret = activeReader.read(buf, len);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The read result is forwarded even when it is 0 or -1, because writeToCache treats
            // that as end of stream.
            if (writingCache) {
                writeToCache(buf, ret);
            }
        }

        return ret;
    }

    private void writeToCache(byte[] buf,int readLength)
    {
        if (readLength > 0)
        {
            if (writingCache && cacheWriter != null)
            {
                cacheWriter.write(buf,0,readLength);
            }
        }
        else
        {
            if (writingCache && cacheWriter != null)
            {
                // The copy is accepted only if its duration is within 500 of totalLength. For
                // example, a total of 10000 and a written 9700 gives a difference of 300, so it is
                // committed; 9400 gives 600, so the writer is reset instead.
                long duration =  cacheWriter.getDuration();
                if (Math.abs(totalLength - duration) < 500)
                {
                    writingCache = false;
                    cacheWriter.close();
                    cacheWriter = null;

                    AudioCacheManager.getInstance().commitTempCacheFile(cacheFilePathTemp);
                    // After the commit, later reads come from the finished cache file instead of
                    // the decoder.
                    switchToCacheFile(mCacheFilePath);
                }
                else {
                    writingCache = false;
                    cacheWriter.reset();
                }
            }
        }
    }

    @Override
    protected void reopenConverter(long pts)
    {
        try {
            super.reopenConverter(pts);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (activeReader != null)
        {
            activeReader.seek(pts);
        }

        // A cache copy can only be built from the start. Seeking to 0 either switches to an
        // existing cache or restarts the copy with an emptied writer. Any other seek stops
        // writing, because the copy would otherwise have a gap.
        if (pts == 0)
        {
            if (!readingFromCache)
            {
                if (!switchToCacheFile(mCacheFilePath))
                {
                    writingCache = true;
                    if (cacheWriter != null)
                        cacheWriter.reset();
                }
            }
            //else currently using the cache!
        }
        else
        {
            writingCache = false;
        }


    }

    /**
     * Returns true only when the file opens with a non-zero length and a reader is already active.
     * That reader is then closed and replaced. Otherwise the current reader and flags stay as they
     * were.
     */
    private boolean switchToCacheFile(String path)
    {
        if (!TextUtils.isEmpty(path) && (new File(path)).exists())
        {
            AudioDecoder reader = new WavFileReader();
            long len = 0;
            try {
                len = reader.open(path);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (len == 0)
                reader.close();
            else
            {
                if (activeReader != null)
                {
                    activeReader.close();

                    readingFromCache = true;
                    writingCache = false;

                    activeReader = reader;

                    return true;
                }
            }

        }

        return false;

    }

    public void deleteCacheFile() {
        if (mCacheFilePath != null) {
            try {
                new File(mCacheFilePath).delete();
            }catch (Exception e) {
                YYLog.error("FingerMagicAudioFileReader", "delete file error");
            }
        }
    }
}
