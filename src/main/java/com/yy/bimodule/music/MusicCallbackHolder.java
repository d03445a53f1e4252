/*
 * Holds one MusicService in a static field for the whole process; only this package can set it,
 * anyone can read it.
 */
package com.yy.bimodule.music;

import com.yy.bimodule.music.api.MusicService;

public class MusicCallbackHolder {
    private static MusicService callback;

    public static MusicService getCallback() {
        return callback;
    }

    static void setCallback(MusicService callback) {
        MusicCallbackHolder.callback = callback;
    }
}
