/*
 * Single-list container that uploads its items as a JSON request body. buildJson claims unsent
 * items for the owner and puts them under playload. It adds the namespace mobperf plus device,
 * app, guid and timestamp fields, and does not use the uid provider. post sends the string as
 * application/json. Its callbacks remove the owner's items on success or reset their sent flag on
 * failure. StatVideoDataContainer reuses all of this except buildJson.
 */
package com.yy.mobile.statistic;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.yy.mobile.config.BasicConfig;
import com.yy.mobile.guid.GuidFactory;
import com.yy.mobile.http.DefaultRequestParams;
import com.yy.mobile.http.DefaultRetryPolicy;
import com.yy.mobile.http.ErrorListener;
import com.yy.mobile.http.HttpRequestManager;
import com.yy.mobile.http.RequestError;
import com.yy.mobile.http.StringBodyRequest;
import com.yy.mobile.http.SuccessListener;
import com.yy.mobile.util.CollectionUtils;
import com.yy.mobile.util.VersionUtil;
import com.yy.mobile.util.log.LogFacade;

import java.util.ArrayList;
import java.util.List;

public class StatNewDataContainer extends BaseStatContainer {

    private static final String TAG = "StatisticNewDataContainer";

    @Override
    public String buildJson(Object owner, UidProvider uidProvider) {
        // A null owner or an empty list gives null, which means there is nothing to post.
        if (owner == null || CollectionUtils.empty(items)) {
            return null;
        }

        try {

            Gson gsonWriter = gson.create();
            JsonObject jsonObject = new JsonObject();

            List<StatItem> itemsToJson = new ArrayList<StatItem>();

            // The loop walks a snapshot of the copy-on-write list, so items added during the loop
            // wait for the next flush.
            for (StatItem item : items) {
                if (!item.sent) {
                    item.owner = owner;
                    item.sent = true;
                    itemsToJson.add(item);
                }
            }

            if (itemsToJson.size() > 0) {
                jsonObject.add("playload", gsonWriter.toJsonTree(itemsToJson));
            }

            // Only the playload field can be present at this point, so {} means every item was
            // already in flight.
            if (gsonWriter.toJson(jsonObject).equals("{}")) {
                return null;
            }

            jsonObject.addProperty("ns", "mobperf");

            jsonObject.addProperty("platform", "android");
            jsonObject.addProperty("yyplatform", VersionUtil.getLocalVersion(BasicConfig.getInstance().getAppContext()).toString());
            jsonObject.addProperty("sid", GuidFactory.getInstance().getGuid());
            jsonObject.addProperty("sysversion", "Android" + android.os.Build.VERSION.RELEASE);
            // time is the wall-clock milliseconds when the JSON was built, not when it is posted.
            jsonObject.addProperty("time", System.currentTimeMillis());
            jsonObject.addProperty("device", android.os.Build.MANUFACTURER + "_" + android.os.Build.MODEL);
            return gsonWriter.toJson(jsonObject);

        } catch (Exception e) {
            LogFacade.error(TAG, e);
            return null;
        }

    }

    @Override
    public void post(final Object owner, String url, String json) {
        // params stays empty; the JSON is attached through setString below.
        final DefaultRequestParams params = new DefaultRequestParams();

        StringBodyRequest request = new StringBodyRequest<String>(url, params, new SuccessListener<String>() {

            @Override
            public void onSuccess(String data) {
                if (!LogFacade.isInfoEnabled()) {
                    LogFacade.debug(TAG, "jdoe postData succeed! " + data);

                }
                onPostSucceeded(owner);
            }

        }, new ErrorListener() {

            @Override
            public void onError(RequestError error) {
                if (!LogFacade.isDebugEnabled()) {
                    LogFacade.verbose(TAG, "jdoe reportByHttp : onErrorResponse", error.toString());
                }
                onPostFailed(owner);
            }

        });

        // Content type, body and retry policy are all set before addRequest hands the request to
        // the manager.
        request.setContentType("application/json");
        request.setString(json);
        request.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 0.0F));

        HttpRequestManager.getInstance().addRequest(request);
    }

    @Override
    public void onPostSucceeded(Object owner) {

        // Removing inside this for-each works because the copy-on-write iterator reads a snapshot;
        // remove(item) drops the first element equal to it.
        for (StatItem item : items) {
            if (item.owner == owner) {
                items.remove(item);
            }
        }

    }

    @Override
    public void onPostFailed(Object owner) {

        // Clears sent on this owner's items so the next buildJson claims them again; items held by
        // another owner are left alone.
        for (StatItem item : items) {
            if (item.owner == owner) {
                item.sent = false;
            }
        }

    }

}
