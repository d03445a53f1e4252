/*
 * Abstract TextWatcher that implements nothing itself, so subclasses must supply all three text
 * callbacks.
 */
package com.duowan.baseui.widget;

import android.text.TextWatcher;

public abstract class SimpleTextWatcher implements TextWatcher {
}
