/*
 * Holds only the listener for keyboard open, which carries the height, and for close.
 */
package com.yy.mobile.ui.util;

/**
 * Soft keyboard open and close events.
 */
public class KeyboardHeightMonitor {

    public interface OnKeyboardChangeListener {
        void onSoftKeyboardOpen(int keyboardHeight);

        void onSoftKeyboardClose();
    }
}
