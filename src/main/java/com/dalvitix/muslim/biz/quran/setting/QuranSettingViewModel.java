/*
 * Backs a Quran settings screen: the current values of transliteration, audio-text sync,
 * translation choice and text size are read synchronously from the ChapterVerseCounts service that
 * ModuleManager supplies. Changes go through asynchronous service calls wrapped by newCall, and
 * each callback pushes its outcome into a public MutableLiveData for observers. Getters always
 * read the stored value, while the LiveData fields only change after a call completes.
 */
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
    public final MutableLiveData<Boolean> transliterationEnabled = new MutableLiveData<>();
    public final MutableLiveData<Boolean> audioTextSyncEnabled = new MutableLiveData<>();
    public final MutableLiveData<Boolean> translationLiveData = new MutableLiveData<>();
    public final MutableLiveData<CallResult<QuranVerse>> versesLiveData = new MutableLiveData<>();

    /**
     * Returns null when no translation type is stored, when the service gives no list, or when no
     * entry's type field equals the stored type; otherwise it returns the first matching entry.
     */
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

    public boolean isTransliterationEnabled() {
        return quranService.isTransliterationEnabled();
    }

    public void setTransliterationEnabled(boolean enabled) {
        newCall(quranService.updateTransliterationEnabled(enabled))
                .subscribe(callResult -> onTransliterationToggled(enabled, callResult));
    }

    /**
     * Publishes the value that was requested, not one taken from the result, so observers see the
     * new flag whatever the CallResult holds.
     */
    private void onTransliterationToggled(boolean enabled, CallResult result) {
        transliterationEnabled.setValue(enabled);
    }

    public boolean isAudioTextSyncEnabled() {
        return quranService.isAudioTextSyncEnabled();
    }

    public void setAudioTextSyncEnabled(boolean enabled) {
        newCall(quranService.updateAudioTextSyncEnabled(enabled))
                .subscribe(callResult -> onAudioTextSyncToggled(enabled, callResult));
    }

    private void onAudioTextSyncToggled(boolean enabled, CallResult result) {
        audioTextSyncEnabled.setValue(enabled);
    }

    /**
     * The raw cast bypasses the Boolean type parameter, so observers receive callResult.data
     * exactly as the switchTranslation call produced it.
     */
    private void onTranslationLoaded(CallResult callResult) {
        ((MutableLiveData) translationLiveData).setValue(callResult.data);
    }

    public void loadTranslation(String lang) {
        newCall(quranService.switchTranslation(lang))
                .subscribe(callResult -> onTranslationLoaded(callResult));
    }

    public boolean downloadTranslation(String type, String url) {
        return quranService.downloadTranslation(type, url);
    }

    /**
     * The whole CallResult is posted, not just its data, so observers can tell the outcome of the
     * load as well as read the preview verse.
     */
    private void onVersesLoaded(CallResult callResult) {
        versesLiveData.setValue(callResult);
    }

    public void loadVerses() {
        newCall(quranService.loadPreviewVerse())
                .subscribe(callResult -> onVersesLoaded(callResult));
    }

    /**
     * A level is a small integer that the service turns into concrete sizes; the same level is
     * what getTextSizeLevel returns and setTextSizeLevel stores.
     */
    public VerseTextSize getVerseTextSize(int textSizeLevel) {
        return quranService.textSizeFor(textSizeLevel);
    }

    public int getTextSizeLevel() {
        return quranService.getTextSize();
    }

    /**
     * No callback is passed, so no LiveData changes here; screens pick up the new level by calling
     * getTextSizeLevel again.
     */
    public void setTextSizeLevel(int textSize) {
        newCall(quranService.updateTextSize(textSize))
                .subscribe(null);
    }
}
