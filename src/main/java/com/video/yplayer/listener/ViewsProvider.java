/*
 * Single method that returns an array of views on request.
 */
package com.video.yplayer.listener;

import android.view.View;

public interface ViewsProvider {
    View[] getViews();
}
