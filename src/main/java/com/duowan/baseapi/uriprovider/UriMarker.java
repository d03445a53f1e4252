/*
 * Empty interface tagged with ClassMarker, declaring no members.
 */
package com.duowan.baseapi.uriprovider;

import com.yy.mobile.util.ClassMarker;

@ClassMarker
public interface UriMarker {
}
