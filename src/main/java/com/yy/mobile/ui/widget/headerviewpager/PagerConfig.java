/*
 * Holds an enabled flag that the private constructor sets to true, plus an empty listener
 * interface.
 */
package com.yy.mobile.ui.widget.headerviewpager;

public class PagerConfig {

    private boolean enabled;

    private PagerConfig() {
        this.enabled = true;
    }

    public interface PagerListener {

    }
}
