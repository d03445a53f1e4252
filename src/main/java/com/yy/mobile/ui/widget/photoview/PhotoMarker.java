package com.yy.mobile.ui.widget.photoview;

/**
 * Declares no members, so implementing it only tags a type.
 */
public interface PhotoMarker {

}
