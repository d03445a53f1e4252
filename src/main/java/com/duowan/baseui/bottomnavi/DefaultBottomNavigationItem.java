/*
 * Extends BottomNavigationItem without adding or overriding any members.
 */
package com.duowan.baseui.bottomnavi;

public class DefaultBottomNavigationItem extends BottomNavigationItem {
}
