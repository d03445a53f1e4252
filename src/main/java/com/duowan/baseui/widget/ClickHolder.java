/*
 * Mutable holder for one no-argument callback, read by the dialog click listeners.
 */
package com.duowan.baseui.widget;

public class ClickHolder {
    public ClickCallback listener;

    public interface ClickCallback {
        void onClick();
    }
}
