/*
 * Adds nothing to IntensityParam; both JSON methods simply hand the object to the parent
 * implementation.
 */
package com.zalsaza.gpuimagefilter.param;

import org.json.JSONException;
import org.json.JSONObject;

public class SimpleFilterParameter extends IntensityParam {
    public void marshall(JSONObject object) {
        super.marshall(object);
    }

    public void unmarshall(JSONObject object) throws JSONException {
        super.unmarshall(object);
    }
}
