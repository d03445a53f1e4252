/*
 * Detects the soft keyboard opening and closing and tells registered listeners. On each global
 * layout it compares the root view's height with the window's visible frame. It registers itself
 * with the view tree in the constructor and keeps a shown flag, so each transition is reported
 * once.
 */
package com.yy.bi.videoeditor.util;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.LinkedList;
import java.util.List;

public class KeyboardHeightObserver implements ViewTreeObserver.OnGlobalLayoutListener {
    private final View rootView;
    private boolean keyboardShown;
    private final List<KeyboardListener> listeners = new LinkedList<>();
    private int keyboardHeight;

    public KeyboardHeightObserver(final View rootView, boolean isKeyboardShown) {
        this.rootView = rootView;
        // Passing true when the keyboard is already open keeps the first layout from reporting it
        // again.
        keyboardShown = isKeyboardShown;
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    public KeyboardHeightObserver(View rootView) {
        this(rootView, false);
    }

    @Override
    public void onGlobalLayout() {
        Rect rect = new Rect();
        rootView.getWindowVisibleDisplayFrame(rect);
        // With a root height of 2000 and a visible frame of 1200 the difference is 800, which is
        // above 100, so a hidden keyboard is reported as shown with height 800. A difference of
        // exactly 100 changes nothing.
        int heightDiff = rootView.getRootView().getHeight() - (rect.bottom - rect.top);
        if (!keyboardShown && heightDiff > 100) { // 键盘弹起（高度变化 > 100）
            keyboardShown = true;
            notifyKeyboardShown(heightDiff);
        } else if (keyboardShown && heightDiff < 100) { // 键盘收起（高度变化 < 100）
            keyboardShown = false;
            notifyKeyboardHidden();
        }
    }

    public void addListener(KeyboardListener listener) {
        listeners.add(listener);
    }

    public void removeListener(KeyboardListener listener) {
        listeners.remove(listener);
    }

    private void notifyKeyboardShown(int height) {
        keyboardHeight = height;
        // Listeners are called in the order they were added, and null entries are skipped.
        for (KeyboardListener listener : listeners) {
            if (listener != null) {
                listener.onKeyboardShown(height);
            }
        }
    }

    private void notifyKeyboardHidden() {
        for (KeyboardListener listener : listeners) {
            if (listener != null) {
                listener.onKeyboardHidden();
            }
        }
    }

    public interface KeyboardListener {
        void onKeyboardShown(int keyboardHeight);
        void onKeyboardHidden();
    }
}
