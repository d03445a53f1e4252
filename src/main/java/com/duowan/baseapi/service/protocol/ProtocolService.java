/*
 * Declares nothing beyond ServiceLifecycle's initialize(Context).
 */
package com.duowan.baseapi.service.protocol;

import com.duowan.baseapi.service.ServiceLifecycle;

public interface ProtocolService extends ServiceLifecycle {

}
