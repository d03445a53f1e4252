/*
 * Keeps a popup window, a Handler bound to the looper of the thread that creates the object, and a
 * runnable that dismisses the popup when one is set and logs the dismissal.
 */
package com.duowan.baseui.utils;

import android.os.Handler;
import android.widget.PopupWindow;

import com.yy.mobile.util.log.LogFacade;

/**
 * tip控件
 */
public class TipPopup {

    private PopupWindow popupWindow = null;
    private Handler handler = new Handler();
    private Runnable dismissRunnable = new Runnable() {

        @Override
        public void run() {
            if (popupWindow == null) {
                return;
            }
            popupWindow.dismiss();
            LogFacade.debug("PromptUtil", "dismissTipRunnable");
        }
    };

}
