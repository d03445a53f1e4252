/*
 * Adds no members; implementers provide only the inherited initialize(Context) method.
 */
package com.duowan.baseapi.service.h;

import com.duowan.baseapi.service.ServiceLifecycle;

public interface ReportService extends ServiceLifecycle {
}
