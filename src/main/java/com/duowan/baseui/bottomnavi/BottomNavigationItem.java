/*
 * Defines the display modes a tab can use: icon only, or icon with text.
 */
package com.duowan.baseui.bottomnavi;

public class BottomNavigationItem {


    public enum Mode {
        /**
         * 显示icon
         */
        ICON,

        /**
         * 显示icon 和 text
         */
        ICON_AND_TEXT
    }
}
