/*
 * Declares a PopupWindow subclass that adds no members of its own.
 */
package com.yy.mobile.ui.widget.popup;

import android.widget.PopupWindow;

public class CustomPopupWindow extends PopupWindow {
}
