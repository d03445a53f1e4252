/*
 * Empty class that carries only the ClassMarker annotation.
 */
package com.duowan.basesdk.core.live.gson;

import com.yy.mobile.util.ClassMarker;

@ClassMarker
public class GsonDataHolder {

}
