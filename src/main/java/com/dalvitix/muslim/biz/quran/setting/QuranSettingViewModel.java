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
        String currentTranslation = quranService.getTranslationType();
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
        return quranService.isTransliterationEnabled();
    }

    public void setAudioEnabled(boolean enabled) {
        newCall(quranService.updateTransliterationEnabled(enabled))
                .subscribe(callResult -> onAudioToggled(enabled, callResult));
    }

    private void onAudioToggled(boolean enabled, CallResult result) {
        audioEnabled.setValue(enabled);
    }

    public boolean isLyricsEnabled() {
        return quranService.isTranslationEnabled();
    }

    public void setLyricsEnabled(boolean enabled) {
        newCall(quranService.updateTranslationEnabled(enabled))
                .subscribe(callResult -> onLyricsToggled(enabled, callResult));
    }

    private void onLyricsToggled(boolean enabled, CallResult result) {
        lyricsEnabled.setValue(enabled);
    }

    private void onTranslationLoaded(CallResult callResult) {
        ((MutableLiveData) translationLiveData).setValue(callResult.data);
    }

    public void loadTranslation(String lang) {
        newCall(quranService.switchTranslation(lang))
                .subscribe(callResult -> onTranslationLoaded(callResult));
    }

    public boolean isTranslationDownloaded(String lang, String name) {
        return quranService.downloadTranslation(lang, name);
    }

    private void onVersesLoaded(CallResult callResult) {
        versesLiveData.setValue(callResult);
    }

    public void loadVerses() {
        newCall(quranService.loadPreviewVerse())
                .subscribe(callResult -> onVersesLoaded(callResult));
    }

    public VerseTextSize getVerseTextSize(int textSizeLevel) {
        return quranService.textSizeFor(textSizeLevel);
    }

    public int getTextSizeLevel() {
        return quranService.getTextSize();
    }

    public void setTextSizeLevel(int textSize) {
        newCall(quranService.updateTextSize(textSize))
                .subscribe(null);
    }
}
