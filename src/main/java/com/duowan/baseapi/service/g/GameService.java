/*
 * Lifecycle service that declares nothing beyond ServiceLifecycle's initialize(Context).
 */
package com.duowan.baseapi.service.g;

import com.duowan.baseapi.service.ServiceLifecycle;

public interface GameService extends ServiceLifecycle {
}
