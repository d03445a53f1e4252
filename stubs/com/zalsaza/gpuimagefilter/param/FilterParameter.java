package com.zalsaza.gpuimagefilter.param;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the media SDK's filter parameter base (the SDK is not available). A configuration
 * entry's key is an operation bit that updateWithConf adds to mOPType: 2 carries the UI settings
 * map, 8 the private data map; subclasses read the keys of their own type. marshall and unmarshall
 * keep the common fields in JSON.
 */
public class FilterParameter {
    public int mParameterID = -1;
    public boolean mVisible = true;
    public long mStartPtsMs = -1;
    public long mEndPtsMs = -1;
    public int mOPType = 0;
    public Map<String, Object> mUIConf = new HashMap<>();
    public Map<String, Object> mPrivateConf = new HashMap<>();

    @SuppressWarnings("unchecked")
    public void updateWithConf(Map.Entry<Integer, Object> item) {
        mOPType |= item.getKey();
        if (item.getKey() == 2 && item.getValue() instanceof Map) {
            mUIConf = (Map<String, Object>) item.getValue();
        } else if (item.getKey() == 8 && item.getValue() instanceof Map) {
            mPrivateConf = (Map<String, Object>) item.getValue();
        }
    }

    public void assign(FilterParameter other) {
        mParameterID = other.mParameterID;
        mVisible = other.mVisible;
        mStartPtsMs = other.mStartPtsMs;
        mEndPtsMs = other.mEndPtsMs;
        mOPType = other.mOPType;
        mUIConf = other.mUIConf;
        mPrivateConf = other.mPrivateConf;
    }

    public void marshall(JSONObject object) {
        try {
            object.put("parameterId", mParameterID);
            object.put("visible", mVisible);
            object.put("startPtsMs", mStartPtsMs);
            object.put("endPtsMs", mEndPtsMs);
            object.put("opType", mOPType);
            object.put("uiConf", new JSONObject(mUIConf));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public void unmarshall(JSONObject object) throws JSONException {
        mParameterID = object.getInt("parameterId");
        mVisible = object.getBoolean("visible");
        mStartPtsMs = object.getLong("startPtsMs");
        mEndPtsMs = object.getLong("endPtsMs");
        mOPType = object.getInt("opType");
        JSONObject ui = object.optJSONObject("uiConf");
        mUIConf = new HashMap<>();
        if (ui != null) {
            for (java.util.Iterator<String> it = ui.keys(); it.hasNext(); ) {
                String key = it.next();
                mUIConf.put(key, ui.get(key));
            }
        }
    }
}
