/*
 * This interface adds no members to ApiMarker.
 */
package com.duowan.baseapi.shenqu;

import com.duowan.baseapi.core.ApiMarker;

public interface ShenquKeys extends ApiMarker {
}
