/*
 * Connects the chapter screen to a ChapterVerseCounts module fetched with getModule. loadChapters
 * and loadVolumes wrap repository calls with newCall and publish each CallResult into its
 * LiveData, while getLastReadPosition returns the repository's pair directly. Each load starts a
 * new request, and results are set with setValue, which LiveData only allows on the main thread.
 */
package com.dalvitix.muslim.biz.quran.chapter;

import android.app.Application;
import android.arch.lifecycle.MutableLiveData;
import android.util.Pair;

import com.dralavo.arch.BaseAndroidViewModel;
import com.dralavo.arch.CallResult;
import com.dalvitix.muslim.base.entity.QuranChapter;
import com.dalvitix.muslim.base.entity.QuranVolume;
import com.dalvitix.muslim.base.source.ChapterVerseCounts;

import java.util.List;

public class QuranChapterViewModel extends BaseAndroidViewModel {

    /**
     * Public so the fragment can observe them; each value is a CallResult holding the list or an
     * error.
     */
    public final MutableLiveData<CallResult<List<QuranChapter>>> chaptersLiveData = new MutableLiveData<>();
    public final MutableLiveData<CallResult<List<QuranVolume>>> volumesLiveData = new MutableLiveData<>();

    private ChapterVerseCounts repository;

    public QuranChapterViewModel(Application application) {
        super(application);
        repository = getModule(ChapterVerseCounts.class);
    }

    private void postChapters(CallResult<List<QuranChapter>> result) {
        chaptersLiveData.setValue(result);
    }

    public void loadChapters() {
        newCall(repository.loadChapters()).subscribe(this::postChapters);
    }

    /**
     * The fragment reads first as a chapter id, with 0 meaning no record, and second as a verse
     * id.
     */
    public Pair<Integer, Integer> getLastReadPosition() {
        return repository.getLastRead();
    }

    private void postVolumes(CallResult<List<QuranVolume>> result) {
        volumesLiveData.setValue(result);
    }

    public void loadVolumes() {
        newCall(repository.loadVolumes()).subscribe(this::postVolumes);
    }
}
