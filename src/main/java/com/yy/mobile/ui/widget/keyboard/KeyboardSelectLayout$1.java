/*
 * Reacts to soft keyboard visibility reports. It updates the layout's keyboardVisible flag and,
 * only when the value actually changes, posts handleKeyboardClose or handleKeyboardOpen to the
 * layout's handler. On close it also hides the keyboard through KeyboardUtils, casting the
 * layout's context to Activity, so the layout must be created with an Activity context.
 */
package com.yy.mobile.ui.widget.keyboard;

import android.app.Activity;

import com.yy.mobile.ui.widget.listenkeyboard.OnKeyboardStateListener;
import com.yy.mobile.util.KeyboardUtils;
import com.yy.mobile.util.log.LogFacade;

/**
 * 监听softkeyboard状态
 */
class KeyboardSelectLayout$1 implements OnKeyboardStateListener {
    KeyboardSelectLayout keyboardLayout;

    KeyboardSelectLayout$1(KeyboardSelectLayout keyboardLayout) {
        this.keyboardLayout = keyboardLayout;
    }

    @Override
    public void onKeyboardVisibilityChanged(final boolean isKeyboardVisiable) {
        if (!LogFacade.isInfoEnabled()) {
            LogFacade.debug("KeyboardSelectLayout", "->stateChange isKeyboardVisiable="
                    + isKeyboardVisiable + ",current keyboardVisiable=" + keyboardLayout.keyboardVisible);
        }
        // Repeated reports of the same state are ignored, so each transition triggers handling
        // once.
        if (keyboardLayout.keyboardVisible == isKeyboardVisiable) {
            return;
        }
        // The flag is updated before posting, so a duplicate report arriving before the posted
        // work runs is already filtered out.
        keyboardLayout.keyboardVisible = isKeyboardVisiable;
        if (!keyboardLayout.keyboardVisible) {
            KeyboardUtils.hideKeyboard((Activity)keyboardLayout.getContext());
            // getHandler returns null while the view is detached, so this path needs the layout
            // attached to a window; posting defers the handling to a later message-loop turn.
            keyboardLayout.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    keyboardLayout.handleKeyboardClose();
                }
            });
        } else {
            keyboardLayout.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    keyboardLayout.handleKeyboardOpen();
                }
            });
        }
    }
}
