/*
 * Holds an effect path and an opacity beside the base filter settings; assign copies both after
 * the base fields, while marshall and unmarshall only delegate to the base class.
 */
package com.zalsaza.gpuimagefilter.param;

import org.json.JSONException;
import org.json.JSONObject;

public class EffectOpacityFilterParameter extends FilterParameter {
    public String mEffectPath = null;
    public float opacity = 0;

    public void assign(FilterParameter par) {

        super.assign(par);
        EffectOpacityFilterParameter p = (EffectOpacityFilterParameter) par;
        mEffectPath = p.mEffectPath;
        opacity = p.opacity;
    }

    @Override
    public void marshall(JSONObject ob) {
        super.marshall(ob);
    }

    @Override
    public void unmarshall(JSONObject ob) throws JSONException {
        super.unmarshall(ob);
    }
}
