/*
 * Empty class tagged with ClassMarker; it declares no members.
 */
package com.duowan.basesdk.schemelaunch;

import com.yy.mobile.util.ClassMarker;

@ClassMarker
public class LaunchHolder {
}
