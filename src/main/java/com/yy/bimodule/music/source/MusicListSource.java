/*
 * Pages through one category's music list, exposing the begin id that the next page request will
 * start from.
 */
package com.yy.bimodule.music.source;

import com.yy.bimodule.music.api.MusicService;
import com.yy.bimodule.music.bean.MusicEntry;

import java.util.List;

public interface MusicListSource extends Cancelable{

    /**
     * 加载音乐列表
     */
    void loadMusicList(boolean isRefresh, MusicService.MusicCallback<List<MusicEntry>> callback);

    /**
     * 获取下次加载数据值
     */
    Long getNextBeginId();

}
