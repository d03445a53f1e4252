package com.dalvitix.muslim.biz.quran.setting;

import android.arch.lifecycle.MutableLiveData;
import android.text.TextUtils;

import com.dralavo.arch.BaseViewModel;
import com.dralavo.arch.CallResult;
import com.dralavo.arch.ModuleManager;
import com.dalvitix.muslim.base.entity.QuranVerse;
import com.dalvitix.muslim.base.entity.TranslationInfo;
import com.dalvitix.muslim.base.entity.VerseTextSize;
import com.dalvitix.muslim.base.source.ChapterVerseCounts;

import java.util.List;

public class QuranSettingViewModel extends BaseViewModel {
    private ChapterVerseCounts quranService = ModuleManager.get(ChapterVerseCounts.class);
    public final MutableLiveData<Boolean> audioEnabled = new MutableLiveData<>();
    public final MutableLiveData<Boolean> lyricsEnabled = new MutableLiveData<>();
    public final MutableLiveData<Boolean> translationLiveData = new MutableLiveData<>();
    public final MutableLiveData<CallResult<QuranVerse>> versesLiveData = new MutableLiveData<>();

    public TranslationInfo getCurrentTranslation() {
        String currentTranslation = quranService.getCurrentTranslationType();
        if (TextUtils.isEmpty(currentTranslation)) {
            return null;
        }

        List<TranslationInfo> translations = quranService.getTranslations();
        if (translations != null) {
            for (TranslationInfo translationInfo : translations) {
                if (currentTranslation.equals(translationInfo.type)) {
                    return translationInfo;
                }
            }
        }

        return null;
    }

    public List<TranslationInfo> getTranslations() {
        return quranService.getTranslations();
    }

    public boolean isAudioEnabled() {
        return quranService.isAudioEnabled();
    }

    public void setAudioEnabled(boolean enabled) {
        newCall(quranService.setAudioEnabled(enabled))
                .subscribe(callResult -> onAudioToggled(enabled, callResult));
    }

    private void onAudioToggled(boolean enabled, CallResult result) {
        audioEnabled.setValue(enabled);
    }

    public boolean isLyricsEnabled() {
        return quranService.isLyricsEnabled();
    }

    public void setLyricsEnabled(boolean enabled) {
        newCall(quranService.setLyricsEnabled(enabled))
                .subscribe(callResult -> onLyricsToggled(enabled, callResult));
    }

    private void onLyricsToggled(boolean enabled, CallResult result) {
        lyricsEnabled.setValue(enabled);
    }

    private void onTranslationLoaded(CallResult callResult) {
        ((MutableLiveData) translationLiveData).setValue(callResult.data);
    }

    public void loadTranslation(String lang) {
        newCall(quranService.loadTranslation(lang))
                .subscribe(callResult -> onTranslationLoaded(callResult));
    }

    public boolean isTranslationDownloaded(String lang, String name) {
        return quranService.isTranslationDownloaded(lang, name);
    }

    private void onVersesLoaded(CallResult callResult) {
        versesLiveData.setValue(callResult);
    }

    public void loadVerses() {
        newCall(quranService.loadVerses())
                .subscribe(callResult -> onVersesLoaded(callResult));
    }

    public VerseTextSize getVerseTextSize(int textSizeLevel) {
        return quranService.getVerseTextSize(textSizeLevel);
    }

    public int getTextSizeLevel() {
        return quranService.getTextSizeLevel();
    }

    public void setTextSizeLevel(int textSize) {
        newCall(quranService.setTextSizeLevel(textSize))
                .subscribe(null);
    }
}
