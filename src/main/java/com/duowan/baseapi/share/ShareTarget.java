/*
 * This interface adds no members to ApiMarker; it serves as a type tag.
 */
package com.duowan.baseapi.share;

import com.duowan.baseapi.core.ApiMarker;

public interface ShareTarget extends ApiMarker {
}
