/*
 * Declares an abstract widget base that adds nothing to WidgetHost.
 */
package com.yy.mobile.ui.widget;

public abstract class BaseWidget extends WidgetHost {
}
