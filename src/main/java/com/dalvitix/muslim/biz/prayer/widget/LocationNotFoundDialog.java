/*
 * Builds the dialog on BaseDialog's mDialog. It sets the layout, sizes the window from the display
 * metrics, and then routes all three buttons through one shared click handler.
 */
package com.dalvitix.muslim.biz.prayer.widget;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import com.dralavo.arch.ComponentRegistry;
import com.dalvitix.muslim.R;
import com.dalvitix.muslim.base.tracker.ActivityTracker;
import com.dalvitix.muslim.base.statistic.StatisticsManager;
import com.dalvitix.muslim.base.widget.BaseDialog;

/**
 * Shown when no location is found. Every button dismisses it, and only OK also logs an event and
 * calls ActivityTracker.openLocation with the host activity.
 */
public class LocationNotFoundDialog extends BaseDialog {

    private View.OnClickListener clickListener = v -> onButtonClick(v);
    /**
     * The host activity is kept so the OK button can pass it to openLocation.
     */
    private Activity activity;

    public LocationNotFoundDialog(Activity activity) {
        super(activity);
        this.activity = activity;
        mDialog.setContentView(R.layout.location_no_found_dialog);

        DisplayMetrics dm = new DisplayMetrics();
        mDialog.getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams ll = mDialog.getWindow().getAttributes();
        // Width is 84% of the screen; on a 1080 px wide display that is 1080 × 0.84 = 907.2, cast
        // down to 907 px.
        ll.width = (int) (dm.widthPixels * 0.84f);
        mDialog.getWindow().setAttributes(ll);

        mDialog.findViewById(R.id.location_switch_close_iv).setOnClickListener(clickListener);
        mDialog.findViewById(R.id.location_ok_tv).setOnClickListener(clickListener);
        mDialog.findViewById(R.id.location_cancel_tv).setOnClickListener(clickListener);
    }

    private void onButtonClick(View v) {
        // Close and cancel skip this branch, so they only dismiss.
        if (v.getId() == R.id.location_ok_tv) {
            StatisticsManager.getInstance().onEvent("LocationNoFoundDialogOnBtnClick");
            ComponentRegistry.get(ActivityTracker.class).openLocation(activity);
        }
        dismiss();
    }
}
