/*
 * Single callback that receives a view together with a string tag.
 */
package com.video.yplayer.listener;

import android.view.View;

public interface ViewTagListener {
    void setViewTag(View targetView, String viewTag);
}
