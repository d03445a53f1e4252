/*
 * Base for threaded presenters that load music lists; holds the MusicListSource that subclasses
 * set and query.
 */
package com.yy.bimodule.music.presenter;

import com.yy.bimodule.music.base.presenter.ThreadPresenter;
import com.yy.bimodule.music.source.MusicListSource;

public abstract class MusicBasePresenter<V> extends ThreadPresenter<V> {
    protected MusicListSource dataLoader;

    public MusicBasePresenter(V view) {
        super(view);
    }
}
