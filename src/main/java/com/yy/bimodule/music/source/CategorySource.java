/*
 * Loads music categories asynchronously through a MusicService callback and can cancel the
 * request.
 */
package com.yy.bimodule.music.source;

import com.yy.bimodule.music.api.MusicService;
import com.yy.bimodule.music.bean.MusicCategory;

import java.util.List;

public interface CategorySource extends Cancelable{

    void loadCategories(MusicService.MusicCallback<List<MusicCategory>> callback);
}
