/*
 * Loads local music through a LocalMusicLoader and shows the result on a MusicListView. The loader
 * is built from the view's application context, the loader manager and a display filter. A loading
 * indicator is shown before the request and hidden when the result arrives. onRestart and
 * onDestroy are forwarded to the loader.
 */
package com.yy.bimodule.music.presenter;

import android.support.v4.app.LoaderManager;

import com.yy.bimodule.music.base.presenter.Presenter;
import com.yy.bimodule.music.bean.MusicEntry;
import com.yy.bimodule.music.filter.IDisplayFilter;
import com.yy.bimodule.music.local.LocalMusicLoader;
import com.yy.bimodule.music.view.MusicListView;

import java.util.List;

public class LocalMusicPresenter extends Presenter<MusicListView> {
    private LocalMusicLoader musicLoader;

    private MusicListView view2;

    public LocalMusicPresenter(MusicListView view, LoaderManager loaderManager, IDisplayFilter filter) {
        super(view);
        this.view2 = view;
        musicLoader = new LocalMusicLoader(view2.getApplicationContext(), loaderManager, filter);
    }

    public void loadLocalMusic() {
        if (view2 != null) {
            view2.showLoading();
        }
        musicLoader.load(new LocalMusicLoader.ResultCallback() {
            @Override
            public void onResult(Object object) {
                // The loader hands back an untyped object, which is cast to a list of entries.
                // showResult does no view work when view2 is null.
                showResult((List<MusicEntry>) object);
            }

            public void showResult(List<MusicEntry> list) {
                if (view2 == null) {
                    return;
                }
                view2.hideLoading();
                view2.showMusicList(list);
            }
        });
    }

    public void onRestart() {
        musicLoader.onRestart();
    }

    public void onDestroy() {
        musicLoader.onDestroy();
    }

    public interface LocalMusicCallback {

    }
}
