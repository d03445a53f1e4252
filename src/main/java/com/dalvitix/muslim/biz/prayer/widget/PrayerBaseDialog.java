/*
 * A BaseDialog subclass built with a null activity that declares an empty DialogCallback
 * interface.
 */
package com.dalvitix.muslim.biz.prayer.widget;

import com.dalvitix.muslim.base.widget.BaseDialog;

public class PrayerBaseDialog extends BaseDialog {

    protected PrayerBaseDialog() {
        super(null);
    }

    public interface DialogCallback {
    }
}
