/*
 * Stores a mask video effect path beside the base filter settings; the path arrives through conf
 * entries, is copied by assign and is saved under key_MaskVideoEffectPath.
 */
package com.zalsaza.gpuimagefilter.param;

import com.zalsaza.utils.YYLog;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PressedMaskVideoFilterParameter extends FilterParameter {

    public String mEffectPath = null;//file path of effect

    public void updateWithConf(Map.Entry<Integer, Object> e) {
        super.updateWithConf(e);
        // conf key 1 carries the effect path
        if (e.getKey() == 1) {
            mEffectPath = (String) e.getValue();
        }
    }

    public void assign(FilterParameter par) {
        super.assign(par);
        PressedMaskVideoFilterParameter bp = (PressedMaskVideoFilterParameter) par;
        mEffectPath = bp.mEffectPath;
    }

    public void marshall(JSONObject object) {
        // Any exception while writing is logged and dropped rather than thrown.
        try {
            super.marshall(object);
            object.put("key_MaskVideoEffectPath", mEffectPath);
        } catch (Exception e) {
            YYLog.error(this, "[exception] PressedMaskVideoFilterParameter.marshall: " + e.toString());
            e.printStackTrace();
        }
    }

    public void unmarshall(JSONObject object) throws JSONException {
        super.unmarshall(object);
        mEffectPath = object.getString("key_MaskVideoEffectPath");
    }

}
