/*
 * One page of music entries plus the begin id for requesting the next page.
 */
package com.yy.bimodule.music.bean;

import android.support.annotation.Keep;

import java.util.List;

@Keep
public class MusicResponse {

    public long nextBeginId;
    public List<MusicEntry> musicEntries;
}
