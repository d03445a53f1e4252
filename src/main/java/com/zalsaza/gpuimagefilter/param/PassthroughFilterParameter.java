/*
 * Declares no state of its own; both JSON methods forward straight to FilterParameter, so only the
 * base fields are written or read.
 */
package com.zalsaza.gpuimagefilter.param;

import org.json.JSONException;
import org.json.JSONObject;

public class PassthroughFilterParameter extends FilterParameter {
    @Override
    public void marshall(JSONObject ob) {
        super.marshall(ob);
    }

    @Override
    public void unmarshall(JSONObject ob) throws JSONException {
        super.unmarshall(ob);
    }
}
