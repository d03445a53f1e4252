/*
 * Empty interface; unlike its sibling services, it does not extend ServiceLifecycle.
 */
package com.duowan.baseapi.service.f;

public interface StatService {
}
