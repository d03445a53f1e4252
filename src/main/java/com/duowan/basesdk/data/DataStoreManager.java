/*
 * Follows the store name reported by the task service and keeps holder maps keyed by string. The
 * constructor records the current name and registers a callback; each store change then replaces
 * the name and empties entryMap, leaving stagingMap as it was.
 */
package com.duowan.basesdk.data;

import com.duowan.baseapi.service.e.TaskService;
import com.duowan.basesdk.service.ServiceManager;

import io.objectbox.BoxStore;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 数据关联管理
 */
public class DataStoreManager
{

    private Map<String, DataHolder> entryMap = new ConcurrentHashMap<>();

    private Map<String, DataHolder> stagingMap = new ConcurrentHashMap<>();

    private String currentStoreKey;

    private TaskService storeService = ServiceManager.getInstance().getService(TaskService.class);

    private DataStoreManager()
    {
        currentStoreKey = storeService.getTaskName();

        //监听数据库事件
        storeService.execute((boxStore, name) -> onStoreChanged(boxStore, name));
    }

    private void onStoreChanged(BoxStore boxStore, String name)
    {
         currentStoreKey = name;

         entryMap.clear();
    }

}
