package com.yy.transvod.api;

/**
 * Stand-in for the transvod player's global settings (the player SDK is not available): where the
 * video cache lives, the name of its index, and how many cache files it keeps.
 */
public class VodConfig {

    private static final VodConfig INSTANCE = new VodConfig();

    private String cacheDir;

    public static VodConfig getInstance() {
        return INSTANCE;
    }

    public void setCacheDir(String cacheDir) {
        this.cacheDir = cacheDir;
    }

    public String getCacheDir() {
        return cacheDir;
    }

    public String getCacheMap() {
        return "vod_cache_map";
    }

    public int getCacheFilesMaxCount() {
        return 50;
    }
}
