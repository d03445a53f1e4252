/*
 * Empty marker interface with no methods, implemented by DialogWrapper.
 */
package com.duowan.baseui.widget;

public interface Dismissible {

}
