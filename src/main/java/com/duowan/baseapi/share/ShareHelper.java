/*
 * Empty class tagged with ClassMarker; it declares no fields or methods.
 */
package com.duowan.baseapi.share;

import com.yy.mobile.util.ClassMarker;

@ClassMarker
public class ShareHelper {
}
