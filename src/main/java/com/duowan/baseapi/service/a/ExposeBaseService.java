/*
 * Abstract BaseService subtype that adds no members, so subclasses still owe initialize(Context).
 */
package com.duowan.baseapi.service.a;

import com.duowan.baseapi.service.BaseService;

public abstract class ExposeBaseService extends BaseService {
}
