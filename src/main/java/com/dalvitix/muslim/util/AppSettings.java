/*
 * Static wrapper over one private SharedPreferences file named "common", holding translation
 * choices, reading and playback positions, prayer-time options and a few UI flags. init must run
 * with the Application before any getter or setter, because every method dereferences the prefs
 * field it assigns. Setters write through apply(), so getters see the value at once while the disk
 * write finishes in the background. Each getter supplies its own default for keys never written.
 */
package com.dalvitix.muslim.util;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Pair;

/**
 * 保存一些共享的数据
 */
public class AppSettings {
    private AppSettings() {

    }

    private static SharedPreferences prefs;

    public static void init(Application app) {
        prefs = app.getSharedPreferences("common", Context.MODE_PRIVATE);
    }

    public static void setTranslation(String translation) {
        prefs.edit().putString("translation", translation).apply();
    }

    public static String getTranslation() {
        // Returns "indonesian" until a translation is saved. The has_selected_translation flag is
        // kept under a separate key and is only set through markTranslationSelected.
        return prefs.getString("translation", "indonesian");
    }

    public static boolean hasSelectedTranslation() {
        return prefs.getBoolean("has_selected_translation", false);
    }

    public static void markTranslationSelected() {
        prefs.edit().putBoolean("has_selected_translation", true).apply();
    }

    public static void setTransliteration(boolean v) {
        prefs.edit().putBoolean("transliteration", v).apply();
    }

    public static boolean isTransliteration() {
        return prefs.getBoolean("transliteration", true);
    }

    public static void setAudioTextSync(boolean v) {
        prefs.edit().putBoolean("audio_text_sync", v).apply();
    }

    public static boolean isAudioTextSync() {
        return prefs.getBoolean("audio_text_sync", true);
    }

    public static void setLastReadPosition(int sura, int ayat) {
        // Stored as one string "sura-ayat"; for example, (2, 255) becomes "2-255".
        prefs.edit().putString("last_read_position", sura + "-" + ayat).apply();
    }

    /**
     * Splits the stored string on '-' and parses both halves, so "2-255" yields (2, 255) and the
     * default "0-0" yields (0, 0). A negative number breaks the format: "-1-5" splits into "", "1"
     * and "5", the empty first part fails to parse, and the catch returns (0, 0).
     */
    public static Pair<Integer, Integer> getLastReadPosition() {
        String position = prefs.getString("last_read_position", "0-0");
        try {
            String[] parts = position.split("-");
            return new Pair<>(Integer.valueOf(parts[0]), Integer.valueOf(parts[1]));
        } catch (Exception e) {
            e.printStackTrace();
            return new Pair<>(0, 0);
        }
    }

    public static void setLastPlayPosition(int sura, int ayat) {
        prefs.edit().putString("last_play_position", sura + "-" + ayat).apply();
    }

    /**
     * Parsed the same way as the last read position, with the same (0, 0) fallback on any parse
     * failure.
     */
    public static Pair<Integer, Integer> getLastPlayPosition() {
        String position = prefs.getString("last_play_position", "0-0");
        try {
            String[] parts = position.split("-");
            return new Pair<>(Integer.valueOf(parts[0]), Integer.valueOf(parts[1]));
        } catch (Exception e) {
            e.printStackTrace();
            return new Pair<>(0, 0);
        }
    }

    public static void setCurrPlaceId(String currPlaceId) {
        prefs.edit().putString("curr_place_id", currPlaceId).apply();
    }

    public static String getCurrPlaceId() {
        // Returns an empty string when no place id has been stored.
        return prefs.getString("curr_place_id", "");
    }

    public static void setPrayersSound(int index, int sound) {
        // Each index gets its own key; for example, index 3 uses "prayers_sound_3".
        prefs.edit().putInt("prayers_sound_" + index, sound).apply();
    }

    public static int getPrayersSound(int index) {
        // The default is 0 for index 1 and 2 for every other index.
        int defVal = (index == 1 ? 0 : 2);
        return prefs.getInt("prayers_sound_" + index, defVal);
    }

    public static void setCurrFontSizeProgress(int progress) {
        prefs.edit().putInt("curr_font_size_progress", progress).apply();
    }

    public static int getCurrFontSizeProgress() {
        return prefs.getInt("curr_font_size_progress", 2);
    }

    public static void setPrayerTimeAutomatic(boolean v) {
        prefs.edit().putBoolean("prayer_time_automatic_settings", v).apply();
    }

    public static boolean isPrayerTimeAutomatic() {
        return prefs.getBoolean("prayer_time_automatic_settings", true);
    }

    public static void setPrayerTimeCalculationMethod(int method) {
        prefs.edit().putInt("prayer_time_calculation_method", method).apply();
    }

    public static int getPrayerTimeCalculationMethod() {
        // Method 3 is returned until a method is stored.
        return prefs.getInt("prayer_time_calculation_method", 3);
    }

    public static void setPrayerTimeManualCorrection(int prayerIndex, int v) {
        // Corrections are kept per prayer index under keys such as
        // "prayer_time_manual_correction_0", and default to 0 when unset.
        prefs.edit().putInt("prayer_time_manual_correction_" + prayerIndex, v).apply();
    }

    public static int getPrayerTimeManualCorrection(int prayerIndex) {
        return prefs.getInt("prayer_time_manual_correction_" + prayerIndex, 0);
    }

    public static void setPrayerTimeAsrJuristic(int v) {
        prefs.edit().putInt("prayer_time_asr_juristic", v).apply();
    }

    public static int getPrayerTimeAsrJuristic() {
        return prefs.getInt("prayer_time_asr_juristic", 0);
    }

    public static void setPrayerTimeAdjustHighLat(int v) {
        prefs.edit().putInt("prayer_time_adjust_high_lat", v).apply();
    }

    public static int getPrayerTimeAdjustHighLat() {
        return prefs.getInt("prayer_time_adjust_high_lat", 0);
    }

    public static void setMainHadClickVideoTab(boolean v) {
        prefs.edit().putBoolean("main_had_click_video_tab", v).apply();
    }

    public static boolean isMainHadClickVideoTab() {
        return prefs.getBoolean("main_had_click_video_tab", false);
    }

    public static void setDebug(boolean v) {
        prefs.edit().putBoolean("is_debug", v).apply();
    }

    public static boolean isDebug() {
        return prefs.getBoolean("is_debug", false);
    }

    public static void setPrayerSoundTipsNoRemind() {
        prefs.edit().putBoolean("prayer_sound_tips_no_remind", true).apply();
    }

    public static boolean isPrayerSoundTipsNoRemind() {
        return prefs.getBoolean("prayer_sound_tips_no_remind", false);
    }
}
