/*
 * This interface adds no methods to those it inherits from ServiceLifecycle.
 */
package com.duowan.baseapi.service.user;

import com.duowan.baseapi.service.ServiceLifecycle;

public interface UserService extends ServiceLifecycle {
}
