/*
 * Empty upload callback type whose only supertype is ApiMarker.
 */
package com.duowan.baseapi.upload;

import com.duowan.baseapi.core.ApiMarker;

public interface UploadCallback extends ApiMarker {
}
