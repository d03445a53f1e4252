/*
 * Forwards focus changes to the layout's OnKeyboardListener, but only when both a listener and an
 * anchor view are set. While the keyboard is visible, it re-runs open handling so the panel's
 * placement follows the new focus.
 */
package com.yy.mobile.ui.widget.keyboard;

import android.view.View;

import com.yy.mobile.util.log.LogFacade;

/**
 * focus changed
 */
class KeyboardSelectLayout$2 implements View.OnFocusChangeListener {
    KeyboardSelectLayout keyboardLayout;

    KeyboardSelectLayout$2(KeyboardSelectLayout keyboardLayout) {
        this.keyboardLayout = keyboardLayout;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (!LogFacade.isInfoEnabled()) {
            LogFacade.debug("KeyboardSelectLayout", "->focus keyboardVisiable="
                    + keyboardLayout.keyboardVisible);
        }
        if (keyboardLayout.keyboardListener != null && keyboardLayout.anchorView != null) {
            keyboardLayout.keyboardListener.onFocusChanged(v, hasFocus);
        }
        // The default layoutKeyboard compares the anchor with the focused view, so re-running open
        // shows or hides the panel to match.
        if (keyboardLayout.keyboardVisible) {
            keyboardLayout.handleKeyboardOpen();
        }
    }
}
