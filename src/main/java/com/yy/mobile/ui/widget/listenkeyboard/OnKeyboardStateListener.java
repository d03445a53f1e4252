package com.yy.mobile.ui.widget.listenkeyboard;

/**
 * Callback invoked by the keyboard-watching layout on each of its size changes.
 */
public interface OnKeyboardStateListener {
    /**
     * 键盘显示隐藏状态变更回调接口.
     *
     * @param isShowing true:显示;false:隐藏.
     */
    void onKeyboardVisibilityChanged(boolean isShowing);
}
