/*
 * Drops Glide's in-memory image cache, obtained through the application context, when run.
 */
package com.yy.mobile.imageloader;

import com.bumptech.glide.Glide;
import com.yy.mobile.config.BasicConfig;

final class CacheTrimTask implements Runnable {

    @Override
    public void run() {
        Glide.get(BasicConfig.getInstance().getAppContext()).clearMemory();
    }
}
