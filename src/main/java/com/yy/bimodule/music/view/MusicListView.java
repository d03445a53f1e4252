/*
 * Screen contract for LocalMusicPresenter: loading indicator, the music list, and an application
 * context for the loader.
 */
package com.yy.bimodule.music.view;

import android.content.Context;

import com.yy.bimodule.music.bean.MusicEntry;

import java.util.List;

public interface MusicListView {
    void showLoading();

    void hideLoading();

    void showMusicList(List<MusicEntry> list);

    Context getApplicationContext();
}
