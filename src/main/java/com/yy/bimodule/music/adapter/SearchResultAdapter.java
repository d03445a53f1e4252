/*
 * Song search results reuse MusicListRecyclerViewAdapter unchanged, with its layout and update
 * methods.
 */
package com.yy.bimodule.music.adapter;

import android.content.Context;

/**
 * Desc: 搜索结果（歌曲）列表 Adapter
 */

public class SearchResultAdapter extends MusicListRecyclerViewAdapter {

    public SearchResultAdapter(Context context) {
        super(context);
    }


}
