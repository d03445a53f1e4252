/*
 * Click listener whose onClick does nothing; subclasses can override it to act on clicks.
 */
package com.duowan.baseapi.service.share.wrapper;

import android.view.View;

public class ShareClickListener implements View.OnClickListener {

    @Override
    public void onClick(View v) {
    }
}
