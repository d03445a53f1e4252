/*
 * Wraps one filter session, opened from the shared FilterCenter when the wrapper is built,
 * together with the record config and media filter context it was given. Session id queries, flip
 * toggling and clearing all go through that one session. The LUT path is worked out on demand: the
 * effect param picks a config file path, that file is read as JSON, and its filter list is
 * searched for a LUTPath entry. Read and parse failures are logged and turned into empty results
 * rather than thrown.
 */
package com.zalsaza.gpuimagefilter.dispatch;

import com.zalsaza.gpuimagefilter.param.EffectParam;
import com.zalsaza.gpuimagefilter.param.FilterRenderParam;
import com.zalsaza.gpuimagefilter.param.IntensityParam;
import com.zalsaza.gpuimagefilter.utils.FilterConstants;
import com.zalsaza.mediafilters.MediaFilterContext;
import com.zalsaza.mediarecord.RecordConfig;
import com.zalsaza.utils.YYLog;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecordFilterSessionWrapper {

    private String TAG = "RecordFilterSessionWrapper";

    /**
     * Each id starts as NO_ID; toggleFilterFlip does nothing until mFilterId holds a real id.
     */
    private int mMainFilterId = FilterConstants.NO_ID;
    private int mBeautyFilterId = FilterConstants.NO_ID;
    private int mStickerFilterId = FilterConstants.NO_ID;
    private int mFilterId = FilterConstants.NO_ID;
    private int mLutFilterId = FilterConstants.NO_ID;

    private FilterSession mFilterSession;
    private MediaFilterContext mVideoFilterContext = null;
    private RecordConfig mRecordConfig = null;
    private RecordFilterGroup mRecordFilterGroup = null;

    private FilterRenderParam mFilterRenderParam;
    private EffectParam mEffectParam;
    private IntensityParam mIntensityParam;

    public RecordFilterSessionWrapper(RecordConfig config, MediaFilterContext context) {
        // The session is opened once per wrapper, and getSessionId and clearFilterActions both act
        // on it.
        mFilterSession = FilterCenter.getInstance().openSession();
        mRecordConfig = config;
        mVideoFilterContext = context;
    }

    public int getSessionId(){
        return mFilterSession.getSessionId();
    }

    public void toggleFilterFlip() {
        if (mFilterId != FilterConstants.NO_ID) {
            // Adding one then taking the remainder by 2 makes flipIndex alternate, e.g. 1 becomes
            // 2 then 0, and 0 becomes 1; the changed param is then pushed to the session under
            // mFilterId.
            mFilterRenderParam.flipIndex += 1;
            mFilterRenderParam.flipIndex %= 2;
            mFilterSession.updateParameter(mFilterId,mFilterRenderParam);
        }
    }

    // Returns the first non-empty LUTPath found, searching the filter list from the last entry.
    private String parseLutPath(String path) {
        // Stays empty if no entry has a non-empty LUTPath or if the JSON is malformed.
        String lutPath = "";

        JSONObject nvdata = readConfigJson(path);
        try {
            int filterCount = nvdata.getInt("filter_count");
            JSONArray aFilters = nvdata.getJSONArray("filter_list");
            // The loop is bounded by filter_count rather than the array's own length. An empty
            // LUTPath does not stop the search, so earlier entries are still tried.
            for(int i = filterCount - 1; i >= 0; --i) {
                JSONObject filter = aFilters.getJSONObject(i);
                if (!filter.isNull("ext_data")) {
                    JSONObject extdata = filter.getJSONObject("ext_data");
                    if (!extdata.isNull("LUTPath")) {
                        lutPath = extdata.getString("LUTPath");
                        if (lutPath.length() > 0) {
                            break;
                        }
                    }
                }
            }

        } catch (JSONException e) {
            YYLog.error(this, "[Capture]effect json exception:" + e.toString());
            e.printStackTrace();
        }

        return lutPath;
    }


    private JSONObject readConfigJson(String filePath) {
        // On an IO or parse error this empty object is returned, so parseLutPath's getInt throws a
        // JSONException that it catches, and "" results.
        JSONObject json = new JSONObject();
        try {
            FileInputStream in = new FileInputStream(filePath);
            InputStreamReader inputStreamReader = new InputStreamReader(in, "UTF-8");
            BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
            StringBuilder sb = new StringBuilder();
            String line;

            while ((line = bufferedReader.readLine()) != null) {
                // readLine strips line breaks, so lines are joined with nothing between them.
                sb.append(line);
            }
            in.close();
            inputStreamReader.close();
            bufferedReader.close();

            try {
                json = new JSONObject(sb.toString());
            } catch (JSONException e) {
                YYLog.error(this, "[Capture]config json exception:" + e.toString());
                e.printStackTrace();
            }
        } catch (IOException e) {
            YYLog.error(this, "[Capture]IO exception:" + e.toString());
            e.printStackTrace();
        }
        return json;
    }

    public String getLutPath()
    {
        String path = "";
        if (mEffectParam == null)
            return "";

        // The primary path is used only when effectMode is exactly 1.0 and that path is non-null;
        // e.g. mode 1.0 with a null primary path falls through to the secondary path, and if both
        // are unusable "" is returned.
        if ((mEffectParam.effectMode == 1.0f) && (mEffectParam.primaryEffectPath != null))
        {
            path = parseLutPath(mEffectParam.primaryEffectPath);
        }
        else if (mEffectParam.secondaryEffectPath != null)
        {
            path = parseLutPath(mEffectParam.secondaryEffectPath);
        }

        return path;
    }

    public float getFilterIntensity()
    {
        if (mIntensityParam != null)
        {
            return mIntensityParam.intensity;
        }

        // Zero stands for no intensity param being set.
        return 0;
    }

    public void setRecordFilterGroup(RecordFilterGroup group) {
        this.mRecordFilterGroup = group;
    }

    public void clearFilterActions(){
        YYLog.info(TAG,"[PlayerFilter]clearFilterActions.");
        // Clearing is left wholly to the session; the ids and params held here are not reset.
        mFilterSession.clear();
    }

}
