/*
 * RelativeLayout that coordinates a custom keyboard panel with the soft keyboard. Its
 * package-private fields anchorView, keyboardListener, keyboardVisible and keyboardHeight are
 * shared with three helper listener classes, which set visibility and height and then call the
 * open and close handlers. Open handling passes placement to a KeyboardAction, tells the panel it
 * opened, and notifies the listener only when there is no anchor or the anchor has focus. Close
 * handling clears the anchor's focus, hides the panel, always notifies the listener, then tells
 * the panel it closed.
 */
package com.yy.mobile.ui.widget.keyboard;

import android.content.Context;
import android.content.res.Configuration;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * Keyboard Visiable Observer
 */
public class KeyboardSelectLayout extends RelativeLayout {
    /**
     * The input view whose focus decides whether the panel shows; null means the panel follows the
     * keyboard regardless of focus.
     */
    View anchorView;
    OnKeyboardListener keyboardListener;
    private BaseKeyboardView keyboard;
    boolean keyboardVisible;//softKeyboard
    /**
     * Replaceable through setKeyboardAction; a null action turns every show, hide and layout step
     * into a no-op.
     */
    private KeyboardAction keyboardAction = new KeyboardSelectLayout.DefaultKeyboardAction();
    //软键盘高度
    int keyboardHeight = 0;

    public KeyboardSelectLayout(Context context) {
        super(context);
        keyboardVisible = false;
    }

    /**
     * 软键盘隐藏
     */
    final void handleKeyboardClose() {
        // Focus is cleared first, so the anchor no longer counts as the focused view once the
        // panel is closed.
        if (anchorView != null) {
            anchorView.clearFocus();
        }
        // The close order is: hide through the action, notify the listener with false, then call
        // the panel's onKeyboardClosed.
        updateKeyboardVisibility(false);
        notifyKeyboardState(false);
        if (keyboard != null) {
            keyboard.onKeyboardClosed();
        }
    }

    /**
     * 软键盘打开
     */
    final void handleKeyboardOpen() {
        if (keyboardAction != null) {
            // Layout runs before onKeyboardOpened, so the panel's visibility and bottom margin are
            // already set when it is told it opened.
            keyboardAction.layoutKeyboard(anchorView, keyboard, keyboardHeight);
        }
        if (keyboard != null) {
            keyboard.onKeyboardOpened(this);
        }

        // The listener hears true only when no anchor is set or the anchor is the focused view in
        // this window; otherwise opening is silent, while closing always notifies.
        if (anchorView == null || anchorView == getRootView().findFocus()) {
            notifyKeyboardState(true);
        }
    }

    public void setKeyboardAction(KeyboardAction action) {
        this.keyboardAction = action;
    }

    private void updateKeyboardVisibility(boolean visibility) {
        // Maps the flag to the action's show or hide call, passing the panel, which may be null.
        if (keyboardAction != null) {
            if (visibility) {
                keyboardAction.showKeyboard(keyboard);
            } else {
                keyboardAction.hideKeyboard(keyboard);
            }
        }
    }

    /**
     * 键盘状态监听器
     */
    public void setOnKeyboardListener(final OnKeyboardListener listener) {
        this.keyboardListener = listener;
    }

    private void notifyKeyboardState(boolean state) {
        if (keyboardListener != null) {
            keyboardListener.onStateChanged(state);
        }
    }





    public interface OnKeyboardListener {
        void onStateChanged(boolean open);

        /**
         * 焦点变化
         */
        void onFocusChanged(View view, boolean hasFocus);
    }

    /**
     * Strategy for showing, hiding and placing the panel; every call receives the keyboard field,
     * which may be null.
     */
    public interface KeyboardAction {
        void showKeyboard(View keyboardView);

        void hideKeyboard(View keyboardView);

        /**
         * layout keyboard
         *
         * @param anchorView     target
         * @param keyboardView   keyboard
         * @param keyboardHeight softkeyboard height
         */
        void layoutKeyboard(View anchorView, View keyboardView, int keyboardHeight);
    }

    /**
     * Default placement: the panel is shown only when it has no anchor or the anchor is focused,
     * and is moved up by the keyboard height in landscape.
     */
    private static class DefaultKeyboardAction implements KeyboardAction {

        @Override
        public void showKeyboard(View keyboardView) {
            if (keyboardView != null) {
                keyboardView.setVisibility(VISIBLE);
            }
        }

        @Override
        public void hideKeyboard(View keyboardView) {
            if (keyboardView != null) {
                keyboardView.setVisibility(GONE);
            }
        }

        @Override
        public void layoutKeyboard(View anchorView, View keyboardView, int keyboardHeight) {
            // Example: with an anchor set but focus on another view, the else branch sets the
            // panel to GONE; with no anchor, the panel is always made visible.
            if (anchorView == null
                    || (keyboardView != null && keyboardView.getRootView() != null &&
                    anchorView == keyboardView.getRootView().findFocus())) {
                if (keyboardView != null) {
                    keyboardView.setVisibility(VISIBLE);
                    int screenOrientation = keyboardView.getResources().getConfiguration().orientation;

                    // In landscape, a 600px keyboard gives bottomMargin 600, lifting the panel
                    // above it; in portrait the margin is reset to 0.
                    if (screenOrientation == Configuration.ORIENTATION_LANDSCAPE) {
                        // The cast requires the panel's params to be RelativeLayout.LayoutParams,
                        // which is the type LayoutParams names inside this class.
                        LayoutParams lp = (LayoutParams) keyboardView.getLayoutParams();
                        lp.bottomMargin = keyboardHeight;
                        keyboardView.setLayoutParams(lp);
                    } else {
                        LayoutParams lp = (LayoutParams) keyboardView.getLayoutParams();
                        lp.bottomMargin = 0;
                        keyboardView.setLayoutParams(lp);
                    }
                }
            } else {
                if (keyboardView != null) {
                    keyboardView.setVisibility(GONE);
                }
            }
        }
    }
}
