/*
 * Abstract BaseService whose subclasses must implement execute(TaskCallback) and getTaskName.
 */
package com.duowan.baseapi.service.e;

import com.duowan.baseapi.service.BaseService;

public abstract class TaskService extends BaseService {
    public abstract void execute(TaskCallback cb);

    public abstract String getTaskName();
}
