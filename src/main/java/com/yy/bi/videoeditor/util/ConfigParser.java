package com.yy.bi.videoeditor.util;

import android.text.TextUtils;

import com.yy.bi.videoeditor.bean.MergedVideoConfig;
import com.yy.bi.videoeditor.bean.MusicEffectConfig;
import com.yy.bi.videoeditor.bean.VideoEditBean;
import com.yy.bi.videoeditor.bean.VideoEffectConfig;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ConfigParser {

    /**
     * 读取ofversion，读取失败或为空时返回0.0.0.0
     */
    public static String getOfVersion(String ofversion) {
        String ret = null;
        try {
            // A missing file, malformed JSON or absent key all reach the fallback below, since
            // optString yields an empty string for a missing key.
            ret = readJsonFile(ofversion).optString("ofversion");
        } catch (Exception e) {
            // ignored
        }

        return TextUtils.isEmpty(ret) ? "0.0.0.0" : ret;
    }

    public static List<MusicEffectConfig> parseMusicConfigs(String cfg) throws Exception {
        JSONObject music = readJsonFile(cfg).optJSONObject("musicConfig");
        if (music == null) {
            return null;
        }

        JSONArray musics = music.optJSONArray("musics");
        // An absent or empty musics array returns null, so callers must check for null rather than
        // for an empty list.
        if (musics == null || musics.length() <= 0) {
            return null;
        }

        List<MusicEffectConfig> ret = new ArrayList<>();

        for (int i = 0; i < musics.length(); i++) {
            // Entries that are not objects are skipped. A missing name becomes an empty string and
            // a missing beginTime becomes 0.
            JSONObject json = musics.optJSONObject(i);
            if (json != null) {
                MusicEffectConfig item = new MusicEffectConfig();
                item.name = json.optString("name");
                item.beginTime = json.optInt("beginTime", 0);

                ret.add(item);
            }
        }

        return ret;
    }

    public static VideoEditBean.VideoType parseVideoType(String cfg) throws Exception {
        JSONObject video = readJsonFile(cfg).optJSONObject("videoConfig");

        if (video == null) {
            return null;
        }

        int count = video.optInt("count");
        JSONArray videos = video.optJSONArray("videos");
        JSONObject merged = video.optJSONObject("mergedVideo");

        String mergedUrl = "";
        if (merged != null) {
            mergedUrl = merged.optString("url");
        }
        // A positive count with at least one video selects VIDEO_LIST, and count 0 with a
        // non-empty merged url such as "a.mp4" selects MERGED_VIDEO. Any other combination also
        // falls back to VIDEO_LIST.
        if (count > 0 && videos.length() > 0) {
            return VideoEditBean.VideoType.VIDEO_LIST;
        }
        else if ((0 == count) && mergedUrl.length() > 0) {
            return VideoEditBean.VideoType.MERGED_VIDEO;
        }
        else {
            return VideoEditBean.VideoType.VIDEO_LIST;
        }
    }

    public static List<VideoEffectConfig> parseVideoEffects(String cfg) throws Exception {
        JSONObject video = readJsonFile(cfg).optJSONObject("videoConfig");
        if (video == null) {
            return null;
        }

        JSONArray videos = video.optJSONArray("videos");
        if (videos == null || videos.length() <= 0) {
            return null;
        }

        List<VideoEffectConfig> ret = new ArrayList<>();

        for (int i = 0; i < videos.length(); i++) {
            JSONObject json = videos.optJSONObject(i);
            if (json != null) {
                VideoEffectConfig item = new VideoEffectConfig();
                // The JSON filePath key maps to videoPath. Times are read as longs defaulting to
                // 0, and audio stays off unless audioEnable is true.
                item.videoPath = json.optString("filePath");
                item.startTime = json.optLong("beginTime", 0);
                item.endTime = json.optLong("endTime", 0);
                item.audioEnable = json.optBoolean("audioEnable", false);

                ret.add(item);
            }
        }

        return ret;
    }

    public static MergedVideoConfig parseMergedVideo(String cfg) throws Exception {
        JSONObject video = readJsonFile(cfg).optJSONObject("videoConfig");
        if (video == null) {
            return null;
        }
        JSONObject merged = video.optJSONObject("mergedVideo");
        String url = merged.optString("url");
        JSONObject config = merged.optJSONObject("videoConfig");
        int count = config.optInt("count");
        JSONArray rect = config.optJSONArray("rect");
        MergedVideoConfig out = new MergedVideoConfig();
        out.videoPath = merged.optString("url");
        out.videoConfig.count = count;
        for (int i = 0; i < rect.length(); i++) {
            JSONObject json = rect.optJSONObject(i);
            if (json != null) {
                MergedVideoConfig.VideoRect item = new MergedVideoConfig.VideoRect();
                // Missing coordinates default to 0 and missing sizes to 2. Entries that are not
                // objects are skipped, so rect may hold fewer items than count.
                item.x = json.optDouble("x", 0);
                item.y = json.optDouble("y", 0);
                item.width = json.optInt("width", 2);
                item.height = json.optInt("height", 2);
                out.videoConfig.rect.add(item);
            }
        }

        return out;
    }

    private static JSONObject readJsonFile(String filePath) throws Exception {
        try (BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(filePath)))) {
            StringBuilder sb = new StringBuilder();
            String line;

            // Lines are joined without separators, which JSON parsing tolerates because line
            // breaks between tokens are only whitespace. The reader is closed by
            // try-with-resources.
            while((line = br.readLine()) != null) {
                sb.append(line);
            }

            return new JSONObject(sb.toString());
        }
    }
}
