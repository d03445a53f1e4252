/*
 * Adds only an empty nested ServiceMarker class to ServiceLifecycle's initialize contract.
 */
package com.duowan.baseapi.service.b;

import com.duowan.baseapi.service.ServiceLifecycle;

public interface ServiceAware extends ServiceLifecycle {

    class ServiceMarker {
    }

}
