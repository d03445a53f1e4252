/*
 * Declares a host class whose only member is an abstract inner Runnable task type.
 */
package com.yy.mobile.ui.widget;

public class WidgetHost {
        public abstract class WidgetTask implements Runnable {
        }
}
