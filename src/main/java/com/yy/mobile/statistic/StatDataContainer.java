/*
 * Collects stat items in named lists and sends them as one JSON upload per flush. buildJson claims
 * every unsent item by setting its owner and sent flag, groups the items under their list key, and
 * appends device, app and uid fields. post sends that JSON as the form parameter yy_mobile_stat.
 * The request callbacks settle the batch: success removes the owner's items, and failure clears
 * their sent flag so the next buildJson picks them up again. Owners are matched by reference, so
 * each flush must pass its own owner object.
 */
package com.yy.mobile.statistic;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.yy.mobile.config.BasicConfig;
import com.yy.mobile.http.DefaultRequestParams;
import com.yy.mobile.http.ErrorListener;
import com.yy.mobile.http.HttpRequestManager;
import com.yy.mobile.http.RequestError;
import com.yy.mobile.http.SuccessListener;
import com.yy.mobile.util.CollectionUtils;
import com.yy.mobile.util.IpAddressHelper;
import com.yy.mobile.util.VersionUtil;
import com.yy.mobile.util.log.LogFacade;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class StatDataContainer implements StatContainer {

    private static final String TAG = "StatisticDataContainer";

    private static StatDataContainer instance;

    private final GsonBuilder gson = new GsonBuilder();
    /**
     * Maps each list key, which becomes a top-level JSON field name, to its items; the concurrent
     * map lets iteration run while entries are added.
     */
    private Map<String, List<StatItem>> containers;

    private StatDataContainer() {
        gson.serializeNulls().create();
        containers = new ConcurrentHashMap<String, List<StatItem>>();
    }

    @Override
    public String buildJson(Object owner, UidProvider uidProvider) {
        String json = null;

        // A null owner is refused because owner identity is what later ties the items to this
        // batch.
        if (owner == null || CollectionUtils.empty(containers)) {
            return null;
        }

        try {

            Gson gsonWriter = gson.create();
            JsonObject jsonObject = new JsonObject();

            for (Map.Entry<String, List<StatItem>> entry : containers.entrySet()) {
                String key = entry.getKey();
                List<StatItem> items = entry.getValue();

                List<StatItem> itemsToJson = new ArrayList<StatItem>();

                for (StatItem item : items) {
                    // Items already marked sent belong to a batch still in flight and are skipped.
                    // Example: if A was sent under owner O1 and B is unsent, a call with O2 claims
                    // only B.
                    if (!item.sent) {
                        item.owner = owner;
                        item.sent = true;
                        itemsToJson.add(item);
                    }
                }

                // Lists with nothing to send get no field, so the object may stay empty.
                if (itemsToJson.size() > 0) {
                    jsonObject.add(key, gsonWriter.toJsonTree(itemsToJson));
                }
            }

            // An object with no item lists serializes as {}; returning null here stops an upload
            // that would carry only metadata.
            if (gsonWriter.toJson(jsonObject).equals("{}")) {
                return null;
            }

            // Device, app and network fields are added only after at least one list has
            // contributed items.
            jsonObject.addProperty("app_ver", VersionUtil.getLocalVersion(BasicConfig.getInstance().getAppContext()).toString());
            jsonObject.addProperty("platform", "android");
            jsonObject.addProperty("os_ver", "Android" + android.os.Build.VERSION.RELEASE);
            jsonObject.addProperty("hardware", android.os.Build.MANUFACTURER + "_" + android.os.Build.MODEL);
            jsonObject.addProperty("network", IpAddressHelper.getNetworkType(BasicConfig.getInstance().getAppContext()));

            // Without a provider the JSON is still returned, just without a uid field.
            if (uidProvider != null) {
                jsonObject.addProperty("uid", uidProvider.getUid());

            } else {
                LogFacade.error(TAG, "statistic get json data error! can not get uid!");
            }

            // The payload goes to the debug log only when LogFacade reports info logging disabled.
            if (!LogFacade.isInfoEnabled()) {
                LogFacade.debug(TAG, gsonWriter.toJson(jsonObject));
            }

            json = gsonWriter.toJson(jsonObject);

        } catch (Exception e) {
            // Items claimed before the exception stay marked sent under this owner until
            // onPostFailed runs for it.
            LogFacade.error(TAG, e);
            json = null;
        }

        return json;
    }

    @Override
    public void post(final Object owner, String url, String json) {
        // The JSON travels as a single form parameter, not as the request body.
        DefaultRequestParams params = new DefaultRequestParams();
        params.put("yy_mobile_stat", json);
        if (!LogFacade.isInfoEnabled()) {
            LogFacade.debug(TAG, "postData, yy_mobile_stat : " + json);
        }

        HttpRequestManager.getInstance().createRequest(url, params, new SuccessListener<String>() {

            @Override
            public void onSuccess(String data) {
                if (!LogFacade.isInfoEnabled()) {
                    LogFacade.debug(TAG, "postData succeed! " + data);

                }
                // owner is captured final, so each callback settles the batch that this call
                // posted.
                onPostSucceeded(owner);
            }

        }, new ErrorListener() {

            @Override
            public void onError(RequestError error) {

                LogFacade.error(TAG, "postData failed! " + error.toString());

                onPostFailed(owner);
            }

        });
    }

    /**
     * Drops the items this owner claimed from every list; items added after buildJson still have a
     * null or different owner and are kept.
     */
    public void onPostSucceeded(Object owner) {

        for (Map.Entry<String, List<StatItem>> entry : containers.entrySet()) {

            Iterator<StatItem> iterator = entry.getValue().iterator();
            while (iterator.hasNext()) {
                StatItem item = iterator.next();
                if (item.owner == owner) {
                    iterator.remove();
                }
            }

        }

    }

    @Override
    public void onPostFailed(Object owner) {

        // Resets sent only for this owner's items so the next buildJson claims them again; their
        // owner field keeps the old value until then.
        for (Map.Entry<String, List<StatItem>> entry : containers.entrySet()) {
            for (StatItem item : entry.getValue()) {
                if (item.owner == owner) {
                    item.sent = false;
                }
            }
        }

    }

}
