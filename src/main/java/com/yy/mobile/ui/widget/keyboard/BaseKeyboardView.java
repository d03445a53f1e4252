/*
 * Base for keyboard panels: KeyboardSelectLayout calls onKeyboardOpened with itself as rootView
 * after laying the panel out, and calls onKeyboardClosed after hiding it.
 */
package com.yy.mobile.ui.widget.keyboard;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

public abstract class BaseKeyboardView extends RelativeLayout {

	public BaseKeyboardView(Context context) {
		super(context);
	}

	public abstract void onKeyboardOpened(View rootView);

	public abstract void onKeyboardClosed();
}
