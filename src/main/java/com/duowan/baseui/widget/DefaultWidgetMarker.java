/*
 * Empty implementation of WidgetMarker, adding no state or behavior.
 */
package com.duowan.baseui.widget;

public class DefaultWidgetMarker implements WidgetMarker{
}
