/*
 * Holds an enabled flag that the private constructor sets to true, plus two empty callback
 * interfaces, one extending the other.
 */
package com.yy.mobile.ui.widget.headerviewpager;

public class HeaderConfig {

    private boolean enabled;

    private HeaderConfig() {
        this.enabled = true;
    }

    public interface ScrollCallback {
    }

    public interface ScrollListener extends ScrollCallback {
    }
}
