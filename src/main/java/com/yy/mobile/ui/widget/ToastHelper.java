/*
 * Holds a single static Toast reference and declares no methods.
 */
package com.yy.mobile.ui.widget;

import android.widget.Toast;

public class ToastHelper {

    private static Toast toast;

}
