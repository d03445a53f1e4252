/*
 * Routes a flush for one key to its containers. containersByKey maps a key to pairs of URL and
 * container. flushData asks each container to build JSON for the owner, then either posts it or
 * reports a failure. FlushTask calls flushData and uses the scheduler field to repeat the flush.
 */
package com.yy.mobile.statistic;

import com.yy.mobile.util.CollectionUtils;
import com.yy.mobile.util.task.ScheduledTasks;

import java.util.HashMap;
import java.util.Map;

public class StatManager {

    private Map<Class<? extends StatItem>, StatItem> map = new HashMap<Class<? extends StatItem>, StatItem>();

    private Map<Long, Map<String, StatContainer>> containersByKey;
    ScheduledTasks scheduler;
    private UidProvider uidProvider;

    private StatManager() {
        init();
    }

    public void init() {
        map = new HashMap<Class<? extends StatItem>, StatItem>();
        scheduler = ScheduledTasks.getInstance();
    }

    /**
     * Returns without doing anything when the owner is null or no containers are registered for
     * the key; each URL is handled on its own.
     */
    final void flushData(Object owner, long key) {

        if (owner == null
                || containersByKey == null
                || containersByKey.isEmpty()
                || !containersByKey.containsKey(key)) {
            return;
        }

        for (Map.Entry<String, StatContainer> containerEntry : containersByKey.get(key).entrySet()) {
            String url = containerEntry.getKey();
            StatContainer container = containerEntry.getValue();
            String json = container.buildJson(owner, uidProvider);
            // When there is no URL or no JSON, nothing is posted and onPostFailed releases any
            // items buildJson claimed, so they come back in the next flush.
            if (!CollectionUtils.empty(url) && !CollectionUtils.empty(json)) {
                container.post(owner, url, json);
            } else {
                container.onPostFailed(owner);
            }
        }
    }

}
