/*
 * Empty marker interface with no methods; DefaultWidgetMarker implements it.
 */
package com.duowan.baseui.widget;

public interface WidgetMarker {

}
