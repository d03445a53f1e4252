/*
 * Runs a keyword music search, delivering the whole MusicResponse to a callback; cancelable.
 */
package com.yy.bimodule.music.source;

import com.yy.bimodule.music.api.MusicService;
import com.yy.bimodule.music.bean.MusicResponse;

public interface SearchSource extends Cancelable{

    void loadSearchResults(String keyWords, MusicService.MusicCallback<MusicResponse> callback);

    @Override
    void cancel();

}
