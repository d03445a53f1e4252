package com.zalsaza.audio;

import java.io.File;

/**
 * Stand-in for the media SDK's decoded-audio cache (the SDK is not available): names a WAV file in
 * the temporary folder for each source path and format. A temporary file is the same name with
 * ".tmp"; committing it renames it to the cache name.
 */
public class AudioCacheManager {

    private static final AudioCacheManager INSTANCE = new AudioCacheManager();

    public static AudioCacheManager getInstance() {
        return INSTANCE;
    }

    public String getCacheFilePath(String path, int sampleRate, int channels) {
        if (path == null) {
            return null;
        }
        File dir = new File(System.getProperty("java.io.tmpdir"), "audio_cache");
        dir.mkdirs();
        String name = Integer.toHexString(path.hashCode()) + "_" + new File(path).length() + "_" + sampleRate + "_" + channels + ".wav";
        return new File(dir, name).getPath();
    }

    public String getTempCacheFilePath(String path, int sampleRate, int channels) {
        String cache = getCacheFilePath(path, sampleRate, channels);
        return cache == null ? null : cache + ".tmp";
    }

    public void commitTempCacheFile(String tempPath) {
        if (tempPath != null && tempPath.endsWith(".tmp")) {
            File target = new File(tempPath.substring(0, tempPath.length() - 4));
            target.delete();
            new File(tempPath).renameTo(target);
        }
    }
}
