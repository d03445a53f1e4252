/*
 * On dialog cancel, cancels the fragment's presenter if present; fragment must be assigned first.
 */
package com.yy.bi.feedback;

import android.content.DialogInterface;

class FeedbackFragment$4 implements DialogInterface.OnCancelListener {
    FeedbackFragment fragment;
    @Override
    public void onCancel(DialogInterface dialog) {
        if (null != fragment.presenter) {
            fragment.presenter.cancel();
        }
    }
}
