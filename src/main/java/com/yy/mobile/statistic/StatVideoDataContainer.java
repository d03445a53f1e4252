/*
 * Posts and settles items the same way as its parent, but buildJson tags the batch with the
 * namespace videoperf.mob instead of mobperf. The claim, empty check and metadata steps are
 * repeated here rather than inherited, so a change to either copy does not reach the other.
 */
package com.yy.mobile.statistic;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.yy.mobile.config.BasicConfig;
import com.yy.mobile.guid.GuidFactory;
import com.yy.mobile.util.CollectionUtils;
import com.yy.mobile.util.VersionUtil;
import com.yy.mobile.util.log.LogFacade;

import java.util.ArrayList;
import java.util.List;

public class StatVideoDataContainer extends StatNewDataContainer {

    private static final String TAG = "StatisticVideoDataContainer";

    @Override
    public String buildJson(Object owner, UidProvider uidProvider) {
        if (owner == null || CollectionUtils.empty(items)) {
            return null;
        }

        try {

            Gson gsonWriter = gson.create();
            JsonObject jsonObject = new JsonObject();

            List<StatItem> itemsToJson = new ArrayList<StatItem>();

            // Claiming sets owner and sent together; the inherited onPostSucceeded and
            // onPostFailed match items by that owner.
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

            // With no unsent items the method returns null before any metadata is added.
            if (gsonWriter.toJson(jsonObject).equals("{}")) {
                return null;
            }

            // This namespace value is the only field that differs from the parent's output.
            jsonObject.addProperty("ns", "videoperf.mob");

            jsonObject.addProperty("platform", "android");
            jsonObject.addProperty("yyplatform", VersionUtil.getLocalVersion(BasicConfig.getInstance().getAppContext()).toString());
            jsonObject.addProperty("sid", GuidFactory.getInstance().getGuid());
            jsonObject.addProperty("sysversion", "Android" + android.os.Build.VERSION.RELEASE);
            jsonObject.addProperty("time", System.currentTimeMillis());
            jsonObject.addProperty("device", android.os.Build.MANUFACTURER + "_" + android.os.Build.MODEL);
            return gsonWriter.toJson(jsonObject);

        } catch (Exception e) {
            LogFacade.error(TAG, e);
            return null;
        }

    }

}
