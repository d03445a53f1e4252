/*
 * Empty interface extending PopupBase and implemented by PopupComponent; it declares no methods.
 */
package com.duowan.baseui.component;

public interface PopupContract extends PopupBase{

}
