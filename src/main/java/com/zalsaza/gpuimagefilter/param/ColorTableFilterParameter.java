/*
 * Stores a color table file path beside the base filter settings; marshall, unmarshall and assign
 * each run the base class step first and then write, read or copy the path.
 */
package com.zalsaza.gpuimagefilter.param;

import com.zalsaza.gpuimagefilter.utils.HashKey;
import com.zalsaza.utils.YYLog;

import org.json.JSONException;
import org.json.JSONObject;

public class ColorTableFilterParameter extends FilterParameter {
    public String colorTablePath = null;//file path of color table.

    /**
     * A JSONException raised here is logged and not rethrown, so the caller is not told that the
     * write failed.
     */
    public void marshall(JSONObject object) {
        try {
            super.marshall(object);
            object.put(HashKey.COLOR_TABLE_PATH_KEY, colorTablePath);
        } catch (JSONException e) {
            YYLog.error(this, "[exception] ColorTableFilterParameter.marshall: " + e.toString());
            e.printStackTrace();
        }
    }

    public void unmarshall(JSONObject object) throws JSONException {
        super.unmarshall(object);
        // getString throws JSONException when the key is absent, so the input must carry the path.
        colorTablePath = object.getString(HashKey.COLOR_TABLE_PATH_KEY);
    }

    public void assign(FilterParameter para) {
        super.assign(para);
        ColorTableFilterParameter sp = (ColorTableFilterParameter) para;
        colorTablePath = sp.colorTablePath;
    }

}
