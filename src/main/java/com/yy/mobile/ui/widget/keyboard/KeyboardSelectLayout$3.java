/*
 * Takes keyboard open and close events from a KeyboardHeightMonitor and records the visibility and
 * reported height on the layout. It then runs open or close handling directly, without posting and
 * without checking whether the state actually changed.
 */
package com.yy.mobile.ui.widget.keyboard;

import com.yy.mobile.ui.util.KeyboardHeightMonitor;
import com.yy.mobile.util.log.LogFacade;

/**
 * open / close
 */
class KeyboardSelectLayout$3 implements KeyboardHeightMonitor.OnKeyboardChangeListener {
    KeyboardSelectLayout keyboardLayout;

    KeyboardSelectLayout$3(KeyboardSelectLayout keyboardLayout) {
        this.keyboardLayout = keyboardLayout;
    }

    @Override
    public void onSoftKeyboardOpen(int kbHight) {
        if (!LogFacade.isInfoEnabled()) {
            LogFacade.debug("KeyboardSelectLayout", "->open keyboardVisiable="
                + keyboardLayout.keyboardVisible);
        }
        keyboardLayout.keyboardVisible = true;
        // The height must be stored before handleKeyboardOpen, because that method passes it to
        // layoutKeyboard as the landscape bottom margin.
        keyboardLayout.keyboardHeight = kbHight;
        keyboardLayout.handleKeyboardOpen();
    }

    /**
     * 软键盘关闭
     */
    @Override
    public void onSoftKeyboardClose() {
        if (!LogFacade.isInfoEnabled()) {
            LogFacade.debug("KeyboardSelectLayout", "->close keyboardVisiable="
                + keyboardLayout.keyboardVisible);
        }
        // On close, keyboardHeight is left unchanged here.
        keyboardLayout.keyboardVisible = false;
        keyboardLayout.handleKeyboardClose();
    }
}
