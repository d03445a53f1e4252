/*
 * Holds settings for a filter that plays decoded video: an effect path, a list of videos with
 * start times, and a pending seek. Keyed entries arrive through updateWithConf, assign copies
 * state between instances, and marshall/unmarshall move the path and the raw video-list JSON to
 * and from a JSONObject. Both load paths rebuild the list from that raw JSON with Gson.
 */
package com.zalsaza.gpuimagefilter.param;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zalsaza.utils.YYLog;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DecodedVideoFilterParameter extends FilterParameter {
    /**
     * Raw JSON that mVideoInfoList was parsed from; this string, not the list, is what gets
     * serialized.
     */
    private String mVideoInfoJson;
    public String mEffectPath = null;
    public List<VideoInfo> mVideoInfoList;
    public boolean mIsSeek = false;
    public long mSeekToTime = 0;

    public static class VideoInfo {
        public String videoPath;
        public long startTime;
    }

    @Override
    public void updateWithConf(Map.Entry<Integer, Object> item) {
        super.updateWithConf(item);
        switch (item.getKey()) {
            case 1: // effect path
                mEffectPath = (String) item.getValue();
                break;
            case 16: // seek request
                mIsSeek = true;
                // The value must be a boxed Long; an Integer here throws ClassCastException.
                mSeekToTime = (Long) item.getValue();
                break;
            case 32: // video info list as JSON
                mVideoInfoJson = (String) item.getValue();
                Gson gson = new Gson();
                // The anonymous TypeToken subclass carries the generic type, so Gson builds
                // VideoInfo objects.
                mVideoInfoList = gson.fromJson(mVideoInfoJson, new TypeToken<List<VideoInfo>>() {
                }.getType());
                break;
        }
    }

    @Override
    public void assign(FilterParameter filterParam) {
        super.assign(filterParam);
        DecodedVideoFilterParameter videoFilterParam = (DecodedVideoFilterParameter) filterParam;
        mVideoInfoJson = videoFilterParam.mVideoInfoJson;
        mEffectPath = videoFilterParam.mEffectPath;
        // Copies the reference, so both instances share one list.
        mVideoInfoList = videoFilterParam.mVideoInfoList;
        mIsSeek = videoFilterParam.mIsSeek;
        mSeekToTime = videoFilterParam.mSeekToTime;
    }

    @Override
    public void marshall(JSONObject dst) {
        try {
            super.marshall(dst);
            dst.put("key_DecodedVideoEffectPath", mEffectPath);
            // Seek flag and time are not written, so they do not survive marshall and unmarshall.
            dst.put("key_DecodedVideoInfo", mVideoInfoJson);
        } catch (Exception e) {
            YYLog.error(this, "[exception] PressedDecodedVideoFilterParameter.marshall: " + e.toString());
            e.printStackTrace();
        }
    }

    @Override
    public void unmarshall(JSONObject src) throws JSONException {
        super.unmarshall(src);
        // getString throws JSONException if the key is absent, after super has already loaded its
        // fields.
        mEffectPath = src.getString("key_DecodedVideoEffectPath");
        mVideoInfoJson = src.getString("key_DecodedVideoInfo");
        Gson gson = new Gson();
        mVideoInfoList = gson.fromJson(mVideoInfoJson, new TypeToken<List<VideoInfo>>() {
        }.getType());

    }
}
