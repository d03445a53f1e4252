/*
 * Single method that receives the current page's view.
 */
package com.video.yplayer.listener;

import android.view.View;

public interface ViewBinder {
    /**
     * 设置当前页面view
     *
     * @param targetView
     */
    public void attachView(View targetView);
}
