/*
 * Empty interface extending ApiMarker that declares no methods of its own.
 */
package com.duowan.baseapi.extension;

import com.duowan.baseapi.core.ApiMarker;

public interface ExtensionApi extends ApiMarker {
}
