/*
 * Contract for a search presenter running on a handler thread: set a source, search by keyword,
 * load the next page, and read or clear saved keywords.
 */
package com.yy.bimodule.music.presenter;

import com.yy.bimodule.music.base.presenter.ThreadPresenter;
import com.yy.bimodule.music.source.SearchSource;
import com.yy.bimodule.music.view.MusicSearchView;

import java.util.ArrayList;

public abstract class SearchPresenter extends ThreadPresenter<MusicSearchView> {
    public SearchPresenter(MusicSearchView view) {
        super(view);
    }

    public abstract void setSearchLoader(SearchSource searchLoader);

    public abstract void search(String keyword);

    public abstract void loadMore();

    public abstract ArrayList<String> getSearchHistory();

    public abstract void clearSearchHistory();


}
